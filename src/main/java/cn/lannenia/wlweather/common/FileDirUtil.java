/*
 * Reads and writes UTF-8 text files by name in the folder set by init, which must run first;
 * getImageDir finds its folder from the context it is given instead.
 */
package cn.lannenia.wlweather.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Small text files kept in the app's files folder, and the folder for saved pictures.
 */
public class FileDirUtil {

    private static File dir;

    public static void init(Context context) {
        dir = context.getApplicationContext().getFilesDir();
    }

    public static void save(String content, String name) {
        // Overwrites the whole file; a write failure is only printed.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or "" when it is missing or unreadable.
     */
    public static String read(String name) {
        File file = new File(dir, name);
        // The buffer is sized from the file length, which is 0 for a missing file.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may fill only part of the buffer, so this loops until the buffer is full or the
            // stream ends, and decodes just the bytes read.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getImageDir(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            // Without an external pictures folder, a folder in internal storage is used; the path
            // returned ends with a separator.
            pictures = new File(context.getFilesDir(), "pictures");
        }
        pictures.mkdirs();
        return pictures.getAbsolutePath() + File.separator;
    }
}
