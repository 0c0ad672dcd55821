/*
 * Shows the cities held by CityManager in a vertical list, loading them once when the dialog is
 * built. Tapping a row dismisses the dialog and then hands the row's position and CityBean to the
 * registered listener, if any. setCurrentCityTag marks the row whose tag matches.
 */
package cn.lannenia.weather.module.weather.component.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.weather.component.adapter.SelectCityAdapter;
import cn.lannenia.weather.module.weather.model.bean.CityBean;
import cn.lannenia.wlweather.dialog2.ScreenWidthDialog;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.List;

/**
 * Lists the saved cities with the current one marked; picking one closes the dialog and reports it.
 */
public class SwitchCityDialog extends ScreenWidthDialog {

    public interface OnCitySelectedListener {
        void onCitySelected(int position, CityBean cityBean);
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private final SelectCityAdapter adapter = new SelectCityAdapter() {
    };
    private OnCitySelectedListener listener;

    public SwitchCityDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_switch_city);
        // ButterKnife binds against the dialog's window, so this must follow setContentView.
        ButterKnife.bind(this);
        adapter.setNewData(CityManager.getInstance().getCityList());
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (listener != null) {
                listener.onCitySelected(position, adapter.getItem(position));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Checks every row; when several tags match the last one stays selected, and with no match the
     * adapter's selection is left as it was.
     */
    public void setCurrentCityTag(String cityTag) {
        List<CityBean> cities = adapter.getData();
        for (int i = 0; i < cities.size(); i++) {
            if (StringUtils.isEqual(cityTag, cities.get(i).getCityTag())) {
                adapter.setSelectedPosition(i);
            }
        }
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }
}
