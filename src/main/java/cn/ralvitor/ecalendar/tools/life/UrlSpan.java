/*
 * Holds one url and a pressed flag that is set from outside; drawing reads the flag, and a click
 * opens the url.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link in LifeUrlTextView: opens its url, and shades its text while pressed. */
public class UrlSpan extends ClickableSpan {
    private final String url;
    private boolean pressed;

    public UrlSpan(String url) {
        this.url = url;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super keeps the standard link colour and underline; only the background is changed here.
        super.updateDrawState(ds);
        // The pressed shading is translucent black with alpha 0x33; 0 leaves the background
        // transparent.
        ds.bgColor = pressed ? 0x33000000 : 0;
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
