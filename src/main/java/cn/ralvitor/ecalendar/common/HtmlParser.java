package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A note's HTML and its editable text: bold, italic and underline as spans, each &lt;img src&gt; as a
 * MediaSpan (with its picture when an image getter is given), each
 * &lt;video&gt;&lt;source src media_id&gt; as a MediaKeySpan; and back.
 */
public class HtmlParser {
    private static final Pattern VIDEO = Pattern.compile(
            "<video[^>]*>\\s*<source src=\"([^\"]*)\" media_id=\"([^\"]*)\"\\s*/?>\\s*(</source>)?\\s*</video>");
    private static final Pattern MEDIA_LINK = Pattern.compile("<a href=\"media:([^\"]*)\\|([^\"]*)\">[^<]*</a>");
    private final Hashtable<String, String> imagePathMap;

    public HtmlParser(Hashtable<String, String> imagePathMap) {
        this.imagePathMap = imagePathMap;
    }

    public static Spanned fromHtml(String html, Html.ImageGetter getter, Html.TagHandler tagHandler, Context context) {
        Matcher m = VIDEO.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"media:" + m.group(2) + "|" + m.group(1) + "\">\u25B6</a>"));
        }
        m.appendTail(sb);
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(sb.toString(), null, tagHandler));
        for (ImageSpan img : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(img), end = text.getSpanEnd(img);
            text.removeSpan(img);
            MediaSpan media = new MediaSpan(img.getSource(), getter);
            text.setSpan(media, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (media.load() != null) text.setSpan(media.getImageSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            if (!link.getURL().startsWith("media:")) continue;
            String[] keyAndSrc = link.getURL().substring(6).split("\\|", 2);
            int start = text.getSpanStart(link), end = text.getSpanEnd(link);
            text.removeSpan(link);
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
            text.setSpan(new ImageSpan(new ColorDrawable(), src), text.getSpanStart(media), text.getSpanEnd(media),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (MediaKeySpan key : text.getSpans(0, text.length(), MediaKeySpan.class)) {
            text.setSpan(new URLSpan("media:" + key.getKey() + "|" + key.src), text.getSpanStart(key),
                    text.getSpanEnd(key), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher m = MEDIA_LINK.matcher(Html.toHtml(text));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<video controls=\"controls\"><source src=\"" + m.group(2)
                    + "\" media_id=\"" + m.group(1) + "\"/></video>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
