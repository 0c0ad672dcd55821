/*
 * Abstract hook whose subclasses handle each dispatched non-null Message2.
 */
package cn.lannenia.wlweather.callback;

import android.support.annotation.NonNull;

import cn.lannenia.wlweather.message.Message2;

public abstract class Handler2 {

    public abstract void dispatch(@NonNull Message2 message);

}
