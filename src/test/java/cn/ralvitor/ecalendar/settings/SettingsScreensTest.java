/*
 * Robolectric tests that drive settings-area screens end to end. Each test builds an activity with
 * Robolectric, clicks its views, and checks the outcome in the shared stores (SettingsManager,
 * NoticeDao, AlarmHelper), in widget views, or on the stubbed server. Tests that touch the network
 * call StubApi.use() first, then poll with StubApi.await until background work shows up in a
 * field. BirthdayProvider stands in for the contacts provider, and find() locates views inside
 * dialogs.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannenia.weather.module.weather.StubApi;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.myday.MonthPageView;
import cn.ralvitor.ecalendar.update.UpdateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Contacts with a birthday event: one with a year, one without. */
    public static class BirthdayProvider extends SettingsJobsTest.AudioProvider {
        /**
         * Ignores the uri, selection and sort order. It builds its rows in the caller's
         * projection, so the projection must have two columns, name then date. The second date has
         * no year part.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {"Li Si", "1990-05-12"});
            c.addRow(new Object[] {"Wang Wu", "--11-03"});
            return c;
        }
    }

    @Test
    public void weekStartChosenInSettingsReachesTheMonthGrid() {
        // setup() takes the activity through create, start and resume, so the checkbox already
        // shows the stored week start.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox weekFirst = settings.findViewById(R.id.checkBox_settings_weekfirst);
        assertFalse(weekFirst.isChecked());
        weekFirst.performClick();
        // Clicking the box is enough to write week start 1 into SettingsManager, with no save
        // button.
        assertEquals(1, SettingsManager.getInstance(settings).getWeekStart());
        // A second, fresh activity reads the stored value back, which shows the choice persisted
        // and is not just the first screen's view state.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox_settings_weekfirst)).isChecked());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is built for 10 March 2026 on a plain host activity, apart from the settings
        // screen, so the grid can only learn the week start from the stored setting.
        MonthPageView page = new MonthPageView(host, true, (y, m, d) -> { }, null, 2026, 3, 10,
                ImageLoader.getInstance(host), null, null);
        host.setContentView(page.getView());
        FreshState.settle();
        // 1 March 2026 is a Sunday: last in a Monday-first row
        MyMonthView grid = (MyMonthView) page.getView().findViewWithTag(page.year * 12 + page.month - 1 - 1900 * 12);
        // In a Monday-first row, index 5 is the Saturday before the month starts, so its
        // normalDate is 0. Index 6, the Sunday, holds day 1.
        assertEquals(0, grid.getData().get(5).normalDate);
        assertEquals(1, grid.getData().get(6).normalDate);
    }

    @Test
    public void aboutScreenFindsTheNewerReleaseOfTheUpdateServer() {
        StubApi.use();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Before the click, no newer version is known, so the later values can only come from the
        // check the click starts.
        assertFalse(UpdateChecker.getInstance(about).hasNewVersion());
        about.findViewById(R.id.ll_about_update).performClick();
        // The update check is asynchronous, so the test waits for versionInfo instead of asserting
        // right after the click.
        StubApi.await(() -> about.versionInfo != null);
        assertEquals("1.1", about.versionInfo.version);
        assertTrue(about.versionInfo.url.endsWith("/update/file/ecalendar-1.1.apk"));
        // The same version must reach the field, the on-screen label and the UpdateChecker
        // singleton.
        assertEquals("1.1", about.newVersionCodeText.getText().toString());
        assertEquals("1.1", UpdateChecker.getInstance(about).getNewVersionName());
    }

    @Test
    public void contactBirthdaysAreImportedAsYearlyBirthdays() {
        // Registering the fake under the contacts authority makes the screen's contact queries
        // return the two fixed rows.
        Robolectric.setupContentProvider(BirthdayProvider.class, ContactsContract.AUTHORITY);
        // Without this grant, the screen is not allowed to read contacts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ImportBirthdayActivity screen = Robolectric.buildActivity(ImportBirthdayActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // Both rows are listed, including the one whose date has no year.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.button_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        Cursor c = NoticeDao.getInstance(screen).queryTodos(1003);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Li Si", c.getString(c.getColumnIndex("title")));
        assertEquals(1990, c.getInt(c.getColumnIndex("syear")));
        assertEquals(5, c.getInt(c.getColumnIndex("smonth")));
        assertEquals(12, c.getInt(c.getColumnIndex("sdate")));
        // Month 5 and date 12 come from "1990-05-12"; cycle 1 is the repeat value the test expects
        // for a yearly birthday.
        assertEquals(1, c.getInt(c.getColumnIndex("cycle")));
        c.close();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = SettingsJobsTest.NoWallpaper.class)
    public void monthWidgetsAreDrawnWithTheirOwnTransparency() {
        org.robolectric.shadows.ShadowAppWidgetManager widgets =
                shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Two widgets with separate ids let each keep its own settings.
        int[] ids = widgets.createWidgets(cn.ralvitor.ecalendar.widget.myWidget_Month.class, R.layout.widget_month, 2);
        int[] percents = {40, 100};
        for (int i = 0; i < 2; i++) {
            // The configure screen finds its widget through the EXTRA_APPWIDGET_ID extra, one
            // screen per id.
            ConfigureMonthActivity screen = Robolectric.buildActivity(ConfigureMonthActivity.class, new android.content.Intent()
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, ids[i])).setup().get();
            ((android.widget.SeekBar) screen.findViewById(R.id.sb_widgetset_seekBar)).setProgress(percents[i]);
            screen.findViewById(R.id.btn_widgetset_save).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        }
        // Widget updates are posted to the main looper, so they must run before the views are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("1102", cn.ralvitor.ecalendar.common.AlarmHelper.getInstance(RuntimeEnvironment.getApplication()).getString("widget" + ids[0]));
        // 40 percent of 255 gives 102; 100 percent gives 255. This shows each widget used its own
        // setting.
        assertEquals(102, ((android.widget.ImageView) widgets.getViewFor(ids[0]).findViewById(R.id.img_widget_month_bg)).getImageAlpha());
        assertEquals(255, ((android.widget.ImageView) widgets.getViewFor(ids[1]).findViewById(R.id.img_widget_month_bg)).getImageAlpha());
        assertTrue(((TextView) widgets.getViewFor(ids[1]).findViewById(R.id.tv_widget_month_days)).getText().toString().contains(" 28"));
    }

    @Test
    public void gameCentreListsCategoriesAndGamesAndDownloadsOne() {
        StubApi.use();
        AppsAndGameActivity centre = Robolectric.buildActivity(AppsAndGameActivity.class).setup().get();
        // The centre loads its data asynchronously; peacockData being set marks the first response
        // as done.
        StubApi.await(() -> centre.peacockData != null);
        assertEquals(2, centre.featuredPage.listView.getCount());
        // A click on the first recommended category starts the category list, and the test
        // captures that intent instead of letting it run.
        centre.recommendPage.listView.performItemClick(null, 0, 0);
        android.content.Intent cat = shadowOf(centre).getNextStartedActivity();
        assertEquals("puzzle", cat.getStringExtra("catKey"));

        AGamesListInCatActivity list = Robolectric.buildActivity(AGamesListInCatActivity.class, cat).setup().get();
        // Two games are loaded while gameCount reports 3.
        StubApi.await(() -> list.games.size() == 2);
        assertEquals(3, list.gameCount);
        list.listView.performItemClick(null, 1, 1);
        android.content.Intent detail = shadowOf(list).getNextStartedActivity();

        AppsGamesDetailActivity game = Robolectric.buildActivity(AppsGamesDetailActivity.class, detail).setup().get();
        assertEquals("消消乐", ((TextView) game.findViewById(R.id.appname)).getText().toString());
        // The install click queues a download task keyed by the game's downloadUrl.
        game.findViewById(R.id.layout_appinstall).performClick();
        assertTrue(jallalor.mobi.market.download.DownloadQueue.getTask(game.downloadUrl) != null);
        assertTrue(game.downloadUrl.endsWith("/market/file/example.games.match.apk?size=6144"));

        // the download service the click starts fills the install bar to the end
        android.content.Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run a started service by itself, so the captured intent is
        // delivered by hand, with flags 0 and start id 1.
        Robolectric.buildService(jallalor.mobi.market.download.DownloadMarketService.class, download).create().startCommand(0, 1);
        android.widget.ProgressBar bar = game.findViewById(R.id.install_progressBar);
        // The bar must reach 100 and end in determinate mode.
        StubApi.await(() -> bar.getProgress() == 100);
        assertFalse(bar.isIndeterminate());
    }

    @Test
    public void recoveryBringsBackTheEventsOfTheBackup() {
        NoticeDao dao = NoticeDao.getInstance(RuntimeEnvironment.getApplication());
        cn.ralvitor.ecalendar.bean.EcalendarTableDataBean bean = new cn.ralvitor.ecalendar.bean.EcalendarTableDataBean();
        bean.title = "kept";
        // The insert returns the row id as a long; it is narrowed to match the int that deleteTodo
        // and queryById take.
        int id = (int) dao.insertNotice(bean);
        BackupAndRecoveryActivity screen = Robolectric.buildActivity(BackupAndRecoveryActivity.class).setup().get();
        // The backup must be taken before the delete, or the restore would have nothing to bring
        // back.
        screen.findViewById(R.id.btn_backup).performClick();
        dao.deleteTodo(id);
        screen.findViewById(R.id.btn_recovery).performClick();
        Cursor c = dao.queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals("kept", c.getString(c.getColumnIndex("title")));
        c.close();
    }

    @Test
    public void notebookLockIsTurnedOnByANewGesture() {
        NoteBookLockedActivity screen = Robolectric.buildActivity(NoteBookLockedActivity.class).setup().get();
        // The lock starts off, so a checked box later can only come from the gesture flow.
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBox_locked)).isChecked());
        screen.findViewById(R.id.ll_locked_set).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity.class.getName(), create.intent.getComponent().getClassName());
        // Returns RESULT_OK as if a gesture had been created, which should turn on both the
        // checkbox and the static gestureLockEnabled flag.
        shadowOf(screen).receiveResult(create.intent, Activity.RESULT_OK, null);
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox_locked)).isChecked());
        assertTrue(BackgroundHelper.gestureLockEnabled);
    }

    /**
     * Searches the view tree depth first and returns the first view of the given type. When text
     * is given, the view's text must also equal it. A non-null text is only valid for TextView
     * types, because of the cast. Returns null when nothing matches.
     */
    private static <T extends android.view.View> T find(android.view.View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) v).getChildAt(i), type, text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void editedNickIsSavedToTheAccountServerOnLeaving() throws Exception {
        StubApi.use();
        java.util.HashMap<String, String> q = new java.util.HashMap<>();
        q.put("phone", "13987650123");
        q.put("password", "secret1");
        cn.ralvitor.ecalendar.manager.NetworkUtils net = cn.ralvitor.ecalendar.manager.NetworkUtils.getInstance();
        // Registers a fresh account on the stub server and reads its uid and access token from the
        // data object.
        org.json.JSONObject login = new org.json.JSONObject(net.post(cn.lannenia.wlweather.config.ApiConfig.baseUrl + "account/v1/register", q)).getJSONObject("data");
        // The screen uses these account values when it syncs.
        cn.ralvitor.ecalendar.sync.SyncManager.getInstance(RuntimeEnvironment.getApplication())
                .setAccount(login.getString("uid"), login.getString("acctk"), "13987650123", "0");

        UserInfoSettingsActivity screen = Robolectric.buildActivity(UserInfoSettingsActivity.class).setup().get();
        // Waits for the screen's first sync so the nick edit is not overwritten by it.
        StubApi.await(() -> screen.isSynced);
        screen.findViewById(R.id.ll_nickName).performClick();
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, android.widget.EditText.class, null).setText("小明");
        // The OK button is found by its label, since the dialog's buttons are plain views inside
        // its decor view.
        find(dialog, android.widget.Button.class, screen.getString(android.R.string.ok)).performClick();
        // The edit only changes the label here; the server copy is checked after leaving.
        assertEquals("小明", screen.nickNameText.getText().toString());

        // Leaving opens a confirm dialog, and its syn_go_on button lets the screen upload and
        // finish.
        screen.findViewById(R.id.btn_back).performClick();
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, android.widget.Button.class, screen.getString(R.string.syn_go_on)).performClick();
        // Finishing marks the upload as done, so it is safe to query the server afterwards.
        StubApi.await(screen::isFinishing);
        q.clear();
        q.put("uid", login.getString("uid"));
        q.put("acctk", login.getString("acctk"));
        // Reads the profile back with the same uid and token to prove the nick reached the server.
        assertEquals("小明", new org.json.JSONObject(net.post(cn.lannenia.wlweather.config.ApiConfig.baseUrl + "profile/v1/info", q))
                .getJSONObject("data").getString("nick"));
    }

    @Test
    public void noteWidgetKeepsThePickedNoteAndColour() {
        cn.ralvitor.ecalendar.bean.EcalendarTableDataBean note = new cn.ralvitor.ecalendar.bean.EcalendarTableDataBean();
        note.lineType = 8;
        note.title = "shopping";
        // The stored note is the one row the configure list should show.
        int id = (int) NoticeDao.getInstance(RuntimeEnvironment.getApplication()).insertNotice(note);
        int widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(SettingsJobsTest.Widget.class, R.layout.widget_note_2_2);
        ConfigureNote2x2Activity screen = Robolectric.buildActivity(ConfigureNote2x2Activity.class, new android.content.Intent()
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, widget)).setup().get();
        // Waits until the adapter holds exactly the one note, so position 0 is that note.
        StubApi.await(() -> screen.recordAdapter != null && screen.recordAdapter.getCount() == 1);
        ListView list = screen.findViewById(R.id.lv_widgetnote2x2_list);
        list.performItemClick(null, 0, 0);
        screen.findViewById(R.id.btn_widgetnote2x2_color2).performClick();
        screen.findViewById(R.id.btn_back).performClick();
        // The expected value joins "2" with the note id, so id 5 would give "25".
        assertEquals("2" + id, cn.ralvitor.ecalendar.common.AlarmHelper.getInstance(screen).getString("note" + widget));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
