/*
 * Holds one ValueSource fixed at construction and returns it unchanged; there is no setter and no
 * null check.
 */
package cn.lannenia.wlweather.holder;

import cn.lannenia.wlweather.source.ValueSource;

public class SourceHolder<V> {
    private ValueSource<V> mSource;

    public SourceHolder(ValueSource<V> src) {
        mSource = src;
    }

    public ValueSource<V> getSource() {
        return mSource;
    }
}
