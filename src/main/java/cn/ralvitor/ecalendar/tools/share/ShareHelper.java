/*
 * Fills a ShareDialog in one call. share stores the content and id without showing anything, while
 * show(title, text, imagePath) stores them with no link and opens the chooser at once.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;

/** The calendar screens' share entry: a ShareDialog filled in one call. */
public class ShareHelper extends ShareDialog {

    public ShareHelper(Context context) {
        super(context);
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    public void share(String sid, String text, String imagePath, String url) {
        setShareContent("", text, imagePath, url);
        setShareId(sid);
    }

    public void show(String title, String text, String imagePath) {
        setShareContent(title, text, imagePath, "");
        show();
    }
}
