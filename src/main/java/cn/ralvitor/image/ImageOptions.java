package cn.ralvitor.image;

import android.widget.ImageView;

public class ImageOptions {

    /**
     * How a picture is fitted, and the pictures shown while it loads and when it fails (0: none).
     */
    public static class ScaleOptions {
        final int placeholder;
        final int error;
        final ImageView.ScaleType scaleType;

        public ScaleOptions(int placeholder, int error, ImageView.ScaleType scaleType) {
            this.placeholder = placeholder;
            this.error = error;
            this.scaleType = scaleType;
        }

        public ScaleOptions(int placeholder, int error) {
            this(placeholder, error, null);
        }

        public ScaleOptions(ImageView.ScaleType scaleType) {
            this(0, 0, scaleType);
        }

        public static ScaleOptions defaultOptions() {
            return new ScaleOptions(0, 0, null);
        }
    }
}
