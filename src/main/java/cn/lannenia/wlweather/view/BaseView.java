package cn.lannenia.wlweather.view;

public interface BaseView {
}
