/*
 * Sets up the TT ad SDK once per process and hands out its TTAdManager. The static mAppContext and
 * mInitialized are shared by all callers: init records the context and runs initSdk, which builds
 * the config and calls TTAdSdk.init only while the flag is false. getAdManager falls back to init
 * with the stored context when setup has not run yet, so the context used is whatever init last
 * stored.
 */
package cn.lannenia.wlweather.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.qq.e.R;

import cn.lannenia.wlweather.support.DeviceInfo;

public class AdSdkInitializer {
    /**
     * Last context passed to init; getAdManager reuses it when it has to run setup itself.
     */
    private static Context mAppContext;
    private static boolean mInitialized = false;

    /**
     * 构造广告初始化配置
     */
    private static TTAdConfig buildConfig(Context context) {
        // The custom controller answers false for location, phone state and alist, and supplies
        // the OAID from DeviceInfo.getDevModeValue.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4)
                .supportMultiProcess(false) //是否支持多进程
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return DeviceInfo.getDevModeValue();
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                })
                .build();

        return config;
    }

    private static void initSdk(Context context) {
        if (!mInitialized) {
            //初始化sdk
            TTAdConfig config = buildConfig(context);
            TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String msg) {
                }
            });
            // Set once TTAdSdk.init returns, without waiting for success or fail, so a second init
            // call does not initialize again; both callbacks are empty.
            mInitialized = true;
        }
    }

    /**
     * Every call returns TTAdSdk.getAdManager(); setup runs first only while the flag is still
     * false.
     */
    public static TTAdManager getAdManager() {
        if (!mInitialized) {
            init(mAppContext);
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Overwrites the stored context on every call, even after setup, though initSdk then does
     * nothing.
     */
    public static void init(Context context) {
        mAppContext = context;
        initSdk(context);
    }
}
