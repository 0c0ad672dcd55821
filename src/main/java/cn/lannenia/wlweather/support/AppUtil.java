/*
 * Static helpers: one checks whether a package is installed, one puts plain text on the clipboard,
 * and one sends an image file to WeChat through its open SDK. Each share reads the app id from the
 * manifest meta-data WX_APP_ID and creates a new API object.
 */
package cn.lannenia.wlweather.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import cn.lannenia.wlweather.common.ManifestUtils;

public class AppUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The lookup result is unused; the absence of NameNotFoundException is what signals
            // that the package is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is null, so the clip carries only the text.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Sends the picture to WeChat: type 0 to a chat, 1 to the moments.
     */
    public static void shareImage(Activity activity, File image, String title, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ManifestUtils.getMetaData(activity, "WX_APP_ID"), true);
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(image.getAbsolutePath());
        WXMediaMessage message = new WXMediaMessage(imageObject);
        message.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction id distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // Any type other than 0 goes to the timeline, not only 1; for example, 2 also posts to
        // moments.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
