package cn.ralvitor.ecalendar.common;

import android.view.View;

/** The italic button: toggles italic on the selected text. */
class ItalicsClickListener implements View.OnClickListener {
    private final MyRichEditText editor;

    ItalicsClickListener(MyRichEditText editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.applyStyle(1);
    }
}
