/*
 * Handles taps on the birthday import list in settings. Position 0 opens the OAuth screen. Every
 * other position passes each notice queried under 1003 to updateFlag with 7, then signals a data
 * change and starts a sync.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;

/** Item 0 signs in to Renren (result 2); item 1 deletes every birthday (sub_catid 1003). */
class ImportBirthdayListener implements AdapterView.OnItemClickListener {
    private final SettingsActivity activity;

    ImportBirthdayListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The OAuth screen is started with oauthType 3 and request code 2, so its answer comes
            // back to the settings activity's result callback under code 2.
            activity.startActivityForResult(new Intent(activity, OauthManagerActivity.class).putExtra("oauthType", 3), 2);
            return;
        }
        EventDbManager db = EventDbManager.getInstance(activity);
        Cursor c = NoticeDao.getInstance(activity).queryTodos(1003);
        while (c.moveToNext()) db.updateFlag(c.getInt(0), 7, 0, true);
        c.close();
        ApplicationManager.notifyDataChanged();
        SynService.startSync(activity);
    }
}
