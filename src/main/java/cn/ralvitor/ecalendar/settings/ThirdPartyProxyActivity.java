/*
 * Forwards to another app. onCreate turns the packageName and appActivityName extras into
 * proxyIntent. When the window gains focus, a post delayed by 50 ms starts that intent and
 * finishes this activity with a slide animation. The value "baidu" opens the Baidu mobile page in
 * a browser instead of a component. Both extras are dereferenced directly, so callers must supply
 * them.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 第三方应用的代理类：根据传入的包名和Activity类名启动对应应用，
 * 包名为 "baidu" 时用浏览器打开百度。
 */
public class ThirdPartyProxyActivity extends EFragmentActivity {

    /**
     * Filled in onCreate and read later by the delayed launch; if neither branch matches, it stays
     * empty.
     */
    final Intent proxyIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //首先先获取到点击时传过来的Intent信息
        Intent intent1 = getIntent();

        //获取包名
        String packageName = intent1.getStringExtra("packageName");
        //获取Activity类名
        String appActivityName = intent1.getStringExtra("appActivityName");

        //如果是百度则使用浏览器
        if(packageName.equals("baidu")){
            // The trade id from resources is appended as the from query parameter.
            Uri uri = Uri.parse("http://m.baidu.com?from=" + getString(R.string.baiduTradeId));   //设置跳转的网站
            proxyIntent.setAction("android.intent.action.VIEW");
            proxyIntent.setData(uri);
            proxyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if(!packageName.equals("")&&!appActivityName.equals("")){

            //创建Intent
            ComponentName componentName = new ComponentName(packageName, appActivityName);
                // Targets the exact component as a launcher entry, the same action and category a
                // home-screen icon uses, in a new task.
                proxyIntent.setComponent(componentName);
                proxyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                proxyIntent.setAction(Intent.ACTION_MAIN);
                proxyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        startActivity(proxyIntent);
                    } catch (ActivityNotFoundException e) {
                        // 目标应用未安装或Intent为空时，直接关闭本页
                    }
                    // Finishes whether or not the launch succeeded, so this page does not stay on
                    // screen.
                    ThirdPartyProxyActivity.this.finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//启动过场动画
                }
            }, 50);
        }
    }
}
