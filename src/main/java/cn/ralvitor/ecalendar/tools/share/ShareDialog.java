/*
 * Holds a share's title, text, image path and link, and shows them through the system chooser as a
 * plain-text send. show builds the intent from the stored fields, so setShareContent has to be
 * called first. ShareExecutor.shareTo ignores its target and calls show. captureScreen draws the
 * activity's window into a bitmap and writes it as JPEG to the image path.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;

/** Shares a title, text and link through the system's share sheet. */
public class ShareDialog {
    public static String transaction;
    protected final Context context;
    protected String title = "", text = "", imageUrl = "", url = "";
    String shareId = "";
    int recordId = -1;
    public final ShareExecutor shareExecutor = new ShareExecutor();

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void setShareContent(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public void initShareItems() {
    }

    public void setShareId(String sid) {
        shareId = sid;
    }

    /**
     * Writes the same field as setShareId.
     */
    public void setRecordSid(String sid) {
        shareId = sid;
    }

    public void setRecordId(int id) {
        recordId = id;
    }

    public void prepareShareData() {
    }

    public void prepareShareView() {
    }

    public void release() {
    }

    /** Saves the shown screen to the share image path. */
    public void captureScreen() {
        // Needs an activity's window and a non-empty target path; otherwise nothing is written.
        if (!(context instanceof Activity) || imageUrl == null || imageUrl.isEmpty()) return;
        View root = ((Activity) context).getWindow().getDecorView();
        // A window that has not been laid out has zero size, and createBitmap rejects that.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.RGB_565);
        root.draw(new android.graphics.Canvas(bm));
        try (FileOutputStream out = new FileOutputStream(imageUrl)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bm.recycle();
    }

    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url.isEmpty() ? text : text + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        // NEW_TASK lets the chooser start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public class ShareExecutor {
        public void shareTo(int target) {
            show();
        }
    }
}
