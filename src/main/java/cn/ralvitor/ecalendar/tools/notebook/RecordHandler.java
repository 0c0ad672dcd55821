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
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AddRecordActivity a = activity;
        switch (msg.what) {
            case 1:
                a.initData();
                break;
            case 10:
                a.pictureLayout.setVisibility(View.VISIBLE);
                a.pictureLayout.removeAllViews();
                a.picturesHelper = new RecordPicturesHelper(a);
                a.picturesHelper.init(5, a.pictures, 12, true);
                a.picturesHelper.setRecordsPicturesListener(a.recordPicturesListener);
                a.pictureLayout.addView(a.picturesHelper.getRecordsPicturesView());
                break;
            case 2000:
                a.pictures.clear();
                a.pictureLayout.removeAllViews();
                a.pictureLayout.setVisibility(View.GONE);
                break;
            case 2002:
                a.loadPeoples();
                a.peopleListLayout.removeAllViews();
                RecordPeoplesView peoples = new RecordPeoplesView(a);
                peoples.init(5, a.peoplesList, 10);
                peoples.setRecordsPicturesListener(a.recordPeoplesListener);
                a.peopleListLayout.addView(peoples.getRecordsPeoplesView());
                a.peopleLine.setVisibility(View.VISIBLE);
                break;
            case 2003:
                a.setTitle((String) msg.obj);
                break;
            case 2005:
                a.groupText.setText(a.catId == -1 ? a.getString(R.string.defaultgroup) : a.getGroupName(a.catId));
                break;
            case 2006:
                boolean none = TextUtils.isEmpty(a.placeName) && TextUtils.isEmpty(a.address);
                a.addressLayout.setVisibility(none ? View.GONE : View.VISIBLE);
                a.addressLine.setVisibility(none ? View.GONE : View.VISIBLE);
                a.addressNameText.setText(TextUtils.isEmpty(a.placeName) ? a.address : a.placeName);
                a.addressDetailText.setText(a.address);
                a.addressDetailText.setVisibility(TextUtils.isEmpty(a.placeName) || TextUtils.isEmpty(a.address) ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
