package cn.ralvitor.ecalendar.tools.life;

/** Dislikes (or takes back the dislike of) one of my posts. */
public class CaiThread extends ZanThread {
    public CaiThread(LifeMyThreadActivity activity, int index) {
        super(activity, index, "unlike");
    }
}
