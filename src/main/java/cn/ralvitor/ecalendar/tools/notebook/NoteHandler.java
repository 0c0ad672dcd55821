/*
 * Runs on the main thread and applies the note editor's background results to AddRichNoteActivity.
 * Loading the stored note fills both mNotebook and the mTemp fields. Picture and body messages
 * edit mBody, whose HTML is also the source of the title.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.HtmlParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The note editor's messages: 1 the stored note is read; 3 a picture is ready, 4 all are; 7 the
 * picture viewer removed some; 8/9 text or a picture shared to the app; 11/12 the body's pictures
 * are being fetched / the body is ready; 13 the player is up; 61 the keyboard went away.
 */
class NoteHandler extends Handler {
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"(?:file://)?([^\"]*)\"[^>]*>", Pattern.CASE_INSENSITIVE);
    private final AddRichNoteActivity activity;

    NoteHandler(AddRichNoteActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                EcalendarTableNoteBook note = (EcalendarTableNoteBook) msg.obj;
                activity.mNotebook = note;
                // The mTemp fields hold the note's values as they were read, kept apart from
                // mNotebook.
                activity.mTempNote = note.note;
                activity.mTempImage = note.image;
                activity.mTempTitle = note.title;
                activity.mTempCatId = note.catId;
                activity.mTempYear = note.syear;
                activity.mTempMonth = note.smonth;
                activity.mTempDate = note.sdate;
                activity.mTempHour = note.shour;
                activity.mTempMinute = note.sminute;
                activity.showNoteBook(note);
                break;
            case 3:
                NoteBookMediaBean bean = (NoteBookMediaBean) msg.obj;
                // The picture is added to the list before it is put into the text, so both stay in
                // step.
                activity.mNotebook.picList.add(bean);
                activity.mBody.insertImage(bean.path, activity);
                break;
            case 4:
            case 12:
                if (msg.obj instanceof Spanned) {
                    activity.mBody.setSpannedText((Spanned) msg.obj);
                    // The title is taken from the body's HTML once the new text is in place.
                    activity.mTempTitle = activity.mBody.getTextHTML().trim();
                }
                // The loading view is hidden even when no text came with the message.
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 7:
                StringBuffer html = new StringBuffer();
                Matcher m = IMG.matcher(activity.mBody.getTextHTML());
                // Each img tag stays only if its path starts with the path of a picture still in
                // picList; for example, with picList holding /a.jpg only, tags for /a.jpg stay and
                // those for /b.jpg are dropped.
                while (m.find()) {
                    boolean kept = false;
                    for (NoteBookMediaBean pic : activity.mNotebook.picList) {
                        // The loop does not stop at the first match; |= keeps kept true once any
                        // picture matches.
                        kept |= m.group(1).startsWith(pic.path);
                    }
                    // quoteReplacement stops any $ or \ inside the tag from being read as group
                    // references.
                    m.appendReplacement(html, kept ? Matcher.quoteReplacement(m.group()) : "");
                }
                // appendTail copies the text after the last tag, which would otherwise be lost.
                m.appendTail(html);
                activity.mBody.setSpannedText(HtmlParser.fromHtml(html.toString(), activity.mBody.imageGetter, null, activity));
                // The body changed without typing, so it is marked changed.
                activity.mLoadAfterChanged = true;
                break;
            case 8:
                activity.mBody.append(((Intent) msg.obj).getStringExtra(Intent.EXTRA_TEXT));
                break;
            case 9:
                // The shared picture comes in as the EXTRA_STREAM uri of the forwarded intent.
                activity.handleImageUri((Uri) ((Intent) msg.obj).getParcelableExtra(Intent.EXTRA_STREAM));
                break;
            case 11:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 13:
                activity.mMainLL.setVisibility(View.GONE);
                activity.mRecordLL.setVisibility(View.VISIBLE);
                break;
            case 61:
                // mScrollY is the last stored scroll position, used here because the keyboard's
                // closing changed the visible height.
                activity.updateScrollRange(activity.mScrollY);
                break;
        }
    }
}
