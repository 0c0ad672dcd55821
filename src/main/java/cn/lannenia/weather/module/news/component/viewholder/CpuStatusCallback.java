package cn.lannenia.weather.module.news.component.viewholder;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * Status callback a news holder hands to the content SDK with its views.
 */
class CpuStatusCallback implements IBasicCPUData.CpuNativeStatusCB {
    CpuStatusCallback(AbstractViewHolder holder) {
    }
}
