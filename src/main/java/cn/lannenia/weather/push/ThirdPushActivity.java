/*
 * Headless trampoline activity that receives a push payload as JSON in the parm1 extra, parses it
 * into a PushBean and forwards its protocol and push type to MainActivity when the app is running,
 * or to SplashActivity otherwise. It calls finish on every path after super.onCreate, so it does
 * not stay on screen.
 */
package cn.lannenia.weather.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.model.bean.PushBean;
import cn.lannenia.weather.module.main.ui.MainActivity;
import cn.lannenia.weather.module.main.ui.SplashActivity;
import cn.lannenia.wlweather.utils.JsonUtils;

public class ThirdPushActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String body = getIntent().getStringExtra("parm1");
            if (!TextUtils.isEmpty(body)) {
                try {
                    PushBean pushBean = (PushBean) JsonUtils.fromJson(body, PushBean.class);
                    if (pushBean != null) {
                        Intent intent = new Intent();
                        if (CityManager.getInstance().isAppRunning()) {
                            Logger.info("当app已经运行，跳转到MainActivity");
                            intent.setClass(this, MainActivity.class);
                        } else {
                            Logger.info("若app未运行，先跳转到SplashActivity");
                            intent.setClass(this, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // A bean whose c part is null throws here; the inner catch prints it and
                        // nothing is launched.
                        intent.putExtra("protocol", pushBean.c.b);
                        intent.putExtra("push", true);
                        intent.putExtra("pushType", pushBean.c.m);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Reached on every path, so the activity closes even when parsing failed or nothing was
        // launched.
        finish();
    }
}
