package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.common.TodoSpan;

import java.util.ArrayList;

/**
 * Taps and deletions in the note's text: a recording plays, a removed picture or recording
 * leaves the note (kept as a deletion when already uploaded), a checklist opens for editing.
 */
class NoteRichEditListener implements MyRichEditText.RichEditListener {
    private final AddRichNoteActivity activity;

    NoteRichEditListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    private NoteBookMediaBean find(ArrayList<NoteBookMediaBean> list, String key) {
        if (list != null) {
            for (NoteBookMediaBean bean : list) {
                if (key.equals(bean.mideaId) || key.equals(bean.path)) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void onMediaClick(String mediaId) {
        NoteBookMediaBean bean = find(activity.mNotebook.voiceList, mediaId);
        if (bean != null) {
            activity.showImageFragment(bean.path);
        }
    }

    @Override
    public void onMediaDeleted(String mediaId) {
        NoteBookMediaBean bean = find(activity.mNotebook.voiceList, mediaId);
        if (bean != null) {
            activity.mNotebook.voiceList.remove(bean);
            if (!"".equals(bean.mideaId)) {
                bean.action = "D";
                activity.mNotebook.deleteVoiceList.add(bean);
            }
            activity.mLoadAfterChanged = true;
        }
    }

    @Override
    public void onImageDeleted(String path) {
        NoteBookMediaBean bean = find(activity.mNotebook.picList, path);
        if (bean != null) {
            activity.mNotebook.picList.remove(bean);
            if (!"".equals(bean.mideaId)) {
                bean.action = "D";
                activity.mNotebook.deletePicList.add(bean);
            }
            activity.mLoadAfterChanged = true;
        }
    }

    @Override
    public void onSpanClick(TodoSpan span) {
        activity.editorHelper = span;
        activity.startActivityForResult(new Intent(activity, TodoActivity.class), 103);
    }

    @Override
    public void onTextClick() {
        activity.editorHelper = null;
    }
}
