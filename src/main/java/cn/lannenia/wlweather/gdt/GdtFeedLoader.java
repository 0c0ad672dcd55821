/*
 * Builds a new NativeUnifiedAD for each loadFeed call and asks it for one ad. It then passes
 * either the first ad with a type number or the error on to the listener.
 */
package cn.lannenia.wlweather.gdt;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通自渲染feed广告加载器，与穿山甲的AdLoader.loadFeedAd对应：只取第一条，视频为类型3，其余为1
 */
public class GdtFeedLoader {
    private final Context mContext;

    public GdtFeedLoader(Context context) {
        mContext = context;
    }

    public void loadFeed(String posId, final GdtFeedListener listener) {
        NativeUnifiedAD ad = new NativeUnifiedAD(mContext, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads != null && !ads.isEmpty() && listener != null) {
                    // Pattern type 2 becomes 3 and any other becomes 1; an empty or null list
                    // calls neither listener method.
                    listener.onFeedAdLoaded(ads.get(0), ads.get(0).getAdPatternType() == 2 ? 3 : 1);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (listener != null) {
                    // The int error code is passed on as its decimal text.
                    listener.onError(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                }
            }
        });
        ad.loadData(1);
    }

    /**
     * Implementations get onFeedAdLoaded or onError; a null listener drops both.
     */
    public interface GdtFeedListener {
        void onError(String code, String msg);

        void onFeedAdLoaded(NativeUnifiedADData bean, int adType);
    }
}
