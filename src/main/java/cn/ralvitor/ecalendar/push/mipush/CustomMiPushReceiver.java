/*
 * Handles push callbacks. onReceiveMessage loads the stored alias, marks it as checked in
 * preferences, passes the message payload to PushMessageHandler, then records a topic or an alias.
 * onCommandResult stores the registration id, alias, topic or accept-time window from a command
 * result, but only when c() returns 0.
 */
package cn.ralvitor.ecalendar.push.mipush;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.weather.push.PushMessageHandler;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.d;
import com.xiaomi.mipush.sdk.e;

import java.util.List;

/**
 * 自定义小米推送接收器
 */
public class CustomMiPushReceiver extends PushMessageReceiver {
    private String mRegId;
    /**
     * Starts at -1 and is not reassigned in this class.
     */
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias = "";
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceiveMessage(Context context, e message) {
        // Any exception from preferences, the handler or the message accessors is only logged, so
        // this callback never throws.
        try {
            mAlias = PreferenceStore.getInstance(context).getPushAlias();
            CalendarUtils.log("mAlias:" + mAlias + "----message.getAlias():" + message.d());
            // Set on every message; the alias comparison above is only written to the log.
            PreferenceStore.getInstance(context).setPushAliasChecked();
            mMessage = message.c();
            CalendarUtils.log("小米推送的别名OK");
            CalendarUtils.log("接收小米推送的消息mMessage：" + mMessage);
            PushMessageHandler.handleMessage(context, mMessage, "", message.a());
            // A non-empty topic wins, and the alias is recorded only when e() is empty.
            if (!TextUtils.isEmpty(message.e())) {
                mTopic = message.e();
            } else if (!TextUtils.isEmpty(message.d())) {
                mAlias = message.d();
            }
        } catch (Exception e) {
            CalendarUtils.log("小米推送捕获异常");
        }
    }

    @Override
    public void onCommandResult(Context context, d commandMessage) {
        String command = commandMessage.a();
        List<String> arguments = commandMessage.b();
        // A null or short argument list gives null for the missing positions; a one-element list
        // leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // In each branch, any c() other than 0 leaves every field unchanged.
        if ("register".equals(command)) {
            if (commandMessage.c() == 0) {
                CalendarUtils.log("注册成功");
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (commandMessage.c() == 0) {
                CalendarUtils.log("SET_ALIAS成功:" + mAlias);
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (commandMessage.c() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (commandMessage.c() == 0) {
                CalendarUtils.log("SUBSCRIBE_TOPIC:" + cmdArg1);
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (commandMessage.c() == 0) {
                CalendarUtils.log("--UNSUBSCRIBE_TOPIC:" + cmdArg1);
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // The first argument becomes the start time and the second the end time.
            if (commandMessage.c() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }
}
