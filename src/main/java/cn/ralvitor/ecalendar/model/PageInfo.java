package cn.ralvitor.ecalendar.model;

/** Which page of a paged list was loaded, out of how many. */
public class PageInfo {
    private int page;
    private int total;

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
