/*
 * Holds one ValueStore fixed at construction and returns it as given, null included.
 */
package cn.lannenia.wlweather.holder;

import cn.lannenia.wlweather.store.ValueStore;

public class StoreHolder<V> {
    private ValueStore<V> mStore;

    public StoreHolder(ValueStore<V> store) {
        mStore = store;
    }

    public ValueStore<V> getStore() {
        return mStore;
    }
}
