/*
 * Re-enables the fragment's posted work by setting postedTaskEnabled when run.
 */
package cn.ralvitor.ecalendar.tools.notebook;

/** Lets the posted work run again. */
class PostedTask implements Runnable {
    private final NoteBookFragment fragment;

    PostedTask(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.postedTaskEnabled = true;
    }
}
