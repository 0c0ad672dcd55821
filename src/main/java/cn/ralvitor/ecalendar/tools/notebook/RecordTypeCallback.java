package cn.ralvitor.ecalendar.tools.notebook;

/** Another kind of record chosen: the editor writes that kind. */
class RecordTypeCallback implements RecordTypeView.RecordTypeListener {
    private final AddRecordActivity activity;

    RecordTypeCallback(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeChanged(int type) {
        activity.type = type;
    }
}
