package cn.ralvitor.ecalendar.common;

/** Base of the calendar's plain screens; same hooks and calls as EFragmentActivity. */
public class EActivity extends EFragmentActivity {
    public void close() {
        exitActivity();
    }
}
