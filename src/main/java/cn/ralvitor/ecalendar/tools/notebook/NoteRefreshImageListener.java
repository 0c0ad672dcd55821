package cn.ralvitor.ecalendar.tools.notebook;

/** Scrolling the editor redraws the pictures near the new position. */
class NoteRefreshImageListener implements NotebookScrollerView.OnRefreshImageListener {
    private final AddRichNoteActivity activity;

    NoteRefreshImageListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshImage(int scrollY) {
        activity.updateScrollRange(scrollY);
    }
}
