package cn.ralvitor.ecalendar.refactoring.bean.data;

/** A flight (5019): number, airline, on-time status, and where/when it leaves and lands. */
public class DataFlightBean extends DataBaseBean {
    public static class Place {
        public long time;
        public String city = "";
        public String airport = "";
    }

    public String fight = "";
    public String name = "";
    public String status = "";
    public Place from = new Place();
    public Place dst = new Place();
}
