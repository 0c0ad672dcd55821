/*
 * Exit confirmation dialog type with no content, built on ScreenWidthDialog with a null context.
 */
package cn.lannenia.weather.module.main.component.dialog;

import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;

/**
 * 描述： app退出确认弹窗
 */
public class ExitConfirmDialog extends ScreenWidthDialog {

    protected ExitConfirmDialog() {
        super(null);
    }
}
