/*
 * Drives the VIP SMS list and editor screens under Robolectric against the stub server that setUp
 * points ApiConfig at, so relations added or deleted persist on that server between activity
 * instances. addRelation returns only once the list shows one more row than before, so callers can
 * chain it. The tests cover adding a relation, the three-relation limit with a delete, the
 * presenter's city callback thread, and the editor's send-time picker.
 */
package cn.lannenia.weather.module.vip.ui;

import static cn.lannenia.weather.module.mine.ui.PingPlusPayActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.widget.wheel.WheelView;
import cn.lannenia.weather.data.entity.City;
import cn.lannenia.weather.module.vip.component.dialog.SelectSmsTimeDialog;
import cn.lannenia.weather.module.vip.model.bean.SmsRelationBean;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.presenter.SmsPresenter;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.view.SmsView;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

/** Family SMS relations, kept by the server, at most three, with their send time. */
@RunWith(RobolectricTestRunner.class)
public class VipSmsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        // Every request the activities make goes to the stub server started here, since the base
        // URL is overwritten before any activity is built.
        ApiConfig.baseUrl = StubServer.start().url();
        CityManager.appContext = app;
        CityManager.getInstance().initDatabases();
    }

    private VipSmsActivity openList() throws Exception {
        VipSmsActivity list = Robolectric.buildActivity(VipSmsActivity.class, new Intent(app, VipSmsActivity.class)).setup().get();
        // No completion signal is awaited; the list simply gets half a second of wall-clock time
        // to load its relations from the server.
        long loaded = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > loaded);
        return list;
    }

    private static int shown(VipSmsActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** Adds one relation through the editor the list's add button opens. */
    private void addRelation(VipSmsActivity list, String phone) throws Exception {
        int before = shown(list);
        list.findViewById(R.id.sms_add_btn).performClick();
        // Consumes the intent the add button started; Robolectric does not launch it, so the
        // editor is built from it by hand below.
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(VipSmsEditActivity.class.getName(), editIntent.getComponent().getClassName());
        VipSmsEditActivity edit = Robolectric.buildActivity(VipSmsEditActivity.class, editIntent).setup().get();
        // Polls a preference rather than a view, so the form is filled only after something has
        // stored a city update time.
        await(() -> PrefUtils.getLong("pref_city_update_time", 0) > 0);
        ((EditText) edit.findViewById(R.id.sms_name_txt)).setText("妈妈");
        ((EditText) edit.findViewById(R.id.sms_phone_txt)).setText(phone);
        RecyclerView relations = edit.findViewById(R.id.recycler_view);
        relations.findViewHolderForAdapterPosition(0).itemView.performClick();
        edit.findViewById(R.id.sms_address_layout).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        // The address dialog gets 200 ms of wall time before its confirm button is pressed, and
        // the looper is then idled so posted work runs before saving.
        long shownAt = System.currentTimeMillis() + 200;
        await(() -> System.currentTimeMillis() > shownAt);
        address.findViewById(R.id.dialog_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.sms_save_btn).performClick();
        // Two waits: the editor must finish after saving, and then the list, still alive behind
        // it, must grow by exactly one row.
        await(edit::isFinishing);
        await(() -> shown(list) == before + 1);
    }

    @Test
    public void aRelationSavedInTheEditorIsListed() throws Exception {
        VipSmsActivity list = openList();
        int before = shown(list);
        addRelation(list, "13912345678");
        assertEquals(before + 1, shown(list));
    }

    @Test
    public void theFourthRelationIsRefusedAndADeletedOneLeavesTheList() throws Exception {
        VipSmsActivity list = openList();
        // Starts from the count already on the server, so only missing relations are added; with
        // one stored, i runs 1 and 2, adding numbers ending in 1 and 2.
        for (int i = shown(list); i < 3; i++) {
            addRelation(list, "1391234567" + i);
        }
        ShadowToast.reset();
        list.findViewById(R.id.sms_add_btn).performClick();
        // At the limit the add button starts no activity and shows sms_add_limit_toast; the toast
        // log is reset first so an older toast can't match.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(app.getString(R.string.sms_add_limit_toast), ShadowToast.getTextOfLatestToast());

        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sms_delete_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_ok_btn).performClick();
        await(() -> shown(list) == 2);
        // A freshly opened list also shows two rows, so the deletion reached the server and not
        // just the first list's adapter.
        assertEquals(2, shown(openList()));
    }

    @Test
    public void theStoredCityOfARelationReachesTheEditorOnTheMainThread() throws Exception {
        SmsRelationBean bean = new SmsRelationBean();
        bean.city_key = "101010100";
        Boolean[] onMain = {null};
        new SmsPresenter(new SmsView() {
            public void showCity(City city) { onMain[0] = Looper.myLooper() == Looper.getMainLooper(); }
            public void finishWithSuccess() { }
        }).loadDbCitiesData(bean);
        await(() -> onMain[0] != null);
        assertEquals(true, onMain[0]);
    }

    @Test
    public void theSendTimePickedInTheEditorIsShown() {
        VipSmsEditActivity edit = Robolectric.buildActivity(VipSmsEditActivity.class, new Intent(app, VipSmsEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.sms_time_layout).performClick();
        ShadowLooper.idleMainLooper();
        SelectSmsTimeDialog picker = (SelectSmsTimeDialog) ShadowDialog.getLatestDialog();
        WheelView hours = picker.findViewById(R.id.left_wheel);
        WheelView minutes = picker.findViewById(R.id.right_wheel);
        // Wheel positions 7 and 1 are picked by index, so the expected text below is built from
        // the adapters' items at those same indexes.
        hours.setCurrentItem(7);
        minutes.setCurrentItem(1);
        picker.findViewById(R.id.dialog_confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The expected text comes from the picker's own formatTime, so the test checks that the
        // confirmed choice reaches sms_time_txt, not the format itself.
        assertEquals(picker.formatTime(hours.getAdapter().getItem(7), minutes.getAdapter().getItem(1)),
                ((TextView) edit.findViewById(R.id.sms_time_txt)).getText().toString());
    }
}
