package cn.ralvitor.ecalendar.common;

import android.view.View;

/** The bold button: toggles bold on the selected text. */
class BoldClickListener implements View.OnClickListener {
    private final MyRichEditText editor;

    BoldClickListener(MyRichEditText editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.applyStyle(0);
    }
}
