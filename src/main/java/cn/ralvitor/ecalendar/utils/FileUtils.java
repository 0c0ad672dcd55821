package cn.ralvitor.ecalendar.utils;

import java.io.File;

public class FileUtils {
    /** Deletes a folder's contents and the folder. */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }
}
