/*
 * Single-method callback with no arguments, signalling that something has completed.
 */
package cn.lannenia.wlweather.listener;

public interface OnCompletionListener {
    void onCompletion();
}
