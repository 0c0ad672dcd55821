package cn.ralvitor.ecalendar.common;

import android.view.View;

/** A tap on a checklist block in the editor hands the block to the editor's listener. */
class SpanClickListener implements View.OnClickListener {
    private final MyRichEditText editor;

    SpanClickListener(MyRichEditText editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        int at = editor.getSelectionStart();
        TodoSpan[] spans = editor.getText().getSpans(at, at, TodoSpan.class);
        if (spans.length > 0 && editor.listener != null) editor.listener.onSpanClick(spans[0]);
    }
}
