/*
 * A checklist row: a check box beside a one-line text field. Its handler belongs to the checklist
 * screen, and any editor action sends that handler message 2.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The checklist's entry row: a check box and a one-line text; Enter asks the screen (message 2) for another row. */
public class NewTodoItemView extends LinearLayout implements TextView.OnEditorActionListener {
    final CheckBox checkBox;
    final EditText contentEdit;
    final Handler handler;

    public NewTodoItemView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        checkBox = new CheckBox(context);
        contentEdit = new EditText(context);
        // A single line makes Enter fire an editor action instead of adding a newline.
        contentEdit.setSingleLine(true);
        contentEdit.setOnEditorActionListener(this);
        addView(checkBox);
        // Zero width with weight 1 gives the text field all the width the check box leaves.
        addView(contentEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    public String getContent() {
        return contentEdit.getText().toString();
    }

    public void setCheckBox(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean getCheckBox() {
        return checkBox.isChecked();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action id sends message 2, and so does a key event, where the event may be null.
        handler.sendEmptyMessage(2);
        // True consumes the action, so the keyboard's default handling, such as moving focus, does
        // not run.
        return true;
    }
}
