/*
 * Shows the user's family SMS subscriptions in a list, with an empty-state layout, and lets the
 * user add, edit or delete entries. onCreate binds views, registers with RxBus, builds the adapter
 * and asks FamilySmsPresenter for data; the presenter answers through showSmsList and
 * removeSmsRelation. Adding and editing open VipSmsEditActivity, and any SmsChangeEvent posted on
 * RxBus triggers a fresh load.
 */
package cn.lannenia.weather.module.vip.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.module.vip.component.adapter.SmsSubscribeAdapter;
import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.lannenia.weather.module.vip.model.event.SmsChangeEvent;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.dialog.ConfirmDialog;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.presenter.FamilySmsPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.view.FamilySmsView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipSmsActivity extends BaseActivity<FamilySmsPresenter, FamilySmsView> implements FamilySmsView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.sms_empty_layout)
    LinearLayout mSmsEmptyLayout;

    /**
     * Created in initViews with an empty list; showSmsList and removeSmsRelation both dereference
     * it, so data must not arrive before initViews runs.
     */
    private SmsSubscribeAdapter subscribeAdapter;

    private void loadFamilySmsData() {
        presenter.getFamilySmsData();
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), true);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_transparent));

        // The status bar is made translucent above, so the toolbar is pushed down by the
        // status-bar height to keep it from sitting underneath.
        LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        lin.topMargin = ScreenUtils.getStatusBarHeight(this);

        setToolbarTitle(R.string.vip_family_message);

        subscribeAdapter = new SmsSubscribeAdapter(new ArrayList<SmsRelationBean>());
        // Child clicks cover the icons inside each row; onSmsItemChildClick tells edit from delete
        // by view id and ignores any other id.
        subscribeAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, i) -> onSmsItemChildClick(adapter, view, i));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(subscribeAdapter);
    }

    private void onSmsItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SmsRelationBean item = subscribeAdapter.getItem(position);

        if (view.getId() == R.id.sms_edit_img) {
            VipSmsEditActivity.start(this, item);
        } else if (view.getId() == R.id.sms_delete_img) {
            showDeleteConfirm(item);
        }
    }

    /**
     * Deletion happens only after confirmation and is handed to the presenter; the adapter is not
     * touched here, and the row leaves the list only when removeSmsRelation is called.
     */
    private void showDeleteConfirm(final SmsRelationBean bean) {
        new ConfirmDialog.Builder(this)
                .setMessage(R.string.sms_confirm_delete)
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        presenter.deleteFamilySms(bean);
                    }
                })
                .create()
                .showIfAlive(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VipSmsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<FamilySmsPresenter> getPresenterClass() {
        return FamilySmsPresenter.class;
    }

    @Override
    protected Class<FamilySmsView> getModelClass() {
        return FamilySmsView.class;
    }

    @Override
    public void showSmsList(List<SmsRelationBean> data) {
        // A null or empty result changes nothing: neither the visibility nor the adapter data is
        // touched.
        if (data != null && !data.isEmpty()) {
            mSmsEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            subscribeAdapter.replaceData(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_sms);

        // Views must be bound before initViews uses mRecyclerView, and initViews must create the
        // adapter before the load whose answer fills it.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onSmsChangeEvent can arrive for the
        // activity's whole life, including while the editor is on top.
        RxBus.getInstance().register(this);

        initViews();
        loadFamilySmsData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventReporter.reportPageView(this, -100L, 11);
    }

    @OnClick(R.id.sms_add_btn)
    public void onSmsAddBtn() {
        // At most three subscriptions: with three rows already listed the tap only shows a toast;
        // with two it reports the click and opens the editor with a null bean, meaning a new
        // entry.
        if (subscribeAdapter.getItemCount() >= 3) {
            showToast(R.string.sms_add_limit_toast);
        } else {
            EventReporter.reportClickSimple(this, -101L, 11);

            VipSmsEditActivity.start(this, null);
        }
    }

    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onSmsChangeEvent(SmsChangeEvent event) {
        // Any change refetches the whole list instead of patching the adapter.
        presenter.getFamilySmsData();
    }

    @Override
    public void removeSmsRelation(SmsRelationBean bean) {
        // indexOf relies on SmsRelationBean.equals; a bean not found is skipped, but the empty
        // check below still runs.
        int index = subscribeAdapter.getData().indexOf(bean);

        if (index >= 0) {
            subscribeAdapter.remove(index);
        }

        // When the last row goes, the list is swapped back for the empty layout, the reverse of
        // what showSmsList does.
        if (subscribeAdapter.getItemCount() == 0) {
            mSmsEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
