/*
 * Runs a background calendar sync that first exchanges changes with the sync server, then uploads
 * local media files, then pushes the records whose media uploaded. The entry path is onStart, a
 * delayed SyncStartTask, then threads that call uploadResources. uploadResources runs runSyncLoop
 * once from local state to fetch server changes and load pending records, uploads each pending
 * record's media, then runs runSyncLoop again to send the queued JSON in batches of 20. Progress,
 * failure and state messages reach a bound client through the handler and clientMessenger, and
 * resultCode is shared statically across the run.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.SynTongBuListBean;
import cn.ralvitor.ecalendar.bean.SynTongErrorBean;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.http.SyncHttpClient;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.manager.MediaUploader;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.push.NotificationBuilder;
import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.sync.account.SyncAccountChecker;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynService extends Service {
    /**
     * Counts calls to startSyncThread; notifySyncState resets it to 0 before starting a new task.
     */
    int startCount;
    Context appContext;
    boolean syncing = false;
    /**
     * Sync JSON records waiting to be sent; runSyncLoop removes them from the front as each batch
     * is accepted.
     */
    ArrayList<JSONObject> uploadJsonList = new ArrayList<>();
    /**
     * Records loaded by SyncDataStore whose media still has to be uploaded; uploadResources
     * removes each one whose upload succeeds.
     */
    ArrayList<EcalendarTableDataBean> pendingDataList = new ArrayList<>();
    /**
     * Per media type counters (1, 2, 3) that uploadDataMedia decrements and runSyncLoop adds into
     * the progress total.
     */
    int pendingType1Count = 0;
    int pendingType2Count = 0;
    int pendingType3Count = 0;
    /**
     * Set on the first processed batch so progressFactor is computed only once; startOneSyncTask
     * does not reset it.
     */
    boolean progressSent = false;
    int maxProgress = 10000;
    int progressValue = 0;
    int progress = 0;
    int progressUnit = 1;
    /**
     * Progress points per record, set to 6400 divided by the estimated record total on the first
     * batch.
     */
    float progressFactor = 1.0F;
    int uploadedCount = 0;
    int downloadedCount = 0;
    /**
     * Comma separated UUIDs of NOTE records received during this run, read by stripMediaActions;
     * null means none were received.
     */
    private StringBuffer noteUuids = null;
    int queryCount = 0;
    private final int batchSize = 20;
    /**
     * Reply channel of a bound client; every send is skipped while it is null.
     */
    Messenger clientMessenger = null;
    private final int msgStart = 1;
    private final int msgFailed = 2;
    private final int msgProgress = 3;
    private final int msgErrorCode = 41;
    private final int msgNetworkOk = 51;
    private final int msgUploadDone = 52;
    private final int msgSyncDone = 53;
    Handler handler = new SyncHandler(this);
    private final Messenger serviceMessenger;
    /**
     * Last server result code, shared by all instances and starting at "1000", which runSyncLoop
     * treats as success.
     */
    static String resultCode;

    public SynService() {
        // Wrapping the handler lets messages from bound clients arrive on SyncHandler.
        this.serviceMessenger = new Messenger(this.handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = this.getApplicationContext();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        this.startForegroundNotification();
        // The actual sync start is posted to run 500 ms later rather than running inside onStart.
        this.handler.postDelayed(new SyncStartTask(this), 500L);
    }

    private void startForegroundNotification() {
        try {
            int e = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O?259:0;
            Notification notification = NotificationBuilder.create(this).build();
            // The notification is made non-clearable and ongoing; any failure here is only
            // printed, so onStart still posts the start task.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            this.startForeground(e, notification);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Removes the "action" key from every media entry of the notes named in noteUuids and writes
     * each note back by its integer id in column 0, reading the JSON from column 1.
     */
    private void stripMediaActions(Context context) {
        if(this.noteUuids != null && !this.noteUuids.toString().equals("")) {
            EventDbManager dbManager = EventDbManager.getInstance(context);
            Cursor notesCursor = dbManager.queryNotesByUuids(this.noteUuids.toString());
            if(notesCursor != null && notesCursor.moveToFirst()) {
                do {
                    try {
                        JSONObject e = new JSONObject(notesCursor.getString(1));
                        JSONArray medias = e.getJSONArray("medias");
                        int mediaCount = medias.length();

                        for(int i = 0; i < mediaCount; ++i) {
                            JSONObject media = medias.getJSONObject(i);
                            if(media.has("action")) {
                                media.remove("action");
                            }
                        }

                        dbManager.updateData("" + notesCursor.getInt(0), e.toString());
                    } catch (Exception ignored) {
                        ;
                    }
                } while(notesCursor.moveToNext());
            }

            if(notesCursor != null) {
                notesCursor.close();
            }

        }
    }

    /**
     * Runs the whole exchange: a first runSyncLoop pass downloads and loads pending data, media
     * uploads follow, and a second pass sends the JSON of the records that uploaded.
     */
    final void uploadResources() {
        try {
            EventDbManager e = EventDbManager.getInstance(this);
            this.runSyncLoop(this, true);
            if(this.pendingDataList.size() > 0) {
                CalendarUtils.log("步骤2:上传资源" + this.pendingDataList.size() + "条");
                MediaUploader uploader = new MediaUploader(this.appContext);
                int theCount = pendingDataList.size();

                for(int i=0 ; i<theCount ; i++){
                    EcalendarTableDataBean data = this.pendingDataList.get(i);
                    EcalendarEvent event = (EcalendarEvent)data;
                    boolean uploadSucceeded1 = this.uploadDataMedia(uploader, event);
                    // Records with lineType 1 also have their title written back, since
                    // uploadDataMedia may have rewritten media tags in it.
                    if(event.lineType == 1) {
                        e.updateDataAndTitle("" + event.id, event.data, event.title);
                    } else {
                        e.updateData("" + event.id, event.data);
                    }

                    // A record with a failed upload stays pending and its JSON is not queued, so
                    // it is not sent in the second pass.
                    if(uploadSucceeded1) {
                        try {
                            JSONObject syncJson = SyncDataStore.getInstance(this).getSyncJson(data.id);
                            if(syncJson != null) {
                                this.uploadJsonList.add(syncJson);
                            }

                            // Uploaded items leave the pending list; keep the index in step
                            pendingDataList.remove(i);
                            // Example: removing the item at index 2 shifts the next item into
                            // index 2, so i is stepped back to revisit that slot and theCount
                            // shrinks by one.
                            i--;
                            theCount--;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            // The second pass runs only when something is queued; it goes straight into full mode
            // and sends up to 20 records per request.
            if(this.uploadJsonList.size() > 0) {
                this.runSyncLoop(this, false);
            }

            this.stripMediaActions(this.getApplicationContext());
            CalendarUtils.onSyncFinished(this.getApplication(), SyncManager.getInstance(this.getApplicationContext()).getUid());
            this.handler.removeMessages(msgProgress);
            // Progress is forced to its maximum once everything finishes, whatever the per-record
            // steps added up to.
            this.progressValue = this.maxProgress;
            this.progress = 0;
            this.handler.sendEmptyMessage(msgProgress);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure that did not come from a server result code still leaves "1000" here, so
            // it is reported as "2002" instead.
            if(resultCode.equals("1000")) {
                resultCode = "2002";
            }

            // Notes received before the failure are still cleaned before the failure message is
            // sent.
            this.stripMediaActions(this.getApplicationContext());
            this.handler.sendEmptyMessage(msgFailed);
        }

    }

    @Deprecated
    public static void startSyncLegacy(Context context, int flag) {
        startSync(context);
    }

    public static void startSync(Context context) {
        // The service starts only when the sync network check passes and an account is logged in;
        // otherwise nothing happens.
        boolean result = NetworkUtils.isSyncNetworkAllowed(context) && SyncAccountChecker.isLoggedIn(context);
        if(result) {
            CalendarUtils.log("数据改变-->我要同步..................................begin");
            context.startService(new Intent(context, SynService.class));
        }

    }

    /**
     * Resets all per-run state and counters before the worker thread starts, so numbers from an
     * earlier run do not carry over.
     */
    private void startOneSyncTask(boolean sendIsManual) {
        this.syncing = true;
        this.uploadJsonList.clear();
        this.pendingDataList.clear();
        this.pendingType1Count = 0;
        this.pendingType2Count = 0;
        this.pendingType3Count = 0;
        this.noteUuids = null;
        this.maxProgress = 10000;
        this.progressValue = 0;
        this.progress = 0;
        this.progressUnit = 1;
        this.progressFactor = 1.0F;
        this.uploadedCount = 0;
        this.downloadedCount = 0;
        CalendarUtils.log("同步startOneSynTask_step1");
        (new SyncTaskThread(this, sendIsManual)).start();
    }

    /**
     * With no network, the client gets message 1002 with zero counts and resultCode "2001"; when
     * logged in, it gets 1001 and a new task starts only if none is running. With a network but no
     * login, nothing is sent.
     */
    void notifySyncState(boolean displayDialog) {
        CalendarUtils.log("显示上传对话框:" + displayDialog);
        if(!NetworkUtils.isNetworkAvailable(this.appContext)) {
            if(this.clientMessenger != null) {
                Message msg = Message.obtain(null, 1002, this.progressValue, this.maxProgress);
                Bundle data = new Bundle();
                data.putInt("fail", 0);
                data.putInt("upload", 0);
                data.putInt("download", 0);
                data.putString("resultCode", "2001");
                msg.setData(data);

                try {
                    this.clientMessenger.send(msg);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            CalendarUtils.log("同步没有网络");
        } else if(SyncAccountChecker.isLoggedIn(this.appContext)) {
            if(this.clientMessenger != null) {
                Message msg1 = Message.obtain(null, 1001, this.progressValue, this.maxProgress);

                try {
                    this.clientMessenger.send(msg1);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            if(!this.syncing) {
                this.startCount = 0;
                this.startOneSyncTask(displayDialog);
            }

        }
    }

    final void startSyncThread() {
        ++this.startCount;
        SyncDownloadThread thread = new SyncDownloadThread(this);
        thread.start();
    }

    public static void startForegroundSync(Context context) {
        Intent syncService = new Intent(context, SynService.class);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the service is started as a foreground service, which onStart
            // satisfies by calling startForeground.
            context.startForegroundService(syncService);
        } else {
            context.startService(syncService);
        }

    }

    /**
     * Loops over request batches until the server returns 5 or fewer records. With fromLocal the
     * first request carries local categories and no data, after which pending data is loaded and
     * later requests send queued JSON.
     */
    private void runSyncLoop(Context context, boolean fromLocal) throws Exception {
        SynTongBuListBean resultObj = new SynTongBuListBean();
        SyncManager syncMan = SyncManager.getInstance(context);
        JSONArray locationCategory = null;
        boolean fullSync = false;
        if(fromLocal) {
            locationCategory = SyncDataStore.getInstance(this).getLocalCategories();
            // A local run starts progress at 2000 of the 10000 maximum before any record is
            // counted.
            this.progress += 400;
            this.progress += 1600;
        } else {
            fullSync = true;
        }

        long lastSyncTime = syncMan.getLastSyncTime();
        long prevMax = 0L;
        long prevMin = 0L;
        SyncHttpClient syncClient = new SyncHttpClient(this.getApplicationContext());

        while(true) {
            if(resultObj != null) {
                resultObj.list.clear();
            }

            JSONArray dataList = new JSONArray();
            String datalistStr = "";
            int i = 0;
            if(fullSync) {
                // i ends as the number of records sent in this batch and is reused below to drop
                // exactly those from the queue; it stays 0 when nothing is sent.
                for(i = 0; i < batchSize && i < this.uploadJsonList.size(); ++i) {
                    dataList.put(this.uploadJsonList.get(i));
                }

                datalistStr = dataList.toString();
            }

            resultObj = this.requestSyncBatch(syncClient, fullSync, prevMin, lastSyncTime, locationCategory, datalistStr);
            if(!fullSync) {
                if(locationCategory != null) {
                    this.uploadJsonList.clear();
                    this.pendingDataList.clear();
                    // Pending data is loaded only after the first exchange has been saved, so the
                    // upload queues are built from the updated local state.
                    SyncDataStore.getInstance(this).loadPendingData(this.uploadJsonList, this.pendingDataList);
                }

                fullSync = true;
                locationCategory = null;
            }

            // Any result other than "1000" stops the loop; the thrown exception reaches the catch
            // in uploadResources.
            if(!"1000".equals(resultObj.resultCode)) {
                resultCode = resultObj.resultCode;
                throw new Exception("sync Exception resultCode:" + resultCode);
            }

            if(resultObj.categoryListFull != null) {
                EventDbManager dbManager = EventDbManager.getInstance(context);
                // The full category list from the server is written between begin and end calls,
                // once per response that carries it.
                dbManager.beginCategoryUpdate();

                for(SynCategoryBean category : resultObj.categoryListFull) {
                    dbManager.insertCategory(category);
                }

                dbManager.endCategoryUpdate();
                resultObj.categoryListFull.clear();
                resultObj.categoryListFull = null;
            }

            long theMaxSynTx = resultObj.getTheMaxSynTx();
            // theMaxSynTx keeps the highest value seen across batches, so a later batch with a
            // lower maximum cannot lower it.
            if(theMaxSynTx <= prevMax) {
                theMaxSynTx = prevMax;
            }

            // The minimum from this response becomes start_tx of the next request.
            prevMin = resultObj.getTheMinSynTx();
            EventDbManager dbManager1 = EventDbManager.getInstance(context);

            try {
                // Saves and deletes for one batch share a transaction; endTransaction runs in
                // finally, so a throw skips setTransactionSuccessful and is passed up unchanged.
                dbManager1.beginTransaction();

                for(SynTongBuBean syncTongBuBean : resultObj.list) {
                    if(!syncTongBuBean.uuid.equals("") && syncTongBuBean.type.equals("NOTE")) {
                        if(this.noteUuids == null) {
                            this.noteUuids = new StringBuffer();
                            this.noteUuids.append(syncTongBuBean.uuid);
                        } else {
                            this.noteUuids.append("," + syncTongBuBean.uuid);
                        }
                    }

                    dbManager1.saveSyncData(syncTongBuBean);
                }

                if(resultObj.errorList != null) {
                    for(SynTongErrorBean errorBean : resultObj.errorList) {
                        // An error entry with code "40" and a non-empty id deletes the local
                        // record with that id.
                        if(errorBean.errorCode.equals("40") && !errorBean.id.equals("")) {
                            dbManager1.deleteById(errorBean.id);
                        }
                    }

                    resultObj.errorList.clear();
                    resultObj.errorList = null;
                }

                dbManager1.setTransactionSuccessful();
            } catch (Exception ex) {
                throw ex;
            }  finally {
                dbManager1.endTransaction();
            }

            // Drop the records sent in this batch
            for(int theDataCount1 = 0; theDataCount1 < i; ++theDataCount1) {
                this.uploadJsonList.remove(0);
            }

            this.handler.removeMessages(msgProgress);
            if(!this.progressSent) {
                this.progressSent = true;
                // Example: leftNum 30 plus 20 records now gives 50; with 14 queued JSON and 6
                // pending records the total is 70, so each record is worth 6400 / 70, about 91.4
                // points.
                resultObj.leftNum += resultObj.list.size();
                float theDataCount2 = (float)(resultObj.leftNum + this.uploadJsonList.size() + this.pendingDataList.size() + this.pendingType1Count + this.pendingType3Count + this.pendingType2Count);
                if(theDataCount2 > 0.0F) {
                    this.progressFactor = 6400.0F / theDataCount2;
                }

                this.handler.sendEmptyMessage(msgProgress);
            }

            this.uploadedCount += dataList.length();
            // Records beyond the number sent count as downloaded, floored at 0: 25 returned for 20
            // sent gives 20 uploaded and 5 downloaded.
            this.downloadedCount += resultObj.list.size() - dataList.length() > 0?resultObj.list.size() - dataList.length():0;
            resultCode = resultObj.resultCode;
            this.progress = (int)((float)this.progress + (float)resultObj.list.size() * this.progressFactor);
            this.handler.sendEmptyMessage(msgProgress);
            // The last sync time advances only on the final batch and only forward, so a failure
            // mid-loop leaves it unchanged for the next run.
            if(resultObj.list.size() <= 5) {
                if(theMaxSynTx > lastSyncTime) {
                    syncMan.setLastSyncTime(theMaxSynTx);
                }
                break;
            }

            prevMax = theMaxSynTx;
        }

    }

    /**
     * Builds the form parameters for one request; stop_tx is always the last sync time passed in,
     * and start_tx is empty until a previous batch gave a minimum.
     */
    private SynTongBuListBean requestSyncBatch(SyncHttpClient syncClient, boolean fullSync, long prevMin, long prevMax, JSONArray categoryJson, String datalistStr) throws Exception {
        SyncManager syncMan = SyncManager.getInstance(this.appContext);
            Hashtable params=new Hashtable<>();
            params.put("app_key","99817661");
            params.put("uid",syncMan.getUid());
            params.put("acctk",syncMan.getAccessToken());
            params.put("up","ANDROID");
            params.put("device",syncMan.getDevice());
            // The first request of a local run sends "1" with the category list; every later
            // request sends "0".
            params.put("full",fullSync?"0":"1");
            params.put("category",categoryJson == null?"":categoryJson.toString());
            params.put("start_tx",prevMin == 0L?"":"" + prevMin);
            params.put("stop_tx","" + prevMax);
            params.put("requires","NOTE,EVENT,FESTIVAL,TODO,ALERT,REC");
            params.put("client",syncMan.getClient());
            params.put("data",datalistStr);
            return syncClient.requestSync(params);
    }

    /**
     * Uploads each media item whose path is local, swaps in the returned URL and media_id, and
     * returns false if any upload failed while still trying the rest. A record with no media
     * returns true.
     */
    private boolean uploadDataMedia(MediaUploader mediaUploader, EcalendarEvent data) {
        if(data != null && data.dataRecord != null && data.dataRecord.medias != null) {
            boolean resultStatus = true;
            int theCount = data.dataRecord.medias.size();
            for(int k = 0;k<theCount;k++){
                MediaItem eventMedia = data.dataRecord.medias.get(k);
                // Only local files still need uploading
                if(!eventMedia.path.equals("") && !eventMedia.path.startsWith("http")) {
                    JSONObject newPath = null;

                    try {
                        if(eventMedia.type == 1) {
                            newPath = mediaUploader.uploadImage(eventMedia.path);
                        } else if(eventMedia.type == 2) {
                            newPath = mediaUploader.uploadAudio(eventMedia.path);
                        } else if(eventMedia.type == 3) {
                            newPath = mediaUploader.uploadFile(eventMedia.path);
                        }

                        if(newPath.has("status") && newPath.getString("status").equals("1000")) {
                            String url = newPath.getString("url");
                            String mediaId = newPath.getString("media_id");
                            if(data.lineType == 1) {
                                // Image URLs get "!w320.jpg" appended only inside the title tag;
                                // the stored media path keeps the plain URL.
                                String title = this.replaceMediaTag(data.title, "file://" + eventMedia.path, url + (eventMedia.type == 1?"!w320.jpg":""), mediaId, eventMedia.type);
                                data.title = title;
                            }
                            eventMedia.media_id = mediaId;
                            eventMedia.path = url;
                        } else {
                            resultStatus = false;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        resultStatus = false;
                    }

                    // Each attempted item, successful or not, lowers its type counter and adds one
                    // progressFactor step.
                    if(eventMedia.type == 1) {
                        --this.pendingType1Count;
                    } else if(eventMedia.type == 2) {
                        --this.pendingType2Count;
                    } else if(eventMedia.type == 3) {
                        --this.pendingType3Count;
                    }

                    this.progress = (int)((float)this.progress + this.progressFactor);
                    // A progress message is posted only when none is already queued, so a run of
                    // uploads does not flood the handler.
                    if(!this.handler.hasMessages(msgProgress)) {
                        this.handler.sendEmptyMessage(msgProgress);
                    }
                }
            }

            // The record's serialized data is rebuilt from dataRecord so the caller writes the new
            // URLs to the database.
            data.data = data.dataRecord.getDataStr();
            return resultStatus;
        } else {
            return true;
        }
    }

    public String replaceMediaTag(String title, String local_path, String url, String mediaId, int type) {
        String newTagStr = "";
        if(type == 2) {
            newTagStr = "<source src=\"" + url + "\" media_id=\"" + mediaId + "\" type=\"video/mp3\"/>";
            // Pattern.quote makes the path match literally, and quoteReplacement keeps "$" or "\"
            // in the URL from being read as group references.
            return title.replaceAll("<source\\ssrc=\"" + Pattern.quote(local_path) + "\".*?>", Matcher.quoteReplacement(newTagStr));
        } else {
            if(type == 1) {
                newTagStr = "<img src=\"" + url + "\" media_id=\"" + mediaId + "\"/>";
                title = title.replaceAll("<img\\ssrc=\"" + Pattern.quote(local_path) + "\".*?>", Matcher.quoteReplacement(newTagStr));
            } else if(type == 3) {
                newTagStr = "< file src=\"" + url + "\" media_id=\"" + mediaId + "\"/>";
                title = title.replaceAll("<file\\ssrc=\"" + Pattern.quote(local_path) + "\".*?>", Matcher.quoteReplacement(newTagStr));
            }

            // A type other than 1, 2 or 3 returns the title unchanged.
            return title;
        }
    }

    static {
        // Starting at "1000" lets uploadResources tell failures without a server code apart from
        // ones that carry one.
        resultCode = "1000";
    }
}
