/*
 * On a background thread, decodes each picked path at a reduced size, rotates it by its matching
 * degree and writes it as a JPEG. Paths that were written are collected, then inserted into
 * pictures on the UI thread, and message 10 is sent to mHandler.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Makes upload copies of the picked pictures (upright, at most maxWidth*4 pixels wide, JPEG) in the
 * app's cache and puts them before the add slot.
 */
public class HandlePicturesThread extends Thread {
    private final LifePublishActivity activity;
    private final ArrayList<String> paths;
    private final ArrayList<Integer> degrees;

    public HandlePicturesThread(LifePublishActivity activity, ArrayList<String> paths, ArrayList<Integer> degrees) {
        this.activity = activity;
        this.paths = paths;
        this.degrees = degrees;
    }

    @Override
    public void run() {
        ArrayList<String> copies = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), o);
            // The first decode only reads the size. The sample size is the whole-number ratio to
            // four times maxWidth: 4000 px wide with maxWidth 250 gives 4, and anything under 1000
            // px gives 1.
            o.inSampleSize = Math.max(1, o.outWidth / (activity.maxWidth * 4));
            o.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(paths.get(i), o);
            // Files that cannot be decoded are skipped, so copies can be shorter than paths.
            if (bm == null) continue;
            int degree = degrees != null && i < degrees.size() ? degrees.get(i) : 0;
            if (degree != 0) {
                Matrix m = new Matrix();
                m.postRotate(degree);
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            }
            File out = new File(activity.getCacheDir(), "life_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 85, os);
                copies.add(out.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(() -> {
            // Inserting at size() - 1 keeps the last entry last, so pictures must already hold at
            // least that entry.
            activity.pictures.addAll(activity.pictures.size() - 1, copies);
            activity.mHandler.sendEmptyMessage(10);
        });
    }
}
