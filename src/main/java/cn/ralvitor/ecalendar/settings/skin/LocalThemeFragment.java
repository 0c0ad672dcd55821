package cn.ralvitor.ecalendar.settings.skin;

/** DiySkinActivity's second tab: the widget skins. */
public class LocalThemeFragment extends WidgetSkinFragment {
    public void refresh() {
        refreshSkins();
    }
}
