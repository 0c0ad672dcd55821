/*
 * blur copies the pixels into an int array and runs boxPass along each row into a scratch array,
 * then down each column back into the first array, and builds the result from it. Each channel,
 * alpha included, is averaged on its own. compress scales both sides down by an integer ratio with
 * filtering.
 */
package cn.lannenia.wlweather.utils;

import android.graphics.Bitmap;

/**
 * Blurred ad backgrounds: a box blur (one horizontal and one vertical pass) and a scale-down, each
 * into a new bitmap; recycle frees the source.
 */
public class ImageBlurUtils {

    public static Bitmap blur(Bitmap source, int radius, boolean recycle) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[pixels.length];
        // Row pass: each line is w pixels long with neighbours 1 apart, and the h lines start w
        // apart.
        boxPass(pixels, tmp, w, h, radius, 1, w);
        // Column pass: the same routine with the roles swapped, so neighbours are w apart and the
        // w lines start 1 apart.
        boxPass(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (recycle) {
            source.recycle();
        }
        return out;
    }

    public static Bitmap compress(Bitmap source, int ratio, boolean recycle) {
        // Integer division with a floor of 1, so a 5x3 source with ratio 4 becomes 1x1.
        Bitmap out = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / ratio),
                Math.max(1, source.getHeight() / ratio), true);
        // createScaledBitmap can return the source itself when the size is unchanged, and that
        // bitmap must not be recycled.
        if (recycle && out != source) {
            source.recycle();
        }
        return out;
    }

    private static void boxPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it: with
                // radius 2, the first pixel averages 3 values and an inner pixel averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha values above 127 from turning negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
