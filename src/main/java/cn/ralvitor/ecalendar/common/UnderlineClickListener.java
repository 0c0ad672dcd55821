package cn.ralvitor.ecalendar.common;

import android.view.View;

/** The underline button: toggles underline on the selected text. */
class UnderlineClickListener implements View.OnClickListener {
    private final MyRichEditText editor;

    UnderlineClickListener(MyRichEditText editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.applyStyle(2);
    }
}
