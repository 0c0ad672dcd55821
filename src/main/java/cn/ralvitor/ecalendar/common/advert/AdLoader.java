package cn.ralvitor.ecalendar.common.advert;

import android.app.Activity;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import cn.lannenia.weather.advert.model.bean.GdtFeedBean;
import cn.lannenia.wlweather.ad.AdBean;
import cn.ralvitor.ecalendar.bean.AdDex24Bean;

/** 按广告位 (AdDex24Bean, dexid 为广点通位置) 请求一条信息流广告 */
public class AdLoader {
    public interface AdLoadCallback {
        void onAdLoaded(AdBean ad);

        void onAdFailed(String source, String code);
    }

    private final Activity activity;
    private AdDex24Bean adBean;

    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setAdBean(AdDex24Bean adBean) {
        this.adBean = adBean;
    }

    public void load(final AdLoadCallback callback) {
        new NativeUnifiedAD(activity, adBean.dexid, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads == null || ads.isEmpty()) {
                    callback.onAdFailed("gdt", "empty");
                } else {
                    callback.onAdLoaded(new GdtFeedBean(ads.get(0)));
                }
            }

            @Override
            public void onNoAD(AdError error) {
                callback.onAdFailed("gdt", String.valueOf(error.getErrorCode()));
            }
        }).loadData(1);
    }
}
