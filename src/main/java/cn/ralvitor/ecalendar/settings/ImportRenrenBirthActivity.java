package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** Renren friends' birthdays: Renren's friend API can't be had, so, like its sign-in stand-in, the import reports failure. */
public class ImportRenrenBirthActivity extends EFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarUtils.showToast(this, R.string.import_error);
        finish();
    }
}
