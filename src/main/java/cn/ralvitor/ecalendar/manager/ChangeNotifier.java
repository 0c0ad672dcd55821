package cn.ralvitor.ecalendar.manager;

/** Tells a screen that the settings it shows changed. */
public class ChangeNotifier {
    public interface ChangeListener {
        void onChanged();
    }
}
