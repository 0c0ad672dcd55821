package cn.ralvitor.ecalendar.tools.record;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/** The "notes changed" flag the note lists reload on (ApplicationManager.notesChanged). */
public class RecordManager {
    private static final RecordManager instance = new RecordManager();

    public static RecordManager getInstance(Context context) {
        return instance;
    }

    public void setDataChanged(boolean changed) {
        ApplicationManager.notesChanged = changed;
    }
}
