/*
 * Chooses a media source builder for a URI and uses it to create an ExoPlayer MediaSource.
 * findFormat searches the rule list in three passes: by URI scheme, then by file extension, then
 * by a regular expression over the whole URI string. The first rule found in list order wins. If
 * no rule matches, createMediaSource falls back to a DefaultMediaSourceBuilder. Every build gets
 * the same user agent string, made once in the constructor.
 */
package cn.lannenia.wlweather.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.lannenia.wlweather.builder.DefaultMediaSourceBuilder;
import cn.lannenia.wlweather.builder.MediaSourceBuilder;
import cn.lannenia.wlweather.listener.BandwidthListener;
import cn.lannenia.wlweather.util.UriUtil;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * 创建视频源的工厂
 *
 */
public class MediaSourceFactory {

    @NonNull
    protected String userAgent;

    @SuppressLint("DefaultLocale")
    public MediaSourceFactory() {
        // The first two placeholders get an empty string and -1; the others get the Android
        // release and the device model.
        userAgent = String.format("MovieousPlayer %s (%d) / Android %s / %s",
                "", -1, Build.VERSION.RELEASE, Build.MODEL);
    }

    @Nullable
    protected static Rule findByPattern(@NonNull Uri uri) {
        for (Rule rule : video.movieous.droid.player.a.a_2.b) {
            if (rule.pattern == null) {
                continue;
            }

            String url = uri.toString();

            // String.matches needs the pattern to match the whole URI string, not just a part of
            // it.
            if (url.matches(rule.pattern)) {
                return rule;
            }
        }

        return null;
    }

    @Nullable
    protected static Rule findByExtension(@NonNull Uri uri) {
        String ext = UriUtil.getExtension(uri);

        // A URI without an extension returns null before any rule is checked.
        if (ext == null || ext.isEmpty()) {
            return null;
        }

        for (Rule rule : video.movieous.droid.player.a.a_2.b) {
            if (rule.name == null) {
                continue;
            }

            // The comparison ignores case, so an upper-case extension still matches a lower-case
            // rule name.
            if (rule.name.equalsIgnoreCase(ext)) {
                return rule;
            }
        }

        return null;
    }

    @Nullable
    protected static Rule findByScheme(@NonNull Uri uri) {
        String scheme = uri.getScheme();

        // A relative URI has no scheme, so this pass returns null for it.
        if (scheme == null || scheme.isEmpty()) {
            return null;
        }

        for (Rule rule : video.movieous.droid.player.a.a_2.b) {
            if (rule.scheme == null) {
                continue;
            }

            // Scheme comparison also ignores case.
            if (rule.scheme.equalsIgnoreCase(scheme)) {
                return rule;
            }
        }

        return null;
    }

    @Nullable
    protected static Rule findFormat(@NonNull Uri uri) {
        // The scheme is tried first, so a scheme rule overrides an extension or pattern rule that
        // would also match.
        Rule rule = findByScheme(uri);

        if (rule != null) {
            return rule;
        }

        rule = findByExtension(uri);

        if (rule != null) {
            return rule;
        }

        rule = findByPattern(uri);

        if (rule != null) {
            return rule;
        }

        return null;
    }

    /**
     * 創建視頻源
     *
     * @param context           {@link Context}
     * @param postEventHandler  {@link Handler}
     * @param uri               視頻源地址
     * @param bandwidthListener 帶寬監聽
     * @return 視頻源
     */
    @NonNull
    public MediaSource createMediaSource(@NonNull Context context, @NonNull Handler postEventHandler, @NonNull Uri uri, @Nullable BandwidthListener bandwidthListener) {
        MediaSourceBuilder factory;
        Rule rule = findFormat(uri);

        if (rule != null) {
            // A matched rule's builder object is reused across calls, while the default builder is
            // created new each time.
            factory = rule.factory;
        } else {
            factory = new DefaultMediaSourceBuilder();
        }

        return factory.build(context, uri, userAgent, postEventHandler, bandwidthListener);
    }

    /**
     * A rule can set any mix of scheme, name and pattern. A null field only keeps the rule out of
     * that search pass.
     */
    public static class Rule {
        @NonNull
        public final MediaSourceBuilder factory;
        @Nullable
        public final String scheme;
        @Nullable
        public final String name;
        @Nullable
        public final String pattern;

        public Rule(@NonNull MediaSourceBuilder factory, @Nullable String scheme, @Nullable String name, @Nullable String pattern) {
            this.factory = factory;
            this.scheme = scheme;
            this.name = name;
            this.pattern = pattern;
        }
    }
}
