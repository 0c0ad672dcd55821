/*
 * Carries one product's display texts and prices, which are treated as whole hundredths, plus its
 * id, VIP type and selected flag; the three getters turn the prices into strings.
 */
package cn.lannenia.weather.module.mine.model.bean;

import cn.lannenia.weather.common.utils.DoubleFormatUtils;

public class ProductBean {

    public long saved_price;

    public String bottom_desc;

    public String desc;

    public String top_desc;

    public long price;

    public long origin_price;

    public String button_left_desc;

    public long product_id;

    public String vip_type;

    public String name;

    public int selected;

    /**
     * Divides by 100: 1990 becomes 19.9 and goes through DoubleFormatUtils, while 50 becomes 0.5
     * and is printed with String.valueOf instead.
     */
    public String getFormatOriginPrice() {
        float f = origin_price / 100F;
        if (f < 1) {
            return String.valueOf(f);
        } else {
            return DoubleFormatUtils.formatDecimal(f);
        }
    }

    /**
     * Same rule as getFormatOriginPrice, applied to price.
     */
    public String getFormatPrice() {
        float f = price / 100F;
        if (f < 1) {
            return String.valueOf(f);
        } else {
            return DoubleFormatUtils.formatDecimal(f);
        }
    }

    public String getFormatSavedPrice() {
        float f = saved_price / 100F;
        if (f < 1) {
            return String.valueOf(f);
        } else {
            return DoubleFormatUtils.formatDecimal(f);
        }
    }
}
