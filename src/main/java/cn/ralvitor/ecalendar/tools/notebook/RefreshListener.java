package cn.ralvitor.ecalendar.tools.notebook;

/** The notebook tab's host hears when the tab's lock goes up (false) or comes down (true). */
public interface RefreshListener {
    void onUnlockChanged(boolean unlocked);
}
