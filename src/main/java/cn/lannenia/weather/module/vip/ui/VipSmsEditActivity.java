/*
 * Form for creating or editing one family SMS subscription: relation, name, phone number, city and
 * daily send time. start passes an optional SmsRelationBean; onCreate builds the relation grid and
 * then fills the form from that bean when present. City and time come from lazily created dialogs,
 * the relation from either a preset grid cell or a free-text "other" field, and onSmsSaveClick
 * validates everything before handing it to SmsPresenter, whose finishWithSuccess callback closes
 * the screen.
 */
package cn.lannenia.weather.module.vip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.data.DistrictDatabase;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.module.vip.component.adapter.SmsRelationAdapter;
import cn.lannenia.weather.module.vip.component.dialog.SelectSmsAddressDialog;
import cn.lannenia.weather.module.vip.component.dialog.SelectSmsTimeDialog;
import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.presenter.SmsPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.SmsView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;

public class VipSmsEditActivity extends BaseActivity<SmsPresenter, SmsView> implements SmsView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.relation_other_txt)
    TextView mRelationOtherTxt;
    @BindView(R.id.other_name_txt)
    EditText mOtherNameTxt;
    @BindView(R.id.sms_name_txt)
    EditText mSmsNameTxt;
    @BindView(R.id.sms_phone_txt)
    EditText mSmsPhoneTxt;
    @BindView(R.id.sms_address_txt)
    TextView mSmsAddressTxt;
    @BindView(R.id.sms_time_txt)
    TextView mSmsTimeTxt;

    /**
     * Holds the preset relations from sms_relation_array; its selected position is -1 whenever the
     * "other" option is chosen.
     */
    private SmsRelationAdapter relationAdapter;

    private SelectSmsAddressDialog addressDialog;
    private SelectSmsTimeDialog timeDialog;

    /**
     * Set from the district database for an existing entry, by showCity from the presenter, or by
     * the address dialog; saving is refused while it is null.
     */
    private City selectedCity;
    /**
     * Defaults to 09:00 for a new entry and is replaced by the bean's time when editing.
     */
    private String sendTime = "09:00";

    private void fillFromIntent() {
        Intent data = getIntent();
        SmsRelationBean bean = (SmsRelationBean) data.getSerializableExtra("extra_subscribe_sms");

        if (bean != null) {
            mSmsNameTxt.setText(bean.user_name);
            mSmsPhoneTxt.setText(bean.phone);
            mSmsAddressTxt.setText(bean.city_name);
            mSmsTimeTxt.setText(bean.send_time);

            // A relation equal to a preset string selects that cell; anything else, such as a
            // custom relation typed earlier, reopens the "other" field holding that text.
            int index = relationAdapter.getData().indexOf(bean.relation);

            // setOtherRelation(false, ...) leaves the adapter selection alone, so calling it after
            // setSelectedPosition keeps the chosen cell.
            if (index >= 0) {
                relationAdapter.setSelectedPosition(index);
                setOtherRelation(false, "");
            } else {
                setOtherRelation(true, bean.relation);
            }

            sendTime = bean.send_time;

            // The lookup is skipped when the district database or its DAO is not available,
            // leaving selectedCity null unless showCity sets it.
            DistrictDatabase db = CityManager.getInstance().districtDatabase;

            if (db != null && db.getDistrictDao() != null) {
                selectedCity = db.getDistrictDao().findCity(bean.city_key);
            }
        }

        // Called for new entries too, with a null bean.
        presenter.loadDbCitiesData(bean);
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), true);
        setToolbarBackground(ContextCompat.getColor(this, R.color.color_transparent));

        LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        lin.topMargin = ScreenUtils.getStatusBarHeight(this);

        setToolbarTitle(R.string.sms_edit_title);

        String[] relations = getResources().getStringArray(R.array.sms_relation_array);

        mSmsTimeTxt.setText(sendTime);

        // Arrays.asList keeps the resource order, so grid positions match the indexes used by
        // fillFromIntent and onSmsSaveClick.
        relationAdapter = new SmsRelationAdapter(Arrays.asList(relations));
        relationAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, i) -> onRelationItemClick(adapter, view, i));
        // Three relation cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(relationAdapter);
    }

    private void onRelationItemClick(BaseQuickAdapter adapter, View view, int position) {
        relationAdapter.setSelectedPosition(position);

        setOtherRelation(false, "");
    }

    private void onCitySelected(City city) {
        selectedCity = city;

        mSmsAddressTxt.setText(city.city_name);
    }

    private void onTimeSelected(String time) {
        sendTime = time;

        if (time != null) {
            mSmsTimeTxt.setText(time);
        }
    }

    /**
     * Keeps the two relation modes exclusive: choosing "other" clears the grid selection and shows
     * the text field prefilled with custom, null becoming empty; leaving it clears the text, hides
     * the field while keeping its space, and closes the keyboard.
     */
    private void setOtherRelation(boolean selected, String custom) {
        mRelationOtherTxt.setSelected(selected);

        if (selected) {
            relationAdapter.setSelectedPosition(-1);

            mOtherNameTxt.setVisibility(View.VISIBLE);
            mOtherNameTxt.setText(StringUtils.nullToEmpty(custom));
        } else {
            mOtherNameTxt.getText().clear();
            mOtherNameTxt.setVisibility(View.INVISIBLE);
            hideSoftInputFromWindow(mOtherNameTxt);
        }
    }

    public static void start(Context context, SmsRelationBean relationBean) {
        Intent intent = new Intent(context, VipSmsEditActivity.class);
        // relationBean may be null, which fillFromIntent treats as a new entry.
        intent.putExtra("extra_subscribe_sms", relationBean);
        context.startActivity(intent);
    }

    @Override
    protected Class<SmsPresenter> getPresenterClass() {
        return SmsPresenter.class;
    }

    @Override
    protected Class<SmsView> getModelClass() {
        return SmsView.class;
    }

    @Override
    public void showCity(City city) {
        selectedCity = city;
    }

    @Override
    public void finishWithSuccess() {
        EventReporter.reportAction(this, -102L, 11);

        finishIfAlive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_edit);
        ButterKnife.bind(this);

        initViews();
        fillFromIntent();
    }

    @OnClick(R.id.relation_other_txt)
    public void onRelationOtherClick() {
        setOtherRelation(true, "");
    }

    @OnClick(R.id.sms_address_txt)
    public void onSmsAddressClick() {
        // The dialog is created once and reused; the current city and a fresh listener are passed
        // on every open, so it starts from the present choice.
        if (addressDialog == null) {
            addressDialog = new SelectSmsAddressDialog(this);
        }

        addressDialog.setSelectedCity(selectedCity)
                .setListener(city -> onCitySelected(city))
                .showIfAlive(this);
    }

    @OnClick(R.id.sms_save_btn)
    public void onSmsSaveClick() {
        String relation = null;
        // A preset cell takes precedence over the "other" field; with neither chosen, relation
        // stays null and the first check below stops the save.
        int index = relationAdapter.getSelectedPosition();

        if (index >= 0) {
            relation = relationAdapter.getItem(index);
        } else if (mRelationOtherTxt.isSelected()) {
            relation = mOtherNameTxt.getText().toString();
        }

        // Checks run in the order relation, name, phone present, phone format, city; the first
        // failure shows its toast and nothing is sent.
        if (StringUtils.isEmpty(relation)) {
            showToast(R.string.sms_relation_title);
            return;
        }

        String name = mSmsNameTxt.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast(R.string.sms_content_name_hint);
            return;
        }

        String phone = mSmsPhoneTxt.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.sms_content_phone_hint);
            return;
        }

        if (!StringUtils.isPhoneNumber(phone)) {
            showToast(R.string.sms_phone_incorrect);
            return;
        }

        if (selectedCity == null) {
            showToast(R.string.sms_content_address_empty);
            return;
        }

        // sendTime is still the 09:00 default if no time was ever picked for a new entry.
        presenter.addOrUpdateRelation(name, relation, phone, selectedCity, sendTime);
    }

    @OnClick(R.id.sms_time_txt)
    public void onSmsTimeClick() {
        if (timeDialog == null) {
            timeDialog = new SelectSmsTimeDialog(this);
        }

        timeDialog.setSelectedTime(sendTime)
                .setListener(time -> onTimeSelected(time))
                .showIfAlive(this);
    }
}
