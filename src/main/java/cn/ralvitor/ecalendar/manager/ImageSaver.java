package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.ralvitor.ecalendar.common.AppConstants;

/** Keeps the "my day" photo of a day: a copy of the picked file under the image folder. */
public class ImageSaver {
    private static ImageSaver instance;
    private final Context context;

    private ImageSaver(Context context) {
        this.context = context;
    }

    public static synchronized ImageSaver getInstance(Context context) {
        if (instance == null) {
            instance = new ImageSaver(context.getApplicationContext());
        }
        return instance;
    }

    private static File getImageFile(Context context, int year, int month, int day) {
        if (AppConstants.IMAGE_DIR == null) {
            AppConstants.init(context);
        }
        return new File(AppConstants.IMAGE_DIR, "myday_" + (year * 10000 + month * 100 + day) + ".jpg");
    }

    /** Copies the photo at path as the day's picture; id is the record's (-1 for a new one). */
    public boolean saveImage(int id, int year, int month, int day, String path) {
        File out = getImageFile(context, year, month, day);
        out.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(path); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
