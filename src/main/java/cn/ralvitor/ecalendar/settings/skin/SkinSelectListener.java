package cn.ralvitor.ecalendar.settings.skin;

/** A theme was put to use: the skin screen reports a change. */
public class SkinSelectListener {
    private final DiySkinActivity activity;

    public SkinSelectListener(DiySkinActivity activity) {
        this.activity = activity;
    }

    void onSelected() {
        activity.handler.sendEmptyMessage(1);
    }
}
