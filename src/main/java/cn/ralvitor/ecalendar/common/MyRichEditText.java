/*
 * A rich-text EditText for notes that holds inline images, videos and to-do blocks as spans, and
 * tracks bold, italic and underline through three optional toggle buttons. Media is inserted by
 * building small HTML snippets and parsing them into spans at the cursor. getTextHTML serialises
 * the text back to HTML, using imagePathMap to relate image sources to local files. imageSpanMap
 * records which MediaSpans currently hold a drawable image, so refreshImageSpans can recycle the
 * ones outside a given range and re-attach the ones inside it. Key and touch handlers report
 * deleted or tapped media to a RichEditListener, while onSelectionChanged and StyleTextWatcher
 * keep the toggles and the typed text in step.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MyRichEditText extends EditText implements MediaSpan.Listener {
    private ToggleButton boldToggleButton;
    private ToggleButton italicsToggleButton;
    private ToggleButton underlineToggleButton;
    RichEditListener listener = null;
    public HtmlImageGetter imageGetter;
    private Hashtable<String, String> imagePathMap = new Hashtable<String, String>();
    /**
     * Image path to the MediaSpan whose ImageSpan is currently set in the text. Entries are added
     * by refreshSpan and dropped by refreshImageSpans.
     */
    private Map<String, MediaSpan> imageSpanMap = new HashMap<String, MediaSpan>();
    Handler handler = new ImageHandler(this);
    /**
     * Field initialisers run before the constructor bodies, so this listener already exists when
     * init() installs it.
     */
    private OnClickListener clickListener = new SpanClickListener(this);

    public MyRichEditText(Context context) {
        super(context);
        init();
    }

    public MyRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void downloadImage(Activity context, String path, Handler handler) {
        // The handler passed in here shadows the field of the same name. It gets its message
        // before the download thread starts.
        handler.sendEmptyMessage(11);
        DownloadThread downloadThread = new DownloadThread(this, path, context, handler);
        downloadThread.start();
    }

    public void putImagePath(String netPath, String localPath) {
        // A null local path is ignored, so no entry is stored and HTML output for that image has
        // no local-file mapping.
        if (null != localPath) {
            if (!netPath.startsWith("http:") && !netPath.startsWith("https:"))
                imagePathMap.put("file://" + netPath, localPath);
            else
                imagePathMap.put(netPath, localPath);
        }
    }

    /**
     * Frees images outside [selectStart, selectEnd) and re-attaches those inside it. With no
     * MediaSpan in the range the method returns at once, so nothing is recycled either.
     */
    public void refreshImageSpans(int selectStart, int selectEnd) {
        Spanned spanned = getText();
        Spannable spannable = getEditableText();
        MediaSpan[] spans = spanned.getSpans(selectStart, selectEnd, MediaSpan.class);
        if (spans.length == 0) {
            return;
        }
        // Starts from every registered path and removes each path still visible in the range.
        // Whatever remains belongs to spans outside the range, and those are recycled.
        ArrayList<String> oldImagePathList = new ArrayList<>(imageSpanMap.keySet());
        for (MediaSpan span : spans) {
            String imagePath = span.getPath();
            if (!TextUtils.isEmpty(imagePath) && imageSpanMap.containsKey(imagePath))
                oldImagePathList.remove(imagePath);
        }
        for (String bad : oldImagePathList) {
            MediaSpan badSpan = imageSpanMap.remove(bad);
            // The ImageSpan is removed from the text before its bitmap is recycled, so the view
            // does not keep drawing a span whose image has been released.
            spannable.removeSpan(badSpan.getImageSpan());
            badSpan.recycle();
        }
        System.gc();
        // Every span in the range is attached, including spans whose path was never registered in
        // imageSpanMap.
        for (MediaSpan span : spans)
            span.attach(this);
    }

    /**
     * MediaSpan.Listener callback. It registers the media under its path and lays its ImageSpan
     * over the exact range the MediaSpan covers. It does nothing if there is no ImageSpan, if the
     * bitmap is null or recycled, or if the MediaSpan is no longer in the text (its start is -1).
     * The drawable is cast to BitmapDrawable, so it must be one.
     */
    @Override
    public void refreshSpan(MediaSpan media) {
        ImageSpan imageSpan = media.getImageSpan();
        if (null == imageSpan)
            return;
        BitmapDrawable bitDrawable = (BitmapDrawable) imageSpan.getDrawable();
        Bitmap bitmap = bitDrawable.getBitmap();
        if (null == bitmap || bitmap.isRecycled())
            return;
        Editable text = getText();
        int start = text.getSpanStart(media);
        int end = text.getSpanEnd(media);
        if (start <= -1 || end < start) {
            return;
        }
        String key = media.getPath();
        imageSpanMap.put(key, media);
        text.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Recycles every registered span but leaves the map entries and the ImageSpans in the text
     * untouched.
     */
    public void recycleImageSpans() {
        Iterator<Entry<String, MediaSpan>> iterator = imageSpanMap.entrySet().iterator();
        while (iterator.hasNext()) {
            MediaSpan span = iterator.next().getValue();
            if (null != span) {
                span.recycle();
            }
        }
    }

    /**
     * Notifies the listener about the images and media removed by the delete key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener is notified before super.onKeyDown performs the deletion, while the spans
        // can still be found in the text.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int selectionStart = Selection.getSelectionStart(getText());
            int selectionEnd = Selection.getSelectionEnd(getText());
            // With no selection, the range widens to the one character before the cursor. For
            // example, a cursor at 5 checks [4, 5). A cursor at 0 returns false without calling
            // super, so the key is left unhandled.
            if (selectionStart >= selectionEnd) {
                selectionStart = selectionEnd - 1;
                if (selectionStart < 0)
                    return false;
            }
            for (MediaSpan span : getText().getSpans(selectionStart, selectionEnd, MediaSpan.class)) {
                System.out.println("ob=" + span.toString());
                if (listener != null)
                    this.listener.onImageDeleted(span.getPath().replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""));
            }
            MediaKeySpan[] mediaSpans = getText().getSpans(selectionStart, selectionEnd, MediaKeySpan.class);
            for (MediaKeySpan mediaSpan : mediaSpans) {
                if (listener != null)
                    this.listener.onMediaDeleted(mediaSpan.getKey().replace("file://", ""));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void insertImage(String path, Activity context) {
        // The image goes in at the end of the selection, and a negative value (no selection) is
        // clamped to 0.
        int index = Selection.getSelectionEnd(getText());
        Spanned spanned;
        if (!path.startsWith("http:") && !path.startsWith("https:")) {
            spanned = HtmlParser.fromHtml("<img src=\"file://" + path + "\"/> ", imageGetter, null, context);
        } else if (path.contains(".static.imagecdn.example")) {
            spanned = HtmlParser.fromHtml("<img src=\"" + path + "!w480.jpg\"/> ", imageGetter, null, context);
        } else {
            spanned = HtmlParser.fromHtml("<img src=\"" + path + "\"/> ", imageGetter, null, context);
        }
        if (index <= 0)
            index = 0;
        getText().insert(index, spanned);
        // The newline is inserted at index + 1, directly after the first character of the parsed
        // image text.
        getText().insert(index + 1, "\n");
    }

    public void insertVideo(String path, String id, Activity context) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<video controls=\"controls\">");
        if (!path.startsWith("http:") && !path.startsWith("https:")) {
            buffer.append("<source src=\"file://" + path + "\" media_id=\"" + id + "\"/>");
        } else {
            buffer.append("<source src=\"" + path + "\" media_id=\"" + id + "\"/>");
        }
        buffer.append("</video>");
        int index = Selection.getSelectionEnd(getText());
        // Unlike images, no image getter is passed, so the video markup is parsed without loading
        // drawables.
        Spanned spanned = HtmlParser.fromHtml(buffer.toString(), null, null, context);
        getText().insert(Math.max(0, index), spanned);
    }

    public void insertTodos(ArrayList<NoteBookTodoBean> todoBeans) {
        getText().insert(Math.max(0, Selection.getSelectionEnd(getText())), TodoSpan.block(todoBeans));
    }

    public void replaceTodoSpan(TodoSpan span, ArrayList<NoteBookTodoBean> todoBeans) {
        Spannable spannable = getEditableText();
        // The span's range is read before the span is removed, because a removed span no longer
        // reports a start or end. A null or empty list deletes the block without replacing it.
        getEditableText().delete(spannable.getSpanStart(span), spannable.getSpanEnd(span));
        spannable.removeSpan(span);
        if (todoBeans != null && todoBeans.size() > 0)
            insertTodos(todoBeans);
    }

    public void setBoldToggleButton(ToggleButton boldButton) {
        this.boldToggleButton = boldButton;
        // The button's checked state is later read by StyleTextWatcher and set by
        // onSelectionChanged.
        this.boldToggleButton.setOnClickListener(new BoldClickListener(this));
    }

    public void setItalicsToggleButton(ToggleButton italicsButton) {
        this.italicsToggleButton = italicsButton;
        this.italicsToggleButton.setOnClickListener(new ItalicsClickListener(this));
    }

    public void setUnderlineToggleButton(ToggleButton underlineButton) {
        this.underlineToggleButton = underlineButton;
        this.underlineToggleButton.setOnClickListener(new UnderlineClickListener(this));
    }

    /**
     * Sets each style toggle to reflect the text at the cursor or selection. A toggle that has not
     * been registered is skipped.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        boolean bold = false, italics = false, underline = false;
        // Cursor without a selection.
        if (selStart > 0 && selStart == selEnd) {
            // With a bare cursor, the style is taken from the character just before it, so the
            // buttons show what typing will continue. For example, a cursor at 4 inspects [3, 4).
            CharacterStyle[] c = getText().getSpans(selStart - 1, selEnd, CharacterStyle.class);
            for (int x = 0; x < c.length; x++) {
                if (c[x] instanceof StyleSpan) {
                    if (((StyleSpan) c[x]).getStyle() == android.graphics.Typeface.BOLD) {
                        bold = true;
                    } else if (((StyleSpan) c[x]).getStyle() == android.graphics.Typeface.ITALIC) {
                        italics = true;
                    } else if (((StyleSpan) c[x]).getStyle() == android.graphics.Typeface.BOLD_ITALIC) {
                        bold = true;
                        italics = true;
                    }
                } else if (c[x] instanceof UnderlineSpan) {
                    underline = true;
                }
            }
        } else {
            // Text is selected.
            CharacterStyle[] c = getText().getSpans(selStart, selEnd, CharacterStyle.class);
            for (int x = 0; x < c.length; x++) {
                if (c[x] instanceof StyleSpan) {
                    if (((StyleSpan) c[x]).getStyle() == android.graphics.Typeface.BOLD) {
                        if (getText().getSpanStart(c[x]) <= selStart && getText().getSpanEnd(c[x]) >= selEnd) {
                            bold = true;
                        }
                    } else if (((StyleSpan) c[x]).getStyle() == android.graphics.Typeface.ITALIC) {
                        if (getText().getSpanStart(c[x]) <= selStart && getText().getSpanEnd(c[x]) >= selEnd) {
                            italics = true;
                        }
                    } else if (((StyleSpan) c[x]).getStyle() == android.graphics.Typeface.BOLD_ITALIC) {
                        if (getText().getSpanStart(c[x]) <= selStart && getText().getSpanEnd(c[x]) >= selEnd) {
                            bold = true;
                            italics = true;
                        }
                    }
                } else if (c[x] instanceof UnderlineSpan) {
                    if (getText().getSpanStart(c[x]) <= selStart && getText().getSpanEnd(c[x]) >= selEnd) {
                        underline = true;
                    }
                }
            }
        }
        if (this.boldToggleButton != null) {
            if (bold) {
                this.boldToggleButton.setChecked(true);
            } else {
                this.boldToggleButton.setChecked(false);
            }
        }
        if (this.italicsToggleButton != null) {
            if (italics) {
                this.italicsToggleButton.setChecked(true);
            } else {
                this.italicsToggleButton.setChecked(false);
            }
        }
        if (this.underlineToggleButton != null) {
            if (underline) {
                this.underlineToggleButton.setChecked(true);
            } else {
                this.underlineToggleButton.setChecked(false);
            }
        }
    }

    public void setRichEditTextListener(RichEditListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Spanned buffer = getText();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset, so the right character is found in scrolled text.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            MediaKeySpan[] spans = buffer.getSpans(off, off, MediaKeySpan.class);
            // If several media spans share the offset, only the first one's key is reported. A tap
            // anywhere else reports a plain text click.
            if (spans != null && spans.length > 0) {
                String id = spans[0].getKey();
                if (listener != null)
                    listener.onMediaClick(id);
            } else {
                if (listener != null)
                    listener.onTextClick();
            }
        }
        // The event is always passed on to EditText, so cursor placement and focus still happen
        // after the listener is called.
        return super.onTouchEvent(event);
    }

    public interface RichEditListener {
        void onMediaClick(String mediaId);

        void onMediaDeleted(String mediaId);

        void onImageDeleted(String path);

        void onSpanClick(TodoSpan span);

        void onTextClick();
    }

    private void init() {
        imageGetter = new HtmlImageGetter(getContext(), this);
        // The minimum height is the screen height less 115 dp, so the editor fills most of the
        // screen even when empty.
        setMinHeight(getResources().getDisplayMetrics().heightPixels - CalendarUtils.dipToPx(getContext(), 115.0F));
        this.addTextChangedListener(new StyleTextWatcher());
        setClickable(true);
        setFocusable(true);
        setOnClickListener(clickListener);
    }

    /**
     * Toggles one style over the selection: 0 for bold, 1 for italic, 2 for underline; other
     * values do nothing. If any matching span overlaps the selection, all of them are removed
     * whole, including the parts outside it. With bold on [0, 10) and [3, 7) selected, bold
     * disappears from [0, 10). Otherwise a new span covering exactly the selection is added.
     */
    void applyStyle(int newStyle) {
        boolean existingStyle = false;
        int selStart = this.getSelectionStart();
        int selEnd = this.getSelectionEnd();
        // A backwards selection is normalised so that start is the smaller offset. An empty
        // selection changes nothing.
        if (selStart > selEnd) {
            int temp = selEnd;
            selEnd = selStart;
            selStart = temp;
        }
        if (selStart < selEnd) {
            Spannable str = this.getText();
            switch (newStyle) {
                case 0:
                    StyleSpan[] ss1 = str.getSpans(selStart, selEnd, StyleSpan.class);
                    for (int i = 0; i < ss1.length; i++) {
                        if (ss1[i].getStyle() == android.graphics.Typeface.BOLD) {
                            str.removeSpan(ss1[i]);
                            existingStyle = true;
                        }
                    }
                    if (!existingStyle) {
                        // EXCLUSIVE_INCLUSIVE means text typed at the span's end extends it, while
                        // text typed before its start does not.
                        str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), selStart, selEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // The selection is re-applied after the spans change, so it stays on the same
                    // text.
                    setSelection(selStart, selEnd);
                    break;
                case 1:
                    StyleSpan[] ss2 = str.getSpans(selStart, selEnd, StyleSpan.class);
                    for (int i = 0; i < ss2.length; i++) {
                        if (ss2[i].getStyle() == android.graphics.Typeface.ITALIC) {
                            str.removeSpan(ss2[i]);
                            existingStyle = true;
                        }
                    }
                    if (!existingStyle) {
                        str.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), selStart, selEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    setSelection(selStart, selEnd);
                    break;
                case 2:
                    UnderlineSpan[] ss3 = str.getSpans(selStart, selEnd, UnderlineSpan.class);
                    for (int i = 0; i < ss3.length; i++) {
                        str.removeSpan(ss3[i]);
                        existingStyle = true;
                    }
                    if (!existingStyle) {
                        str.setSpan(new UnderlineSpan(), selStart, selEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    setSelection(selStart, selEnd);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After each edit, makes the character just before the cursor match the toggle states. A
     * checked toggle adds a one-character span. An unchecked toggle splits the existing span
     * around that character.
     */
    private class StyleTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            boolean boldBoolean = false, italicsBoolean = false, underline = false;
            int selStart = Selection.getSelectionStart(getText());
            if (selStart < 0) {
                selStart = 0;
            }
            int selEnd = selStart;
            if (selEnd > 0) {
                // Only the character before the cursor is examined. If several spans of one kind
                // cover it, the last one found is the one used.
                CharacterStyle[] cs = s.getSpans(selEnd - 1, selEnd, CharacterStyle.class);
                StyleSpan boldSpan = null, italicSpan = null;
                UnderlineSpan underlineSpan = null;
                for (int x = 0; x < cs.length; x++) {
                    if (cs[x] instanceof StyleSpan) {
                        if (((StyleSpan) cs[x]).getStyle() == android.graphics.Typeface.BOLD) {
                            boldSpan = (StyleSpan) cs[x];
                            boldBoolean = true;
                        } else if (((StyleSpan) cs[x]).getStyle() == android.graphics.Typeface.ITALIC) {
                            italicSpan = (StyleSpan) cs[x];
                            italicsBoolean = true;
                        }
                    } else if (cs[x] instanceof UnderlineSpan) {
                        underlineSpan = (UnderlineSpan) cs[x];
                        underline = true;
                    }
                }
                if (boldToggleButton != null) {
                    if (boldToggleButton.isChecked() && !boldBoolean) {
                        // Apply bold style here.
                        s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), selEnd - 1, selEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (!boldToggleButton.isChecked() && boldBoolean) {
                        // Remove bold style here.
                        int spanStart = s.getSpanStart(boldSpan);
                        int spanEnd = s.getSpanEnd(boldSpan);
                        s.removeSpan(boldSpan);
                        // The removed span is rebuilt as [spanStart, selEnd-1) and [selStart,
                        // spanEnd), leaving the just-typed character unstyled. For example, bold
                        // on [0, 8) with the cursor at 3 becomes [0, 2) and [3, 8). With bold on
                        // [0, 5) and the cursor at 5, only [0, 4) is re-added.
                        if (spanStart <= selEnd - 1) {
                            s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), spanStart, selEnd - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (spanEnd > selStart) {
                            s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), selStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                if (italicsToggleButton != null && italicsToggleButton.isChecked() && !italicsBoolean) {
                    // Apply italic style here.
                    s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), selEnd - 1, selEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (italicsToggleButton != null && !italicsToggleButton.isChecked() && italicsBoolean) {
                    // Remove italic style here.
                    int spanStart = s.getSpanStart(italicSpan);
                    int spanEnd = s.getSpanEnd(italicSpan);
                    s.removeSpan(italicSpan);
                    if (spanStart <= selEnd - 1) {
                        s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), spanStart, selEnd - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (spanEnd > selStart) {
                        s.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), selStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                if (underlineToggleButton != null && underlineToggleButton.isChecked() && !underline) {
                    // Apply underline style here.
                    s.setSpan(new UnderlineSpan(), selEnd - 1, selEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else if (underlineToggleButton != null && !underlineToggleButton.isChecked() && underline) {
                    // Remove underline style here.
                    int spanStart = s.getSpanStart(underlineSpan);
                    int spanEnd = s.getSpanEnd(underlineSpan);
                    s.removeSpan(underlineSpan);
                    if (spanStart <= selEnd - 1) {
                        s.setSpan(new UnderlineSpan(), spanStart, selEnd - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (spanEnd > selStart) {
                        s.setSpan(new UnderlineSpan(), selStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing.
        }
    }

    public void setSpannedText(Spanned text) {
        setText(text);
    }

    public void setStringText(String text) {
        setText(text);
    }

    public Spanned getSpannedText() {
        return getText();
    }

    public String getStringText() {
        return getText().toString();
    }

    public String getTextHTML() {
        // Empty text yields an empty string rather than an empty wrapper div.
        String text = "";
        if (null != getText() && getText().length() > 0) {
            StringBuffer buffer = new StringBuffer("<div jallalor-format='limited'>");
            // imagePathMap is handed to the parser so it can relate each image source to its local
            // path while writing the HTML.
            buffer.append(new HtmlParser(imagePathMap).toHtml(getText()));
            buffer.append("</div>");
            text = buffer.toString();
        }
        return text;
    }
}
