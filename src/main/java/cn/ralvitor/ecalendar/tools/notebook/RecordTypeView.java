package cn.ralvitor.ecalendar.tools.notebook;

/** The kind of record being written: 0 a note, 1 or 2 a reminder. */
class RecordTypeView {
    interface RecordTypeListener {
        void onTypeChanged(int type);
    }
}
