/*
 * Sends a local image, audio or other file to the sync server as one form post. The whole file is
 * Base64-encoded into a field alongside the user id, kind and file name. The caller gets the
 * server's "data" object with the top-level status copied in, or the raw response when there is no
 * data object.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.util.Base64;

import cn.ralvitor.ecalendar.http.SyncHttpClient;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 上传记录的图片, 录音, 附件; 返回 {status, url, media_id} */
public class MediaUploader {
    private final Context context;

    public MediaUploader(Context context) {
        this.context = context;
    }

    public JSONObject uploadImage(String path) throws Exception {
        return upload(path, "image");
    }

    public JSONObject uploadAudio(String path) throws Exception {
        return upload(path, "audio");
    }

    public JSONObject uploadFile(String path) throws Exception {
        return upload(path, "file");
    }

    private JSONObject upload(String path, String kind) throws Exception {
        File f = new File(path);
        Map<String, String> p = new HashMap<>();
        p.put("uid", SyncManager.getInstance(context).getUid());
        p.put("kind", kind);
        p.put("name", f.getName());
        // The entire file is read into memory, and NO_WRAP keeps the Base64 on one line. A missing
        // or unreadable file throws out of upload.
        p.put("file", Base64.encodeToString(Files.readAllBytes(f.toPath()), Base64.NO_WRAP));
        JSONObject o = SyncHttpClient.post("sync/v1/upload", p);
        JSONObject d = o.optJSONObject("data");
        if (d != null) {
            // Overwrites any status field already inside data.
            d.put("status", o.optString("status"));
            return d;
        }
        return o;
    }
}
