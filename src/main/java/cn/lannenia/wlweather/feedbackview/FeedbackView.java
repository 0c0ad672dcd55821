/*
 * The feedback screen's view, adding a call for when the feedback is accepted.
 */
package cn.lannenia.wlweather.feedbackview;

import cn.lannenia.wlweather.view.BaseView;

public interface FeedbackView extends BaseView {
    void showSubmitSuccess();
}
