package cn.ralvitor.ecalendar.update;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ConfirmDialog;

/** The update prompt: a confirm dialog whose back key and outside touch can be turned off. */
public class TipDialog extends ConfirmDialog {
    public TipDialog(Context context) {
        super(context);
    }

    public void setBackCancelable(boolean b) {
        setCancelable(b);
    }

    public void setOutsideCancelable(boolean b) {
        setCanceledOnTouchOutside(b);
    }
}
