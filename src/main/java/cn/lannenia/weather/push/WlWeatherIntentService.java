/*
 * Receives callbacks from the igexin push SDK's intent service. A newly assigned client id is
 * stored as the device's custom value, push tags are synced and a registration event is reported.
 * A transmitted message whose JSON has a c object is handed to PushMessageHandler and counted. The
 * remaining callbacks are empty.
 */
package cn.lannenia.weather.push;

import android.content.Context;

import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.repository.WeatherRepository;
import cn.lannenia.wlweather.support.DeviceInfo;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

public class WlWeatherIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Logger.info("Receive push cid is [" + clientId + "]");
        DeviceInfo.setCustomValue(clientId);
        WeatherRepository.syncPushTags();
        EventReporter.reportCustom(context, "push_register", -1L, 9);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();

        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Logger.info("Receive push message ：[" + data + "]");
            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONObject c = jsonObj.optJSONObject("c");
                // Payloads without a c object are logged but otherwise ignored, matching
                // PushMessageHandler's own need for c.
                if (c != null) {
                    // The parsed object is re-serialized, so the handler receives the JSON as
                    // org.json writes it rather than the raw string.
                    PushMessageHandler.handleMessage(context, jsonObj.toString(), messageId, taskId);
                    EventReporter.reportCustom(context, "push_msg_receive", -1L, 9);
                }
            } catch (Exception e) {
                // Invalid JSON lands here and is only logged.
                Logger.error(e.getMessage());
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }
}
