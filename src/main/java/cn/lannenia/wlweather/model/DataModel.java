/*
 * Wraps each web API call as an Rx chain: the response is mapped by StatusCheckMapper, switched to
 * the io-to-main schedulers, and subscribed with the caller's DataCallback. Every subscription
 * goes into one CompositeDisposable, so clear() cancels everything still pending for this
 * instance. The city-list half is different: loadCityIndex and loadCityList return Observables
 * built with fromCallable. These run blocking requests and database writes on whatever scheduler
 * subscribes, and they share serverUpdateTime, so the index should be loaded before the list.
 */
package cn.lannenia.wlweather.model;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.DistrictDatabase;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.data.entity.District;
import cn.lannenia.weather.data.entity.Province;
import cn.lannenia.weather.module.main.model.bean.MembershipBean;
import cn.lannenia.weather.module.main.model.bean.UserInfoBean;
import cn.lannenia.weather.module.mine.model.bean.OrderBean;
import cn.lannenia.weather.module.mine.model.bean.ProductListBean;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.weather.module.picture.model.bean.PictureListReturn;
import cn.lannenia.weather.module.vip.model.bean.ProvinceUpdateBean;
import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.lannenia.wlweather.api.CityService;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.dao.LocationDao;
import cn.lannenia.wlweather.rx.SchedulerTransformers;
import cn.lannenia.wlweather.rx.StatusCheckMapper;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.retrofit.RetrofitClient;
import cn.ralvitor.retrofit.response.HttpResponse;
import cn.ralvitor.rxbus.RxBus;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web API calls of the user, VIP, family SMS, picture and feedback screens. Each answer goes
 * to its callback on the main thread; clear() drops the pending ones. The province/city/district
 * list: reloaded into distract.db when the server's update_time is newer or the local db is empty.
 */
public class DataModel {

    /**
     * Holds every pending request of this instance; it is emptied by clear().
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Builds the Retrofit proxy anew on every call, from the shared default Retrofit.
     */
    private static <S> S service(Class<S> type) {
        return RetrofitClient.getInstance().defaultRetrofit().create(type);
    }

    /**
     * The callback is the subscriber, so its methods run on the main thread; it is added to
     * mDisposables so clear() can cancel it.
     */
    private <T> void request(Observable<HttpResponse<T>> call, DataCallback<T> callback) {
        mDisposables.add(call.flatMap(new StatusCheckMapper<T>())
                .compose(SchedulerTransformers.<T>ioToMain())
                .subscribeWith(callback));
    }

    /**
     * Fetches the user's info and keeps its membership as the VIP state (prefs pref_vip_*, read
     * back by CityManager), then posts a VipChangeEvent. The callback may be null.
     */
    public void fetchUserInfo(final DataCallback<UserInfoBean> callback) {
        // Wraps the caller's callback so the VIP prefs are written before it sees the data. A null
        // callback still updates the state.
        request(service(UserService.class).getUserInfo(new HashMap<>()), new DataCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                // A missing membership stores 0 for status, expiry and lifelong, i.e. not VIP.
                MembershipBean m = data.membership;
                int status = m == null ? 0 : m.vip_status;
                long expire = m == null ? 0 : m.expire_in_millis;
                PrefUtils.putInt("pref_vip_status", status);
                PrefUtils.putLong("pref_vip_expire_date", expire);
                PrefUtils.putInt("pref_vip_forever", m == null ? 0 : m.is_lifelong);
                // Must follow the pref writes, since loadVipStatus reads them back; the event then
                // carries the reloaded isVip.
                CityManager.getInstance().loadVipStatus();
                RxBus.getInstance().post(new VipChangeEvent(CityManager.getInstance().isVip()));
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Registers this device (its df_id goes with every request) as a user. The callback may be null.
     */
    public void registerDevice(final DataCallback<UserInfoBean> callback) {
        // Only forwards to the optional callback; a null callback leaves just the request.
        request(service(UserService.class).registerDevice(new HashMap<>()), new DataCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public void fetchProductList(String type, DataCallback<ProductListBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // The product type goes as the query parameter "type".
        request(service(VipService.class).getProducts(params), callback);
    }

    public void orderGoods(String payMethod, long productId, DataCallback<OrderBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_method", payMethod);
        params.put("product_id", String.valueOf(productId));
        // Numeric ids are sent as decimal strings in the form body.
        request(service(VipService.class).orderGoods(params), callback);
    }

    public void checkPayOrder(long orderId, DataCallback<OrderBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        // Asks the server for the current state of one order by its id.
        request(service(VipService.class).checkPayOrder(params), callback);
    }

    public void fetchFamilyRelations(DataCallback<List<SmsRelationBean>> callback) {
        // Sends no parameters; the server answers with the list of relations.
        request(service(SmsService.class).getRelations(new HashMap<>()), callback);
    }

    /**
     * Adds the relation, or updates it when it has a relation_id.
     */
    public void saveRelation(SmsRelationBean bean, DataCallback<SmsRelationBean> callback) {
        Map<String, String> params = new HashMap<>();
        // A relation_id of 0 or less leaves the key out, which makes the server add a new relation
        // instead of updating.
        if (bean.relation_id > 0) {
            params.put("relation_id", String.valueOf(bean.relation_id));
        }
        params.put("user_name", bean.user_name);
        params.put("phone", bean.phone);
        params.put("city_key", bean.city_key);
        params.put("city_name", bean.city_name);
        params.put("relation", bean.relation);
        params.put("send_time", bean.send_time);
        // Removes the entries whose bean field was null, so unset fields are not sent at all.
        params.values().removeAll(Collections.singleton(null));
        request(service(SmsService.class).saveRelation(params), callback);
    }

    public void deleteRelation(long relationId, DataCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("relation_id", String.valueOf(relationId));
        // Deletes one relation by its id; the answer is a plain string.
        request(service(SmsService.class).deleteRelation(params), callback);
    }

    public void fetchPictures(int timeType, int page, int pageSize, DataCallback<PictureListReturn> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("time_type", String.valueOf(timeType));
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        // Page numbers and sizes are sent as strings; PicturePresenter passes 1 for a refresh.
        request(service(PictureService.class).getPictures(params), callback);
    }

    public void submitFeedback(String content, DataCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // Feedback text goes as the form field "content".
        request(service(FeedbackService.class).submitFeedback(params), callback);
    }

    public void clear() {
        // Disposes the pending subscriptions; their callbacks get nothing further, and the model
        // can still be used afterwards.
        mDisposables.clear();
    }

    /**
     * Pref key holding the update_time of the list last written to the local db.
     */
    private static final String PREF_CITY_UPDATE_TIME = "pref_city_update_time";
    /**
     * Stays -1 until loadCityIndex succeeds; then any stored time (default 0) is not below it, so
     * only an empty db counts as stale.
     */
    private long serverUpdateTime = -1;

    /**
     * Blocks the calling thread until the first item arrives, which is why it is only called
     * inside fromCallable. The index flag asks for the version only, without the full list.
     */
    private ProvinceUpdateBean fetchCities(boolean indexOnly) {
        Map<String, String> params = new HashMap<>(4);
        if (indexOnly) {
            params.put("index", "1");
        }
        return RetrofitClient.getInstance().defaultRetrofit().create(CityService.class)
                .getCityList(params)
                .flatMap(new StatusCheckMapper<>())
                .blockingFirst()
                .getData();
    }

    /**
     * 读取城市列表的版本，发出本地库是否需要更新
     */
    public Observable<Boolean> loadCityIndex() {
        // Records the server's version before comparing, so a later loadCityList in this instance
        // uses it.
        return Observable.fromCallable(() -> {
            serverUpdateTime = fetchCities(true).update_time;
            return isCityListStale();
        });
    }

    /**
     * 本地库过期时下载整个省市区列表并写入
     */
    public Observable<Boolean> loadCityList() {
        return Observable.fromCallable(() -> {
            // Skips the full download when the db has provinces and the stored time is not older
            // than the server's.
            if (!isCityListStale()) {
                return false;
            }
            // Full province, city and district tree; it is fetched before the transaction, so a
            // failed download leaves the old rows untouched.
            ProvinceUpdateBean bean = fetchCities(false);
            DistrictDatabase db = CityManager.getInstance().districtDatabase;
            LocationDao dao = db.getDistrictDao();
            // one rewrite at a time: two loads running together would each add the whole list
            db.runInTransaction(() -> {
                // Children are cleared before parents, the reverse of the insert order below.
                dao.deleteDistricts();
                dao.deleteCities();
                dao.deleteProvinces();
                for (Province province : bean.prov_list) {
                    dao.insertProvinces(province);
                    for (City city : province.city_list) {
                        // The nested lists only link by nesting, so each city is given its
                        // province id before insert.
                        city.prov_id = province.prov_id;
                        dao.insertCities(city);
                        for (District district : city.district_list) {
                            // Likewise each district takes its city's key.
                            district.city_key = city.city_key;
                            dao.insertDistricts(district);
                        }
                    }
                }
            });
            // Written only after the transaction returns, so a failed write keeps the old time and
            // the next load tries again.
            PrefUtils.putLong(PREF_CITY_UPDATE_TIME, bean.update_time);
            return true;
        });
    }

    private boolean isCityListStale() {
        DistrictDatabase db = CityManager.getInstance().districtDatabase;
        // Example: stored 100, server 120 gives stale; stored 120, server 120 with provinces
        // present gives not stale.
        return db.getDistrictDao().findProvinces().isEmpty()
                || PrefUtils.getLong(PREF_CITY_UPDATE_TIME, 0) < serverUpdateTime;
    }
}
