/*
 * Converts note HTML to a Spanned for the editor and back, wrapping the platform Html converter
 * with regex rewrites for the parts it does not keep. On the way in, video and checklist blocks
 * are first turned into links, and Html.fromHtml builds the spans. Those links and the placeholder
 * images are then swapped for the app's span types. toHtml reverses this: spans become images and
 * links, Html.toHtml writes them, and the links are rewritten into checklist and video markup.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A note's HTML and its editable text: bold, italic and underline as spans, each &lt;img src&gt; as a
 * MediaSpan (with its picture when an image getter is given), each
 * &lt;video&gt;&lt;source src media_id&gt; as a MediaKeySpan, each &lt;inputs&gt; checklist (&lt;input
 * type="checkbox" [checked] value&gt; items) as a TodoSpan; and back.
 */
public class HtmlParser {
    /**
     * Matches a video with one source carrying src and media_id in that order; group 1 is the src
     * and group 2 the media id.
     */
    private static final Pattern VIDEO = Pattern.compile(
            "<video[^>]*>\\s*<source src=\"([^\"]*)\" media_id=\"([^\"]*)\"\\s*/?>\\s*(</source>)?\\s*</video>");
    private static final Pattern MEDIA_LINK = Pattern.compile("<a href=\"media:([^\"]*)\\|([^\"]*)\">[^<]*</a>");
    /**
     * Non-greedy with DOTALL, so each block ends at its nearest closing tag, even across lines.
     */
    private static final Pattern INPUTS = Pattern.compile("<inputs.*?</inputs>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Only self-closing inputs with a value attribute count as items; group 1 is the raw value.
     */
    private static final Pattern INPUT = Pattern.compile("<input [^>]*?value=\"([^\"]*)\"[^>]*/>");
    private static final Pattern TODO_LINK = Pattern.compile("<a href=\"todo:(\\d+)\">[^<]*</a>");
    private final Hashtable<String, String> imagePathMap;

    public HtmlParser(Hashtable<String, String> imagePathMap) {
        this.imagePathMap = imagePathMap;
    }

    public static Spanned fromHtml(String html, Html.ImageGetter getter, Html.TagHandler tagHandler, Context context) {
        Matcher m = VIDEO.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Example: src "v.mp4" with media_id "7" becomes a link to media:7|v.mp4 whose text is
            // a play mark. quoteReplacement keeps any $ or backslash in the values from being read
            // as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"media:" + m.group(2) + "|" + m.group(1) + "\">\u25B6</a>"));
        }
        m.appendTail(sb);
        ArrayList<ArrayList<NoteBookTodoBean>> lists = new ArrayList<>();
        m = INPUTS.matcher(sb.toString());
        sb = new StringBuffer();
        while (m.find()) {
            ArrayList<NoteBookTodoBean> todos = new ArrayList<>();
            Matcher input = INPUT.matcher(m.group());
            while (input.find()) {
                NoteBookTodoBean todo = new NoteBookTodoBean();
                // The value is unescaped through Html.fromHtml, and an input counts as checked
                // when its tag contains checked= at all.
                todo.content = Html.fromHtml(input.group(1)).toString();
                todo.checked = input.group().contains("checked=") ? "checked" : "check";
                todos.add(todo);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"todo:" + lists.size() + "\">"
                    + TextUtils.htmlEncode(TodoSpan.block(todos).toString()).replace("\n", "<br>") + "</a>"));
            lists.add(todos);
        }
        m.appendTail(sb);
        // No image getter is passed here, so every img becomes a placeholder ImageSpan that the
        // loop below replaces.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(sb.toString(), null, tagHandler));
        for (ImageSpan img : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(img), end = text.getSpanEnd(img);
            text.removeSpan(img);
            MediaSpan media = new MediaSpan(img.getSource(), getter);
            text.setSpan(media, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The MediaSpan always marks the range; the picture ImageSpan is added only when the
            // getter returned a drawable.
            if (media.load() != null) text.setSpan(media.getImageSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            if (link.getURL().startsWith("todo:")) {
                text.setSpan(new TodoSpan(lists.get(Integer.parseInt(link.getURL().substring(5)))),
                        text.getSpanStart(link), text.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.removeSpan(link);
            }
            if (!link.getURL().startsWith("media:")) continue;
            String[] keyAndSrc = link.getURL().substring(6).split("\\|", 2);
            int start = text.getSpanStart(link), end = text.getSpanEnd(link);
            text.removeSpan(link);
            // Splits at the first bar only: media:7|v.mp4 gives key 7 and src v.mp4, and a link
            // without a bar gets an empty src.
            text.setSpan(new MediaKeySpan(keyAndSrc[0], keyAndSrc.length > 1 ? keyAndSrc[1] : ""), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Pictures are written with the web path they were downloaded from. */
    public String toHtml(Spanned spanned) {
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (ImageSpan img : text.getSpans(0, text.length(), ImageSpan.class)) text.removeSpan(img);
        for (MediaSpan media : text.getSpans(0, text.length(), MediaSpan.class)) {
            String src = media.getPath();
            for (Map.Entry<String, String> e : imagePathMap.entrySet()) {
                if (src.equals("file://" + e.getValue())) src = e.getKey();
            }
            // An empty drawable is enough, because Html.toHtml writes an ImageSpan as an img tag
            // from its source alone.
            text.setSpan(new ImageSpan(new ColorDrawable(), src), text.getSpanStart(media), text.getSpanEnd(media),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (MediaKeySpan key : text.getSpans(0, text.length(), MediaKeySpan.class)) {
            // MediaSpan extends MediaKeySpan, so pictures also appear in this query and are
            // skipped here.
            if (key instanceof MediaSpan) continue;
            text.setSpan(new URLSpan("media:" + key.getKey() + "|" + key.src), text.getSpanStart(key),
                    text.getSpanEnd(key), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A checklist goes out as one linked mark, which becomes its <inputs> block below.
        TodoSpan[] todoSpans = text.getSpans(0, text.length(), TodoSpan.class);
        for (int i = todoSpans.length - 1; i >= 0; i--) {
            int start = text.getSpanStart(todoSpans[i]);
            text.replace(start, text.getSpanEnd(todoSpans[i]), "\u2611");
            text.setSpan(new URLSpan("todo:" + i), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher m = TODO_LINK.matcher(Html.toHtml(text));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            StringBuilder inputs = new StringBuilder("<inputs>");
            for (NoteBookTodoBean todo : todoSpans[Integer.parseInt(m.group(1))].todos) {
                // Only a state equal to "checked" writes the checked attribute, and the content is
                // escaped again, mirroring how fromHtml read them.
                inputs.append("<input type=\"checkbox\" ").append("checked".equals(todo.checked) ? "checked=\"checked\" " : "")
                        .append("value=\"").append(TextUtils.htmlEncode(todo.content)).append("\"/>");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(inputs.append("</inputs>").toString()));
        }
        m.appendTail(sb);
        m = MEDIA_LINK.matcher(sb.toString());
        sb = new StringBuffer();
        while (m.find()) {
            // Reverses the link made by fromHtml: group 2 of MEDIA_LINK goes back to src and group
            // 1 to media_id.
            m.appendReplacement(sb, Matcher.quoteReplacement("<video controls=\"controls\"><source src=\"" + m.group(2)
                    + "\" media_id=\"" + m.group(1) + "\"/></video>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
