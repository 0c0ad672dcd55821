package cn.lannenia.wlweather.task;

import cn.lannenia.weather.module.main.model.bean.UserInfoBean;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.model.DataModel;

/**
 * Reloads the user's info, and with it the VIP state, from the server before running a task.
 */
public class DelayedRunner {

    private final DataModel mModel = new DataModel();

    /**
     * The task runs once the user info has been answered or has failed.
     */
    public void execute(final Runnable task) {
        mModel.fetchUserInfo(new DataCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
            }

            @Override
            public void onFinish() {
                task.run();
            }
        });
    }
}
