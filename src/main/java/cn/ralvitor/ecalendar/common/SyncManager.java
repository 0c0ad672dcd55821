package cn.ralvitor.ecalendar.common;

/** Whether the calendar turned the system's master sync on, so it turns it off again on exit. */
public class SyncManager {
    public static boolean masterSyncTurnedOn = false;
}
