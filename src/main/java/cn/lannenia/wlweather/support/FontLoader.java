/*
 * Loads the icon font and the DIN font from the app's assets through TypefaceCache, using their
 * asset paths.
 */
package cn.lannenia.wlweather.support;

import android.content.Context;
import android.graphics.Typeface;

import cn.ralvitor.font.TypefaceCache;

/**
 * Custom Font
 */
public class FontLoader {

    //iconfont.ttf文件名
    private static final String ICON_FONT_FILE_NAME = "iconfont.ttf";

    /**
     * The path is relative to the assets root, inside a subfolder, unlike the icon font at the
     * root.
     */
    private static final String DIN_FONT_FILE_NAME = "fonts/din_alternate_bold.ttf";

    public static Typeface loadIconFont(Context context) {
        return TypefaceCache.get(context.getAssets(), ICON_FONT_FILE_NAME);
    }

    public static Typeface loadDinFont(Context context) {
        return TypefaceCache.get(context.getAssets(), DIN_FONT_FILE_NAME);
    }
}
