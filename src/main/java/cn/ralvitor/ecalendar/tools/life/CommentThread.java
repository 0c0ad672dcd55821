package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;

/** Opens one of my posts with the comment box open, passing the post as the server has it now. */
public class CommentThread extends Thread {
    private final LifeMyThreadActivity activity;
    private final int index;

    public CommentThread(LifeMyThreadActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        String tid = String.valueOf(activity.items.get(index).id);
        String json = LifeServer.call("v1/thread", LifeServer.params(activity, "tid", tid));
        final Intent intent = new Intent(activity, LifeDetailsActivity.class)
                .putExtra("tid", tid).putExtra("showSoftKeyboard", true);
        try {
            if (json != null) intent.putExtra("objstring", new org.json.JSONObject(json).getJSONObject("data").toString());
        } catch (Exception ignored) {
        }
        activity.runOnUiThread(() -> activity.startActivity(intent));
    }
}
