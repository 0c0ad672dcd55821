/*
 * Sets the fragment's deferredTaskEnabled flag to true when run; when that happens depends on
 * whoever posts it.
 */
package cn.ralvitor.ecalendar.tools.notebook;

/** Lets the deferred work run again. */
class DeferredTask implements Runnable {
    private final NoteBookFragment fragment;

    DeferredTask(NoteBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.deferredTaskEnabled = true;
    }
}
