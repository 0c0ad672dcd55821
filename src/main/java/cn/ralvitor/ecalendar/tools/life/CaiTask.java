package cn.ralvitor.ecalendar.tools.life;

/** Dislikes the post (or takes the dislike back); 4 when done. */
public class CaiTask extends LikeTask {
    public CaiTask(LifeDetailsActivity activity) {
        super(activity, "unlike");
    }
}
