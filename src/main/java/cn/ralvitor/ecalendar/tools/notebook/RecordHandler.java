/*
 * Runs on the main looper, so any thread can send these messages and the views still change on the
 * UI thread. Each case rebuilds its part of the screen from the activity's fields, so a sender
 * must set those fields (pictures, peoplesList, catId, placeName, address) before it sends. Only
 * the lunar text travels in the message itself, as obj.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;

/**
 * The record editor's messages: 1 read the record in; 10 the pictures changed, 2000 none are
 * left; 2002 the people changed; 2003 the start's lunar day; 2005 the group; 2006 the place.
 */
class RecordHandler extends Handler {
    private final AddRecordActivity activity;

    RecordHandler(AddRecordActivity activity) {
        // Binding to the main looper lets LunarConvertThread post 2003 from its own thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.initData();
                break;
            case 10:
                activity.pictureLayout.setVisibility(View.VISIBLE);
                // Old grids are removed first; without this, each 10 would stack another grid
                // under the last.
                activity.pictureLayout.removeAllViews();
                activity.picturesHelper = new RecordPicturesHelper(activity);
                // Five thumbnails to a row, at most twelve pictures, editable so the add slot can
                // show.
                activity.picturesHelper.init(5, activity.pictures, 12, true);
                activity.picturesHelper.setRecordsPicturesListener(activity.recordPicturesListener);
                activity.pictureLayout.addView(activity.picturesHelper.getRecordsPicturesView());
                break;
            case 2000:
                // The list is emptied too, so a later 10 starts from no pictures.
                activity.pictures.clear();
                activity.pictureLayout.removeAllViews();
                activity.pictureLayout.setVisibility(View.GONE);
                break;
            case 2002:
                // The people are reloaded before the view is rebuilt from peoplesList.
                activity.loadPeoples();
                activity.peopleListLayout.removeAllViews();
                RecordPeoplesView peoples = new RecordPeoplesView(activity);
                // Five to a row; with a maximum of ten, the add cell hides once the list holds
                // eleven or more entries.
                peoples.init(5, activity.peoplesList, 10);
                peoples.setRecordsPicturesListener(activity.recordPeoplesListener);
                activity.peopleListLayout.addView(peoples.getRecordsPeoplesView());
                activity.peopleLine.setVisibility(View.VISIBLE);
                break;
            case 2003:
                activity.setTitle((String) msg.obj);
                break;
            case 2005:
                // A catId of -1 shows the default group's name.
                activity.groupText.setText(activity.catId == -1 ? activity.getString(R.string.defaultgroup) : activity.getGroupName(activity.catId));
                break;
            case 2006:
                // With neither a place name nor an address, the whole place row and its line hide.
                boolean none = TextUtils.isEmpty(activity.placeName) && TextUtils.isEmpty(activity.address);
                activity.addressLayout.setVisibility(none ? View.GONE : View.VISIBLE);
                activity.addressLine.setVisibility(none ? View.GONE : View.VISIBLE);
                // For example, an empty placeName with address "X" shows "X" as the name and hides
                // the detail line.
                activity.addressNameText.setText(TextUtils.isEmpty(activity.placeName) ? activity.address : activity.placeName);
                activity.addressDetailText.setText(activity.address);
                activity.addressDetailText.setVisibility(TextUtils.isEmpty(activity.placeName) || TextUtils.isEmpty(activity.address) ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
