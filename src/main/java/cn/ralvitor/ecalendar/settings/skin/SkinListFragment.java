package cn.ralvitor.ecalendar.settings.skin;

/** DiySkinActivity's first tab: the background themes; the listener hears when one is put to use. */
public class SkinListFragment extends BgSettingFragment {
    SkinSelectListener selectListener;

    public void setSelectListener(SkinSelectListener listener) {
        selectListener = listener;
    }
}
