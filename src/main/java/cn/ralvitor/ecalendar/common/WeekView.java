package cn.ralvitor.ecalendar.common;

/**
 * The week strip a VerticalPagerView tells how far the month area is folded (1 open, 0 folded).
 */
public interface WeekView {
    void updateScrollOffset(float offset, int scrollY);
}
