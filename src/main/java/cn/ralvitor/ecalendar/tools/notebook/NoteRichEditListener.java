/*
 * Reacts to taps and deletions inside the note's rich text by acting on the activity's notebook
 * lists. Taps look the key up first among recordings, then among pictures. A picture opens the
 * viewer over all pictures, and a checklist opens the checklist editor with its items. Deletions
 * take the bean out of its list and, when it already has a media id, keep it as a "D" entry in the
 * matching deletion list and mark the note as changed. editorHelper holds the tapped checklist
 * span, or null after a plain text tap.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.common.TodoSpan;

import java.util.ArrayList;

/**
 * Taps and deletions in the note's text: a recording plays, a picture opens the picture viewer
 * (request 6, which reports removed pictures), a removed picture or recording leaves the note (kept
 * as a deletion when already uploaded), a checklist opens for editing with its items (request 103).
 */
class NoteRichEditListener implements MyRichEditText.RichEditListener {
    private final AddRichNoteActivity activity;

    NoteRichEditListener(AddRichNoteActivity activity) {
        this.activity = activity;
    }

    /**
     * Matches on either the media id or the local path. A null list gives null, and key must not
     * be null.
     */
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
            // Recordings are matched on the raw id, before any picture lookup.
            activity.showImageFragment(bean.path);
            return;
        }
        ArrayList<NoteBookMediaBean> pics = activity.mNotebook.picList;
        bean = find(pics, mediaId.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""));
        if (bean != null) {
            // Paths keep the list's order, so the index of bean in pics is its page in the viewer.
            String[] paths = new String[pics.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = pics.get(i).path;
            }
            Intent intent = new Intent(activity, ImageViewer.class);
            intent.putExtra("pic_paths", paths);
            intent.putExtra("position", pics.indexOf(bean));
            intent.putExtra("isAddNoteActivity", true);
            activity.startActivityForResult(intent, 6);
        }
    }

    @Override
    public void onMediaDeleted(String mediaId) {
        NoteBookMediaBean bean = find(activity.mNotebook.voiceList, mediaId);
        if (bean != null) {
            activity.mNotebook.voiceList.remove(bean);
            // Only a bean with a non-empty media id exists beyond this device, so only that one is
            // kept as a deletion. A local-only bean is just dropped.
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
        // Kept so the edited checklist coming back from request 103 can replace this span.
        activity.editorHelper = span;
        ArrayList<String> contents = new ArrayList<>();
        ArrayList<String> checkeds = new ArrayList<>();
        // contents and checkeds are parallel lists, one entry per item in span order.
        for (NoteBookTodoBean todo : span.todos) {
            contents.add(todo.content);
            checkeds.add(todo.checked);
        }
        Intent intent = new Intent(activity, TodoActivity.class).putExtra("isEdit", true);
        intent.putStringArrayListExtra("contents", contents).putStringArrayListExtra("checkeds", checkeds);
        activity.startActivityForResult(intent, 103);
    }

    @Override
    public void onTextClick() {
        activity.editorHelper = null;
    }
}
