/*
 * Runs off the main thread. It finds img tags whose src starts with http and downloads each
 * picture that is missing from its cache file. It then posts the parsed text to the handler as
 * MSG_LOADED, so the editor can show the note with local pictures.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the web pictures of a note's HTML into the image cache, then sends message 12 with the
 * note's editable text (HtmlParser.fromHtml with the editor's image getter) as obj.
 */
class DownloadThread extends Thread {
    static final int MSG_LOADED = 12;
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*src=\"(http[^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private final MyRichEditText editor;
    private final String html;
    private final Activity activity;
    private final Handler handler;

    DownloadThread(MyRichEditText editor, String html, Activity activity, Handler handler) {
        this.editor = editor;
        this.html = html;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) {
            File file = HtmlImageGetter.cacheFile(activity, m.group(1));
            // Pictures already in the cache are skipped, so reloading a note only fetches pictures
            // that are missing.
            if (file.exists()) continue;
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(m.group(1)).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (Exception e) {
                // Deletes the partial file so that a failed download is not taken for a cached
                // picture the next time.
                file.delete();
            }
        }
        handler.obtainMessage(MSG_LOADED, HtmlParser.fromHtml(html, editor.imageGetter, null, activity)).sendToTarget();
    }
}
