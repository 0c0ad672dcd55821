/*
 * Carries whether the user is now a VIP, set once at construction.
 */
package cn.lannenia.weather.module.mine.model.event;

public class VipChangeEvent {

    public boolean isVip;

    public VipChangeEvent(boolean isVip) {
        this.isVip = isVip;
    }
}
