/*
 * Implemented by a host that is told the new int type whenever it changes.
 */
package cn.ralvitor.ecalendar;

public interface NoticeHost {
    void onTypeChanged(int type);
}
