package cn.ralvitor.ecalendar.tools.notebook;

/** Hears the recorder's finished file. */
public interface RecordListener {
    void onRecordFinished(String path);
}
