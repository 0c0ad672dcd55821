/*
 * Runs the friend fetch off the main thread; the manager reports back through the activity's
 * handler.
 */
package cn.ralvitor.ecalendar.tools.facebook;

/** 取 Facebook 好友及生日, 取完发消息 2 */
class FetchFriendsThread extends Thread {
    private final ImportFaceBookBirthdayActivity activity;

    FetchFriendsThread(ImportFaceBookBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FaceBookManager.getInstance(activity).fetchFriends(activity.handler);
    }
}
