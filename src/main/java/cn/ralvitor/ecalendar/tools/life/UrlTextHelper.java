package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a text into plain pieces and web addresses; each address becomes a link (UrlSpan). */
public class UrlTextHelper {
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[^\\s\\u4e00-\\u9fa5]+");
    private static UrlTextHelper instance;

    public static synchronized UrlTextHelper getInstance() {
        if (instance == null) {
            instance = new UrlTextHelper();
        }
        return instance;
    }

    private static CharSequence link(String text, String url) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new UrlSpan(url.startsWith("www.") ? "http://" + url : url), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** The text with its addresses as links; keyword names nothing to mark when empty. */
    public ArrayList<CharSequence> parseText(Context context, String text, String keyword) {
        ArrayList<CharSequence> items = new ArrayList<>();
        Matcher m = URL.matcher(text);
        int last = 0;
        while (m.find()) {
            items.add(text.substring(last, m.start()));
            items.add(link(m.group(), m.group()));
            last = m.end();
        }
        items.add(text.substring(last));
        return items;
    }

    /** The text, then a link with the given words to url. */
    public ArrayList<CharSequence> parseTextWithLink(Context context, String text, String url, String linkText) {
        ArrayList<CharSequence> items = parseText(context, text, "");
        items.add(" ");
        items.add(link(linkText, url));
        return items;
    }
}
