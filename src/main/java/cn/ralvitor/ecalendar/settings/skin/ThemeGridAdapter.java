package cn.ralvitor.ecalendar.settings.skin;

/** The theme grid's adapter under the name of ThemeSettingFragment's unused second field. */
class ThemeGridAdapter extends ThemeAdapter {
    ThemeGridAdapter(android.app.Activity activity) {
        super(activity);
    }
}
