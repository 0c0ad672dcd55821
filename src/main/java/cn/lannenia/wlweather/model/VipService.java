/*
 * Retrofit declarations of the VIP calls: products and the pay check use query parameters, and
 * placing an order posts form fields.
 */
package cn.lannenia.wlweather.model;

import cn.lannenia.weather.module.mine.model.bean.OrderBean;
import cn.lannenia.weather.module.mine.model.bean.ProductListBean;
import cn.ralvitor.retrofit.response.HttpResponse;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * VIP area of the web API: products, orders and the pay check of an order.
 */
public interface VipService {
    /**
     * Takes the product type as the query parameter "type".
     */
    @GET("vip/v1/products")
    Observable<HttpResponse<ProductListBean>> getProducts(@QueryMap Map<String, String> params);

    /**
     * Takes pay_method and product_id; the answer is the created order.
     */
    @FormUrlEncoded
    @POST("vip/v1/order")
    Observable<HttpResponse<OrderBean>> orderGoods(@FieldMap Map<String, String> params);

    /**
     * Looked up by order_id; the returned status tells whether the order is paid.
     */
    @GET("vip/v1/order/check")
    Observable<HttpResponse<OrderBean>> checkPayOrder(@QueryMap Map<String, String> params);
}
