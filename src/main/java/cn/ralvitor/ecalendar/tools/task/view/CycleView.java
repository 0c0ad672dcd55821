/*
 * Lets the user pick a reminder advance from R.array.task_advance, a repeat from
 * R.array.task_cycle and weekdays from seven check boxes, Monday first. update stores the
 * confirmed values and redraws every control from them. The OK button runs apply, which reads the
 * controls, stores them through update and only then reports them to the listener. close redraws
 * from the stored values, so edits made since the last OK are thrown away.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.ralvitor.ecalendar.longshi.R;

import java.util.Arrays;

/** Reminder advance and repeat picker; weekdays are offered for the two weekly repeats (3 and 5). */
public class CycleView extends LinearLayout {
    private final Spinner advanceSpinner;
    private final Spinner cycleSpinner;
    private final CheckBox[] days = new CheckBox[7];
    private CycleChangeListener listener;
    /**
     * These are the last confirmed values; the spinners and boxes may differ from them until apply
     * or close runs.
     */
    private int advanceIndex, cycleIndex, weekIndex;
    private String weekMask;
    private boolean lunar;

    public CycleView(Context context, int advanceIndex, int cycleIndex, int weekIndex, String weekMask, boolean lunar) {
        super(context);
        setOrientation(VERTICAL);
        advanceSpinner = new Spinner(context);
        advanceSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                context.getResources().getStringArray(R.array.task_advance)));
        cycleSpinner = new Spinner(context);
        addView(advanceSpinner);
        addView(cycleSpinner);
        LinearLayout week = new LinearLayout(context);
        String[] names = {"一", "二", "三", "四", "五", "六", "日"};
        for (int i = 0; i < 7; i++) {
            days[i] = new CheckBox(context);
            days[i].setText(names[i]);
            week.addView(days[i]);
        }
        addView(week);
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> apply());
        addView(done);
        update(advanceIndex, cycleIndex, weekIndex, weekMask, lunar);
    }

    public void setListener(CycleChangeListener listener) {
        this.listener = listener;
    }

    public void update(int advanceIndex, int cycleIndex, int weekIndex, String weekMask, boolean lunar) {
        this.advanceIndex = advanceIndex;
        this.cycleIndex = cycleIndex;
        this.weekIndex = weekIndex;
        this.weekMask = weekMask;
        this.lunar = lunar;
        String[] cycles = getResources().getStringArray(R.array.task_cycle);
        // a lunar date repeats only yearly or monthly
        cycleSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                lunar ? Arrays.copyOf(cycles, 3) : cycles));
        advanceSpinner.setSelection(advanceIndex);
        cycleSpinner.setSelection(cycleIndex);
        for (int i = 0; i < 7; i++) {
            // Repeat 3 ticks just the weekIndex box, so weekIndex 2 ticks the third box. Other
            // repeats tick from weekMask, where a '1' at index i ticks box i; a mask that is not 7
            // long ticks none.
            days[i].setChecked(cycleIndex == 3 ? i == weekIndex : weekMask.length() == 7 && weekMask.charAt(i) == '1');
        }
    }

    /** Drops the choices not confirmed. */
    public void close() {
        update(advanceIndex, cycleIndex, weekIndex, weekMask, lunar);
    }

    private void apply() {
        int cycle = cycleSpinner.getSelectedItemPosition();
        StringBuilder mask = new StringBuilder();
        int first = -1;
        for (int i = 0; i < 7; i++) {
            mask.append(days[i].isChecked() ? '1' : '0');
            if (first < 0 && days[i].isChecked()) first = i;
        }
        // For repeat 3 only the first ticked box counts. Tuesday and Thursday ticked give mask
        // 0101000 and week 1; no box ticked gives -1, which is raised to 0. Other repeats store
        // week 0.
        int week = cycle == 3 ? Math.max(first, 0) : 0;
        // The mask is taken from the boxes only for repeat 5; any other repeat keeps the previous
        // weekMask.
        update(advanceSpinner.getSelectedItemPosition(), cycle, week, cycle == 5 ? mask.toString() : weekMask, lunar);
        if (listener != null) listener.onCycleChanged(advanceIndex, cycleIndex, weekIndex, weekMask);
    }
}
