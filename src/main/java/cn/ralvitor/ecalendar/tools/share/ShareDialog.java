package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;
import android.content.Intent;

/** Shares a title, text and link through the system's share sheet. */
public class ShareDialog {
    public static String transaction;
    private final Context context;
    private String title = "", text = "", url = "";

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void setShareContent(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.url = url;
    }

    public void initShareItems() {
    }

    public void show() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
