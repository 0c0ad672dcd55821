/*
 * Settings screen contract; it adds nothing to the shared BaseView states.
 */
package cn.lannenia.wlweather.view;

public interface SettingView extends BaseView {
}
