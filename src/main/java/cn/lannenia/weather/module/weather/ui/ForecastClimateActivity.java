/*
 * Shows one climate forecast section in a list. start() encodes a ForecastSectionBean into a
 * string extra. onCreate binds the views, colours the status bar, then decodes that extra and
 * hands its items to a HolidayWeatherAdapter with weekdays shown. The section's name becomes the
 * toolbar title.
 */
package cn.lannenia.weather.module.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.component.adapter.HolidayWeatherAdapter;
import cn.lannenia.weather.module.weather.model.bean.ForecastSectionBean;
import cn.lannenia.wlweather.helper.ObjectCodec;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.presenter.AlarmDetailPresenter;
import cn.lannenia.wlweather.view.BaseView;

public class ForecastClimateActivity extends BaseActivity<AlarmDetailPresenter, BaseView> implements BaseView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Decodes the string passed by start(). If decoding gives null or the items are null, the
     * title and adapter are not set and the list stays empty.
     */
    private void parseClimateSection() {
        String sectionStr = getIntent().getStringExtra("extra_climate_section");
        ForecastSectionBean data = (ForecastSectionBean) ObjectCodec.decode(sectionStr);
        if (data != null && data.items != null) {
            setToolbarTitle(data.name);
            HolidayWeatherAdapter adapter = new HolidayWeatherAdapter(data.items);
            adapter.setShowWeekday(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_F1F2F9), true);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_transparent));
    }

    /**
     * The section travels as a string from ObjectCodec.encode, and parseClimateSection decodes it
     * back with ObjectCodec.decode.
     */
    public static void start(Context context, ForecastSectionBean climateFull) {
        Intent intent = new Intent(context, ForecastClimateActivity.class);
        intent.putExtra("extra_climate_section", ObjectCodec.encode(climateFull, "climate"));
        context.startActivity(intent);
    }

    @Override
    protected Class<AlarmDetailPresenter> getPresenterClass() {
        return AlarmDetailPresenter.class;
    }

    @Override
    protected Class<BaseView> getModelClass() {
        return BaseView.class;
    }

    /**
     * ButterKnife.bind must run before parseClimateSection, which uses mRecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_climate_detail);
        ButterKnife.bind(this);
        initStatusBar();
        parseClimateSection();
    }
}
