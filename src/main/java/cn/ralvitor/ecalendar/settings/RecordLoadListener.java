package cn.ralvitor.ecalendar.settings;

import java.util.List;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.tools.record.RecordLoader;

/** A loaded page goes to the screen's handler (RefreshHandler); the footer shows while more pages are left. */
class RecordLoadListener implements RecordLoader.Listener {
    private final ConfigureNote2x2Activity activity;

    RecordLoadListener(ConfigureNote2x2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<EcalendarTableDataBean> records, int page, boolean more) {
        activity.footerVisible = more;
        activity.handler.obtainMessage(0, records).sendToTarget();
    }
}
