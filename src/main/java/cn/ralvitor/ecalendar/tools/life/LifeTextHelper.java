/*
 * Turns a post's raw text into a list of pieces. First comes the text, with every web address
 * matched by the platform's WEB_URL pattern wrapped in a UrlSpan. Then, optionally, comes a line
 * break and a fixed link label that points at goOut.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;

import cn.ralvitor.ecalendar.longshi.R;

/** Builds a post's text for LifeUrlTextView: its web addresses as links, then the "go out" link. */
public class LifeTextHelper {
    private static final LifeTextHelper instance = new LifeTextHelper();

    public static LifeTextHelper getInstance() {
        return instance;
    }

    /**
     * Returns one part when goOut is null or empty, and three otherwise (text, line break, link).
     * content must not be null, since both the span string and the matcher take it.
     */
    public ArrayList<CharSequence> buildText(Context context, String content, String goOut) {
        ArrayList<CharSequence> parts = new ArrayList<>();
        SpannableString text = new SpannableString(content);
        Matcher m = Patterns.WEB_URL.matcher(content);
        while (m.find()) {
            // The match offsets come from content, and they fit the span string because it holds
            // the same characters.
            text.setSpan(new UrlSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        parts.add(text);
        if (!TextUtils.isEmpty(goOut)) {
            SpannableString link = new SpannableString(context.getString(R.string.life_go_out));
            link.setSpan(new UrlSpan(goOut), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            parts.add("\n");
            parts.add(link);
        }
        return parts;
    }
}
