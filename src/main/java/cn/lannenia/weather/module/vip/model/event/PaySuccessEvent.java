/*
 * Carries a payment status and its description as one event object.
 */
package cn.lannenia.weather.module.vip.model.event;

public class PaySuccessEvent {
    public String status;//支付状态
    public String desc;//支付描述

    public PaySuccessEvent(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

}
