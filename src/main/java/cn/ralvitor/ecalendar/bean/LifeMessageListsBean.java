package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/** One page of community messages as the server answers it. */
public class LifeMessageListsBean {
    public ArrayList<LifeMessageBean> lifeMessageBeans = new ArrayList<>();
    public boolean hasMore;
    /** Id of the last message, the page key for the next page. */
    public String lastId = "";
}
