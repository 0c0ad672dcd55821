// Stand-in for the Movieous player SDK's scale type (not served; the app imports it under this renamed
// package). The stand-in VideoView takes it and scales as android.widget.VideoView does.
package cn.lannenia.wlweather.scale;

public enum VideoScaleType {
    CENTER_CROP
}
