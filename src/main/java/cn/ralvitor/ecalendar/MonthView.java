package cn.ralvitor.ecalendar;

/**
 * The month area a VerticalPagerView slides over.
 */
public interface MonthView {
}
