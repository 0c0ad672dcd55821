/*
 * Turns a batch of picture paths into smaller, upright JPEG copies in AppConstants.IMAGE_DIR. Each
 * copy is described by a NoteBookMediaBean, and the whole list is posted to the activity's handler
 * as message 1. Each file is decoded twice: once for its bounds only, then for its pixels with a
 * power-of-two sample size. One matrix then resizes and rotates the result.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Scales each picture to at most 960 on its longer side, turns it upright and saves it as a JPEG in the note image folder; message 1 carries the saved pictures. */
class PictureProcessThread extends Thread {
    private final DealImageActivity activity;
    private final ArrayList<String> urls;
    private final ArrayList<Integer> orientations;
    /**
     * Added to each loop index when the file name is built.
     */
    private final int imagesum;

    PictureProcessThread(DealImageActivity activity, ArrayList<String> urls, ArrayList<Integer> orientations, int imagesum) {
        this.activity = activity;
        this.urls = urls;
        this.orientations = orientations;
        this.imagesum = imagesum;
    }

    @Override
    public void run() {
        ArrayList<NoteBookMediaBean> pics = new ArrayList<>();
        new File(AppConstants.IMAGE_DIR).mkdirs();
        long now = System.currentTimeMillis();
        for (int i = 0; i < urls.size(); i++) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(urls.get(i), o);
            // Doubles the sample size while halving again would still leave the longer side at 960
            // or more. A 4000×3000 photo tries 2, then 4, and stops at 4 because 4000/8 is 500; it
            // decodes at about 1000×750.
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= 960) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(urls.get(i), o);
            // A file that cannot be decoded is skipped, so the list sent can be shorter than urls.
            if (bitmap == null) continue;
            // A missing or too short orientation list counts as 0 degrees.
            int degree = orientations != null && i < orientations.size() ? orientations.get(i) : 0;
            // In the 1000×750 case scale is 0.96, giving 960×720; pictures already within 960 keep
            // their size.
            float scale = 960f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (degree != 0 || scale < 1f) {
                Matrix m = new Matrix();
                if (scale < 1f) m.postScale(scale, scale);
                // The rotation is applied after the scale, and createBitmap resamples once with
                // filtering.
                m.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            // One timestamp serves the whole batch; imagesum + i keeps the names apart.
            String name = now + "_" + (imagesum + i) + ".jpg";
            File out = new File(AppConstants.IMAGE_DIR, name);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write drops only this picture, and the loop goes on.
                continue;
            }
            NoteBookMediaBean pic = new NoteBookMediaBean();
            pic.path = out.getPath();
            pic.name = name;
            pic.size = String.valueOf(out.length());
            pic.action = "A";
            pics.add(pic);
        }
        // Sent even when every picture failed, carrying an empty list.
        activity.handler.obtainMessage(1, pics).sendToTarget();
    }
}
