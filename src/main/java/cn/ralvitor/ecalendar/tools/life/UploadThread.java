/*
 * Runs the whole publish on a worker. Each picked picture is uploaded in order and its url
 * collected, then one publish request carries the text, city, mode and url list. Any failure along
 * the way ends in message 2, so a single bad upload stops the post.
 */
package cn.ralvitor.ecalendar.tools.life;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import cn.ralvitor.ecalendar.tools.notebook.NotebookManager;

/** Uploads the pictures, then publishes the post (or the feedback); 1 published, 2 failed. */
public class UploadThread extends Thread {
    private final LifePublishActivity activity;

    public UploadThread(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONArray images = new JSONArray();
            for (String path : activity.pictures) {
                // Empty paths are skipped, so a blank slot adds nothing to the url list.
                if (path.isEmpty()) continue;
                JSONObject up = activity.manager.uploadImage(path);
                // Only status 1000 counts as a successful upload; anything else jumps to the catch
                // and reports 2.
                if (!"1000".equals(up.optString("status"))) throw new IllegalStateException("upload failed");
                images.put(up.getString("url"));
            }
            // The city is sent only when the switch is on and a name exists, otherwise as empty
            // text; the urls go as an img array inside one JSON object.
            Map<String, String> p = LifeServer.params(activity, "content", activity.contentEdit.getText().toString().trim(),
                    "city", activity.isEnabled && activity.cityName != null ? activity.cityName : "", "is_feedback", String.valueOf(activity.mode),
                    "attachment_address", new JSONObject().put("img", images).toString());
            // Extra feedback info is added only when a notebook manager is set.
            if (activity.notebookManager != null) p.put("extra", activity.notebookManager.getFeedbackInfo(activity));
            activity.mHandler.sendEmptyMessage(LifeServer.call("v1/publish", p) == null ? 2 : 1);
        } catch (Exception e) {
            activity.mHandler.sendEmptyMessage(2);
        }
    }
}
