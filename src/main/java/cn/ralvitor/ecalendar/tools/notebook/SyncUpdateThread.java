package cn.ralvitor.ecalendar.tools.notebook;

/** Reloads the group list after a sync notification. */
class SyncUpdateThread extends LoadGroupsThread {
    SyncUpdateThread(NoteBookGroupActivity activity, Object data) {
        super(activity, activity.getApplicationContext());
    }
}
