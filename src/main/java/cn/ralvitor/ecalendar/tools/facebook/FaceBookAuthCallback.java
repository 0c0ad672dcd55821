/*
 * Holds, in one static field, the listener that authorisation success or cancellation is reported
 * to.
 */
package cn.ralvitor.ecalendar.tools.facebook;

/** Facebook 授权结果的接收者 (授权页完成或取消时通知) */
public class FaceBookAuthCallback {
    public static AuthListener listener;

    public interface AuthListener {
        void onSuccess(String accessToken);

        void onCancel();
    }
}
