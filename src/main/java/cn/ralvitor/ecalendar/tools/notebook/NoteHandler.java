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
        AddRichNoteActivity a = activity;
        switch (msg.what) {
            case 1:
                EcalendarTableNoteBook note = (EcalendarTableNoteBook) msg.obj;
                a.mNotebook = note;
                a.mTempNote = note.note;
                a.mTempImage = note.image;
                a.mTempTitle = note.title;
                a.mTempCatId = note.catId;
                a.mTempYear = note.syear;
                a.mTempMonth = note.smonth;
                a.mTempDate = note.sdate;
                a.mTempHour = note.shour;
                a.mTempMinute = note.sminute;
                a.showNoteBook(note);
                break;
            case 3:
                NoteBookMediaBean bean = (NoteBookMediaBean) msg.obj;
                a.mNotebook.picList.add(bean);
                a.mBody.insertImage(bean.path, a);
                break;
            case 4:
            case 12:
                if (msg.obj instanceof Spanned) {
                    a.mBody.setSpannedText((Spanned) msg.obj);
                    a.mTempTitle = a.mBody.getTextHTML().trim();
                }
                a.loadingView.setVisibility(View.GONE);
                break;
            case 7:
                StringBuffer html = new StringBuffer();
                Matcher m = IMG.matcher(a.mBody.getTextHTML());
                while (m.find()) {
                    boolean kept = false;
                    for (NoteBookMediaBean pic : a.mNotebook.picList) {
                        kept |= m.group(1).startsWith(pic.path);
                    }
                    m.appendReplacement(html, kept ? Matcher.quoteReplacement(m.group()) : "");
                }
                m.appendTail(html);
                a.mBody.setSpannedText(HtmlParser.fromHtml(html.toString(), a.mBody.imageGetter, null, a));
                a.mLoadAfterChanged = true;
                break;
            case 8:
                a.mBody.append(((Intent) msg.obj).getStringExtra(Intent.EXTRA_TEXT));
                break;
            case 9:
                a.handleImageUri((Uri) ((Intent) msg.obj).getParcelableExtra(Intent.EXTRA_STREAM));
                break;
            case 11:
                a.loadingView.setVisibility(View.VISIBLE);
                break;
            case 13:
                a.mMainLL.setVisibility(View.GONE);
                a.mRecordLL.setVisibility(View.VISIBLE);
                break;
            case 61:
                a.updateScrollRange(a.mScrollY);
                break;
        }
    }
}
