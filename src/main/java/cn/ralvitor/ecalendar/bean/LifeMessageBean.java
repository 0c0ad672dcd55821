package cn.ralvitor.ecalendar.bean;

/** One community message: a reply, comment or like on my post (or a system message kept locally). */
public class LifeMessageBean {
    public long msgId;
    public long postId;
    public long commentId;
    public int msg_type;
    public int msg_status;
    public String avatar = "";
    public String nick = "";
    public String comment = "";
    public String toast = "";
    public String toComment = "";
    public String toCommentNick = "";
    public String postSummary = "";
    public String coverUrl = "";
    public String timeStr = "";
    public long create_time;

    public boolean isSystemMsg = false;
    public String sys_id = "";
    public String sys_content = "";
    public String sys_title = "";
    public int sys_a;
    public String sys_b = "";
    public String sys_c = "";
    public String sys_d = "";
}
