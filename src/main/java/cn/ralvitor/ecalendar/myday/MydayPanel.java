/*
 * Shows a panel for attaching a photo to the selected calendar day. load inflates the view once,
 * records the day from the Manager in static fields, and hands the view to the Manager to show.
 * The buttons then launch a gallery pick or a camera capture through the Listener, or close the
 * panel. The static cacheDate, cacheId and photoPath carry this state to the code handling the
 * activity result, so setMydayManager must be called before load.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * "My day" overlay of the calendar: picks a photo for the selected day from the gallery
 * (request 10) or the camera (request 11).
 */
public class MydayPanel implements View.OnClickListener {

    public interface Listener {
        void startForResult(Intent intent, int requestCode);

        void onClose();
    }

    public interface Manager {
        int[] getDate();

        void show(View panel);
    }

    /** Day (yyyyMMdd as a number), record id and camera file of the photo being picked. */
    public static int cacheDate;
    public static int cacheId;
    public static String photoPath;

    private final Activity activity;
    private final Listener listener;
    private Manager manager;
    private View view;

    public MydayPanel(Activity activity, ExecutorService executor, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setMydayManager(Manager manager) {
        this.manager = manager;
    }

    public void load() {
        if (view == null) {
            // Inflated only on the first load; later loads reuse the view and only update the date
            // and text.
            view = activity.getLayoutInflater().inflate(R.layout.view_myday_panel, null);
            view.findViewById(R.id.btn_myday_gallery).setOnClickListener(this);
            view.findViewById(R.id.btn_myday_camera).setOnClickListener(this);
            view.findViewById(R.id.btn_myday_close).setOnClickListener(this);
        }
        int[] date = manager.getDate();
        // For example 2024, 3, 5 gives 20240305; month and day must each stay below 100 for the
        // packing to hold.
        cacheDate = date[0] * 10000 + date[1] * 100 + date[2];
        // Reset on every load so a previous day's record id is not carried over to the new day.
        cacheId = -1;
        ((TextView) view.findViewById(R.id.tv_myday_date)).setText(date[0] + "-" + date[1] + "-" + date[2]);
        manager.show(view);
    }

    public View getView() {
        return view;
    }

    /** Nothing inside the panel takes back; the caller closes it. */
    public boolean onBackPressed() {
        return false;
    }

    public void pause() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_myday_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            listener.startForResult(intent, 10);
        } else if (id == R.id.btn_myday_camera) {
            // One file per day in the external cache directory, so a second capture for the same
            // day writes over the first file.
            File file = new File(activity.getExternalCacheDir(), "myday_" + cacheDate + ".jpg");
            photoPath = file.getAbsolutePath();
            // getUriForFile needs a FileProvider declared with authority package name +
            // ".fileProvider" covering this directory. The write grant lets the camera app save
            // into the content URI.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            listener.startForResult(intent, 11);
        } else if (id == R.id.btn_myday_close) {
            listener.onClose();
        }
    }
}
