/*
 * A Handler bound to the main looper, whatever thread creates it. Any message, whatever its
 * fields, reloads every picture span over the editor's full text.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Reloads the editor's pictures on the main thread. */
class ImageHandler extends Handler {
    private final MyRichEditText editor;

    ImageHandler(MyRichEditText editor) {
        super(Looper.getMainLooper());
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message msg) {
        editor.refreshImageSpans(0, editor.length());
    }
}
