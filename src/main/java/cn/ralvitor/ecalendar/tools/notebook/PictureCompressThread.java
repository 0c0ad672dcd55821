/*
 * Decodes each picked picture, downsampled by powers of two until the width is at most 1080, then
 * rotates it by its orientation. It writes the result as JPEG quality 85 into the image folder.
 * Back on the UI thread, the written paths go in before the trailing "" add cell of the activity's
 * pictures list, and message 10 is sent. Unreadable or unwritable pictures are skipped.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.ralvitor.ecalendar.common.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Copies picked pictures into the image folder, turned upright and at most 1080 wide, and adds
 * them before the record's "add" cell (message 10).
 */
class PictureCompressThread extends Thread {
    private final AddRecordActivity activity;
    private final ArrayList<String> paths;
    private final ArrayList<Integer> orientations;

    PictureCompressThread(AddRecordActivity activity, ArrayList<String> paths, ArrayList<Integer> orientations) {
        this.activity = activity;
        this.paths = paths;
        this.orientations = orientations;
    }

    @Override
    public void run() {
        final ArrayList<String> done = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only pass reads the size without decoding pixels.
            o.inSampleSize = 1;
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), o);
            // Doubles the sample size: 4000 wide goes 4000, 2000, 1000, so inSampleSize ends at 4.
            // A failed bounds read leaves outWidth below 1080, so the loop doesn't run.
            while (o.outWidth / o.inSampleSize > 1080) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(paths.get(i), o);
            if (b == null) {
                continue;
            }
            // A missing or short orientation list counts as no rotation.
            int degree = orientations != null && i < orientations.size() ? orientations.get(i) : 0;
            if (degree != 0) {
                Matrix m = new Matrix();
                m.postRotate(degree);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            }
            // Time plus index keeps files from one batch apart.
            File out = new File(AppConstants.IMAGE_DIR, System.currentTimeMillis() + "_" + i + ".jpg");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                b.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                done.add(out.getPath());
            } catch (Exception e) {
                // A failed write removes the partial file, and the path is not reported.
                out.delete();
            }
        }
        activity.runOnUiThread(() -> {
            // An empty list first gets the "" add cell, so the insert below always lands before
            // it.
            if (activity.pictures.isEmpty()) {
                activity.pictures.add("");
            }
            // Inserting at size - 1 keeps the add cell last.
            activity.pictures.addAll(activity.pictures.size() - 1, done);
            activity.handler.sendEmptyMessage(10);
        });
    }
}
