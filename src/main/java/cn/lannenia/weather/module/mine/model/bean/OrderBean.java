/*
 * Holds an order's id, status and charge as public fields without behaviour.
 */
package cn.lannenia.weather.module.mine.model.bean;

public class OrderBean {

    public long order_id;

    public String status;

    public String charge;
}
