package cn.ralvitor.ecalendar.tools.mc;

/** The last period's first day picked on the form (month 1-12). */
class DateSelection {
    int year;
    int month;
    int day;
}
