package cn.lannenia.wlweather.banner;

/**
 * How banner pages animate when swiped. Default slides them as a plain pager does.
 */
public enum BannerTransformer {
    Default
}
