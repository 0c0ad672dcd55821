/*
 * Keeps nothing and does nothing beyond construction; the context is ignored.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/** 记事列表的助手; 调用方只创建它 */
public class NoteHelper {
    public NoteHelper(Context context) {
    }
}
