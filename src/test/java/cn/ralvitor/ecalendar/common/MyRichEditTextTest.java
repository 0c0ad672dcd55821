/*
 * Parses one note's HTML with HtmlParser into MyRichEditText, checks the spans the parse leaves,
 * bolds one character through a toggle button bound to the editor, then checks that getTextHTML
 * writes every part back.
 */
package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyRichEditTextTest {
    /** A note's HTML comes back from the editor with its styles, picture, recording and checklist, and a new bold run. */
    @Test
    public void noteHtmlSurvivesTheEditor() {
        // The editor and the parser are given an activity context, so a set-up Robolectric
        // activity is built first.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyRichEditText editor = new MyRichEditText(activity);
        editor.setSpannedText(HtmlParser.fromHtml("<b>A</b>B<img src=\"http://img.example/1.jpg\"/>"
                + "<video controls=\"controls\"><source src=\"file:///sdcard/a.mp3\" media_id=\"m7\"/></video>"
                + "<inputs><input type=\"checkbox\" checked=\"checked\" value=\"milk\"/><input type=\"checkbox\" value=\"eggs\"/></inputs>", null, null, activity));
        // An image and a recording are parsed, yet only one MediaSpan results; the recording's
        // media_id is on the second MediaKeySpan.
        assertEquals(1, editor.getText().getSpans(0, editor.length(), MediaSpan.class).length);
        assertEquals("m7", editor.getText().getSpans(0, editor.length(), MediaKeySpan.class)[1].getKey());
        TodoSpan todo = editor.getText().getSpans(0, editor.length(), TodoSpan.class)[0];
        // A checked box keeps the attribute text "checked" in its checked field; each box's value
        // becomes its content.
        assertEquals("checked", todo.todos.get(0).checked);
        assertEquals("eggs", todo.todos.get(1).content);

        ToggleButton bold = new ToggleButton(activity);
        editor.setBoldToggleButton(bold);
        // Offsets 1 to 2 select the plain "B" after the bold "A", so the output may merge both
        // into one <b> run or keep two adjacent ones.
        editor.setSelection(1, 2);
        bold.performClick();

        String html = editor.getTextHTML();
        assertTrue(html, html.startsWith("<div jallalor-format='limited'>"));
        assertTrue(html, html.contains("<b>AB</b>") || html.contains("<b>A</b><b>B</b>"));
        assertTrue(html, html.contains("<img src=\"http://img.example/1.jpg\">"));
        assertTrue(html, html.contains("<source src=\"file:///sdcard/a.mp3\" media_id=\"m7\"/>"));
        assertTrue(html, html.contains("<inputs><input type=\"checkbox\" checked=\"checked\" value=\"milk\"/>"
                + "<input type=\"checkbox\" value=\"eggs\"/></inputs>"));
    }
}
