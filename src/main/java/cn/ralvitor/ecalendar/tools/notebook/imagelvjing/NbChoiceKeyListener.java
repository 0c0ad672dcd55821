/*
 * Gives ChoiceKeyListener the picture activity and its dialog, and adds no behaviour of its own.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Dialog;

class NbChoiceKeyListener extends ChoiceKeyListener {
    NbChoiceKeyListener(DealImageActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
