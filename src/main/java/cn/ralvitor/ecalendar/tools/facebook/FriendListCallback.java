/*
 * On authorisation success, fetches friends with the token on a new thread, using the application
 * context. On cancel, finishes the import screen.
 */
package cn.ralvitor.ecalendar.tools.facebook;

/** 授权成功后用凭据取好友 (后台线程); 取消时关闭页面 */
class FriendListCallback implements FaceBookAuthCallback.AuthListener {
    private final ImportFaceBookBirthdayActivity activity;

    FriendListCallback(ImportFaceBookBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String accessToken) {
        new Thread(() -> activity.fetchFriendsWithToken(activity.appContext, accessToken)).start();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
