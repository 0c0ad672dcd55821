/*
 * Wraps the product list in a single public field.
 */
package cn.lannenia.weather.module.mine.model.bean;

import java.util.List;

public class ProductListBean {

    public List<ProductBean> products;
}
