package cn.ralvitor.ecalendar.tools.task.view;

public interface CycleChangeListener {
    /** weekMask: seven flags, Monday first. */
    void onCycleChanged(int advanceIndex, int cycleIndex, int weekIndex, String weekMask);
}
