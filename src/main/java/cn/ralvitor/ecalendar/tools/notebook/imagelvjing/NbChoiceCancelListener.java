/*
 * Passes the picture activity to ChoiceCancelListener unchanged; all of its behaviour comes from
 * that superclass.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

class NbChoiceCancelListener extends ChoiceCancelListener {
    NbChoiceCancelListener(DealImageActivity activity) {
        super(activity);
    }
}
