package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ChangeNotifier;

/** Changed settings make the open note count as changed. */
class NoteSettingsListener implements ChangeNotifier.ChangeListener {
    private final AddRichNoteActivity activity;

    NoteSettingsListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.mIsChanged = true;
    }
}
