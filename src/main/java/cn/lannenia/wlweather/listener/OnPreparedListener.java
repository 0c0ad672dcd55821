/*
 * Single-method callback with no arguments, signalling that something is prepared.
 */
package cn.lannenia.wlweather.listener;

public interface OnPreparedListener {
    void onPrepared();
}
