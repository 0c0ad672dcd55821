package cn.ralvitor.ecalendar.model;

import android.text.Html;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;

/** A note as the notebook lists it: the stored note plus the text its row shows. */
public class NoteData extends EcalendarTableNoteBook {
    public static final int MAX_AUDIO_SIZE = 10 * 1024 * 1024;
    public static final int MAX_AUDIO_SECOND = 600;

    public String text = "";

    public String toPlainText(String html) {
        return Html.fromHtml(html).toString().trim();
    }
}
