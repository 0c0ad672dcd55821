/*
 * Runs an Android service that works through the static DownloadQueue. The static enqueue methods
 * build a DownloadTask, add it to the queue and start the service. Each start command makes
 * processQueue scan the whole queue and launch a DownloadThread for each pending task while
 * DownloadQueue.freeThreads has room. Per-task notifications are redrawn by updateNotification,
 * and their click and dismiss broadcasts come back through NotificationReceiver to uiHandler. When
 * forceFinish is set, or when the queue is empty and every thread is free, an arg1 80 message goes
 * to uiHandler.
 */
package jallalor.mobi.market.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.utils.FileUtils;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.push.NotificationBuilder;

import java.io.File;

public class DownloadMarketService extends Service {

	/**
	 * Scan position of processQueue in DownloadQueue.tasks, reset to 0 at the start of each pass.
	 */
	public int taskIndex = 0;
	/**
	 * Holds the name of the task most recently scanned, not its url.
	 */
	public String currentUrl = "";

	/**
	 * Set once the first tick is scheduled in onCreate; processQueue schedules a tick itself only
	 * while this is false.
	 */
	boolean tickStarted = false;
	private final String clickAction = "jallalor.mobo.download.notificationclick";
	private final String clearAction = "jallalor.mobo.download.notificationclear";
	
	/**
	 * When true, processQueue sends the arg1 80 message after its scan whatever the queue holds.
	 */
	private boolean forceFinish = false;
	
	
    /**
     * Promotes the service to the foreground with an ongoing, non-clearable notification; any
     * Throwable is printed and ignored, so a failure here does not stop the service.
     */
    private void startForegroundNotification() {
        try {
            int ids = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ids = 0x103;
            }
            Notification notification = NotificationBuilder.create(this).build();
            notification.flags |= Notification.FLAG_NO_CLEAR;

            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // On Android O and later a service started with startForegroundService must call
            // startForeground, which is why onStart always reaches this method.
            startForeground(ids, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

	@Override
	public void onCreate() {
		super.onCreate();
		// The no-argument Handler binds to the thread that runs onCreate, which is the main
		// thread, so ticks are delivered there.
		this.tickHandler = new TickHandler();
		this.tickHandler.scheduleTick(1000);
		tickStarted = true;
		
		// One receiver is registered for both actions, so onReceive has to tell them apart by the
		// intent action.
		receiver = new NotificationReceiver();
		IntentFilter filter = new IntentFilter(clickAction);
		registerReceiver(receiver, filter);
		
		IntentFilter filter2 = new IntentFilter(clearAction);
		registerReceiver(receiver, filter2);
	}

	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null)
        	unregisterReceiver(receiver);
    }

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start command rescans the entire queue, so tasks enqueued earlier that are still
		// waiting get another chance for a free thread.
		this.processQueue(this);
		super.onStart(intent, startId);
		
		startForegroundNotification();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each enqueue method calls this, so every enqueue delivers a new start command and runs
	 * another processQueue pass.
	 */
	public static void startService(Context c) {
		Intent intent =new Intent(c, DownloadMarketService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			c.startForegroundService(intent);
		} else {
			c.startService(intent);
		}
	}

	// 添加下载任务,并触发下载服务处理该任务
	public static void enqueueDownload(Context c, String name, boolean installAfter, String extraInfo,String url, String tag) {
		DownloadTask task = new DownloadTask();
		// URL-based tasks use type 1; enqueueDownloadById uses type 2 and also records appId and
		// packageName.
		task.type = 1;
		task.id = DownloadQueue.nextId();
		task.name = name;
		task.url = url;
		task.installAfter = installAfter;
		task.extraInfo = extraInfo;
		task.tag = tag;

		DownloadQueue.enqueue(task);
		startService(c);
	}

	/**
	 * maxConnectCount is stored as retryCount; installAfter, extraInfo and tag keep the task's
	 * defaults here.
	 */
	public static void enqueueDownloadWithOptions(Context c, String name,
			String url, boolean wifiOnly, String cacheKey, boolean silent,
			int maxConnectCount, String signature) {
		DownloadTask task = new DownloadTask();
		task.type = 1;
		task.id = DownloadQueue.nextId();
		task.name = name;
		task.url = url;
		task.wifiOnly = wifiOnly;
		task.cacheKey = cacheKey;
		task.silent = silent;
		task.retryCount = maxConnectCount;
		task.signature = signature;

		DownloadQueue.enqueue(task);
		startService(c);
	}



    /**
     * 根据appid下载
     * @param c
     * @param appid
     * @param packageName
     * @param name
     * @param url
     */
    public static void enqueueDownloadById(Context c,long appid,String packageName,String name,String url){
        // Downloads by app id never install afterwards and carry empty extraInfo and tag.
        DownloadTask task = new DownloadTask();
        task.type = 2;
        task.id = DownloadQueue.nextId();
        task.name = name;
        task.url = url;
        task.installAfter = false;
        task.extraInfo = "";
        task.tag = "";
        task.appId = appid;
        task.packageName = packageName;

        DownloadQueue.enqueue(task);
        startService(c);
    }

	public static void setCallback(ServiceCallback callback) {
		DownloadMarketService.callback = callback;
	}

	/**
	 * 处理下载队列
	 */
	public void processQueue(Context c) {
		// 下载服务开始抓取任务队列队首
		this.taskIndex = 0;
		while (this.taskIndex < DownloadQueue.tasks.size()) {
			DownloadTask task = DownloadQueue.tasks.get(this.taskIndex);
			this.currentUrl = task.name;

			// A waiting task gets its first notification only once, when it is first seen; the
			// started flag stops later passes from repeating this step.
			if (task.status == 0 && !task.started) {
				task.started = true;
				// 更新进度条
				updateNotification(task);

			}

			// A task is launched only while bytes remain and its status is still 0, for example
			// 512 of 1024 bytes with status 0.
			if (task.downloadedSize < task.totalSize
					&& DownloadQueue.tasks.get(taskIndex).status == 0) {
				// With no free thread the task is left as it is and is picked up on a later pass.
				if (DownloadQueue.freeThreads > 0) {

					if (!tickStarted) {
						this.tickHandler.scheduleTick(1000);
					}

					boolean downloadSilent = task.silent;
					String storePath = "";
					if (downloadSilent) {
						// 静默下载:无其他下载进行时先清空下载目录
						if (DownloadQueue.freeThreads == DownloadQueue.maxThreads) {
							FileUtils.deleteDir(new File(AppConstants.downloadDir));
						}
						storePath = AppConstants.downloadDir;
					} else {
						// 先拿到存储卡是否存在
						String sDStateString = Environment
								.getExternalStorageState();
						// Non-silent downloads go to external storage when it is mounted and fall
						// back to the download cache directory otherwise.
						if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
							// 存在的情况
							storePath = Environment.getExternalStorageDirectory()
									.getPath() + "/download/";
						} else {
							// 手机自带内存的路径
							storePath = Environment.getDownloadCacheDirectory().getPath()
									+ "/";
						}
					}

					// 启动下载Thread
					Thread downloadThread = new DownloadThread(c, task.id,
							task.installAfter, task.extraInfo, task.url,
							this.downloadCallback, storePath);
					// The slot is taken before the thread starts, so the next task in the same
					// pass already sees the reduced count; this method never gives the slot back.
					DownloadQueue.freeThreads--;
					downloadThread.start();
				}
			}
			this.taskIndex++;
		}
		// forceFinish takes precedence over the idle check below.
		if(forceFinish) {
			Message message = new Message();
			message.arg1 = 80;
			this.uiHandler.sendMessage(message);
		}else if (DownloadQueue.freeThreads == DownloadQueue.maxThreads && DownloadQueue.tasks.size() == 0) {
			Message message = new Message();
			message.arg1 = 80;
			this.uiHandler.sendMessage(message);
			CalendarUtils.log("DownloadMarketService", ">>>> STOP >>>>>>>>");
		}

	}

	// 下载分线程回调类
	private DownloadCallback downloadCallback = new NotificationCallback(this);
	
	/**
	 * Receives tick (81), notification-click (90) and arg1 80 messages from this service.
	 */
	Handler uiHandler = new UiHandler(this);
	
	/**
	 * Null until onCreate assigns it, so processQueue relies on onCreate having run first.
	 */
	TickHandler tickHandler;


	/**
	 * The listener hears about every task, silent ones included; only non-silent tasks get a
	 * notification. That notification is built once per task and reposted under task.id on each
	 * call.
	 */
	void updateNotification(DownloadTask task) {
		if(listener != null)
			listener.onProgress(task);
		if(task.silent)
			return;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (task.notification == null) {
			task.notification = NotificationBuilder.create(this)
					.build();

			task.notification.icon = android.R.drawable.stat_sys_download;
			task.notification.tickerText = "开始下载";

			

			Intent click = BroadcastHelper
					.createIntent(this, clickAction);
			Intent clear = BroadcastHelper
					.createIntent(this, clearAction);

			click.putExtra("netUrl", task.url);
			// Using task.id as the request code keeps each task's PendingIntent separate, so
			// FLAG_UPDATE_CURRENT does not overwrite another task's netUrl extra.
			task.notification.contentIntent = PendingIntent.getBroadcast(this,
					task.id, click, PendingIntent.FLAG_UPDATE_CURRENT);
			
			
			// The dismiss intent carries no extra; the receiver then clears every task with status
			// 404, not just this one.
			task.notification.deleteIntent = PendingIntent.getBroadcast(this, task.id, clear, PendingIntent.FLAG_UPDATE_CURRENT);  
			
			task.notification.contentView = new RemoteViews(this.getPackageName(),
					R.layout.market_notification_layout);

		}
		// 更新进度
		task.notification.contentView.setProgressBar(
				R.id.progressbar_notification, task.totalSize,
				task.downloadedSize, false);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.notification.contentView.setTextColor(R.id.tv_notification_appName,
					this.getResources().getColor(R.color.black));
			task.notification.contentView.setTextColor(R.id.tv_notification_progressValue,
					this.getResources().getColor(R.color.black));
		}

		// 根据任务状态设置通知标题
		if (task.status == 0) {
			task.notification.contentView.setTextViewText(R.id.tv_notification_appName, task.name + "等待下载...");
		} else if (task.status == 1 || task.status == 2) {
			task.notification.contentView.setTextViewText(R.id.tv_notification_appName, task.name);
		} else if (task.status == 404) {
			task.notification.contentView.setTextViewText(R.id.tv_notification_appName,
					task.name + "下载失败");
		}else if(task.status == 3) {
			task.notification.contentView.setTextViewText(R.id.tv_notification_appName, "正在解压...");
		}

		// 动态设置进度百分比的value
		task.notification.contentView.setTextViewText(R.id.tv_notification_progressValue,
				task.downloadedSize * 100L / task.totalSize + "%");

		// The percentage set just above uses long arithmetic: 1536 of 2048 gives 153600 / 2048 =
		// 75%.
		nm.notify(task.id, task.notification);

		
	}

	private void cancelNotification(int id) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	public static void setListener(DownloadListener listener) {
		DownloadMarketService.listener = listener;
	}
	
	/**
	 * Static, so one listener is shared by every instance and survives the service being
	 * recreated.
	 */
	static DownloadListener listener; 
	
	public static interface DownloadListener {
		void onStart2(String url);

		void onFinish(String name, String extra);
		
		void onProgress(DownloadTask task);

		void onError(String name);
		
	}
	
	static ServiceCallback callback;

	/**
	 * Static callback for completion and errors; the dismiss handler also calls onDownloadComplete
	 * with empty strings to signal a change to the queue.
	 */
	public static interface ServiceCallback {
		public void onDownloadComplete(String netUrl, String name, String extra);

		public void onDownloadError(String name, String netUrl, String extra);

	}

	class NotificationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(clickAction)) {
				String url = intent.getStringExtra("netUrl");
				Message message = new Message();
				// The click is passed to uiHandler with the task's url as message.obj.
				message.arg1 = MESSAGE_CLICK_NOTIFICATION;
				message.obj = url;
				uiHandler.sendMessage(message);
			} else if (clearAction.equals(intent.getAction())) {
				
				// 移除下载失败的任务及其通知
				for (int i = DownloadQueue.tasks.size() -1; i >= 0; i--) {
					DownloadTask task = DownloadQueue.tasks.get(i);
					if (task.status == 404) {
						DownloadQueue.remove(task.url);
						cancelNotification(task.id);
					}
				}
				// The remaining tasks are redrawn so their notifications match the trimmed queue.
				for (int i = 0; i < DownloadQueue.tasks.size(); i++) {
					DownloadTask task = DownloadQueue.tasks.get(i);
					updateNotification(task);
				}

				if(callback != null) {
					callback.onDownloadComplete("", "", "");
				}
				
			}
		}

	}
	
	private NotificationReceiver receiver;

	/**
	 * 消息类型
	 */
	private final static int MESSAGE_CLICK_NOTIFICATION = 90;
	/**
	 * The tick code is 81, while processQueue uses the literal 80 for its finish message.
	 */
	final static int MESSAGE_TICK = 81;
	
	/**
	 * scheduleTick removes any pending what-0 message first, so at most one tick is pending;
	 * handleMessage does not reschedule, so each call produces a single tick.
	 */
	class TickHandler extends Handler {
		public void scheduleTick(long delay) {
			this.removeMessages(0);
			this.sendMessageDelayed(this.obtainMessage(0), delay);
	    }

	    // 定时到达后通知ui线程
	    @Override
	    public void handleMessage(Message msg) {
	    	Message message = new Message();
			message.arg1 = MESSAGE_TICK;
			uiHandler.sendMessage(message);
			
	    }

	}

	/**
	 * Progress and outcome callbacks that processQueue passes to each DownloadThread, here
	 * implemented by NotificationCallback bound to this service.
	 */
	public static interface DownloadCallback {
		/**
		 * 设置状态开始载入
		 * 
		 * @param id
		 * @param url
		 */
		void onStatus(int id, String url);

		/**
		 * 载入完成
		 * 
		 * @param url
		 */
		void onComplete(String url);

		/**
		 * 更新进度
		 * 
		 * @param url
		 * @param percent
		 */
		void onProgressUpdate(String url, String percent);

		/**
		 * 载入出错
		 * 
		 * @param url
		 */
		void onFail(String url);

		/**
		 * 取消下载
		 * 
		 * @param url
		 */
		void onCancel(String url);
	}

}
