/*
 * Plays the reminder sound in a loop from each start command until the service is destroyed. Every
 * start first releases any player still running, so a second reminder replaces the first sound
 * rather than playing over it.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.push.NotificationBuilder;

/**
 * Rings while a reminder screen shows: the alarm's ring file ("ringPath") or the default alarm
 * sound, looping, until the screen stops the service. ringState 0 rings silently.
 */
public class RingService extends Service {
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O on, the service runs in the foreground under a plain app-name
        // notification with the fixed id -90400.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(-90400, NotificationBuilder.create(this).setSmallIcon(R.drawable.icon)
                    .setContentTitle(getString(R.string.app_name)).build());
        }
        stopRing();
        // A missing "ringState" extra counts as 2, so it rings. A null intent plays nothing.
        if (intent != null && intent.getIntExtra("ringState", 2) != 0) {
            String path = intent.getStringExtra("ringPath");
            // The ring file is used only if its path is non-empty and the file exists. Otherwise
            // the device default is used: the notification sound when "isNotice" is true, the
            // alarm sound otherwise.
            Uri uri = !TextUtils.isEmpty(path) && new File(path).exists() ? Uri.fromFile(new File(path))
                    : RingtoneManager.getDefaultUri(intent.getBooleanExtra("isNotice", false)
                    ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_ALARM);
            player = MediaPlayer.create(this, uri);
            // MediaPlayer.create returns null when the sound cannot be prepared; the reminder then
            // stays silent.
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not restarted and the ringing
        // does not resume.
        return START_NOT_STICKY;
    }

    private void stopRing() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRing();
        super.onDestroy();
    }
}
