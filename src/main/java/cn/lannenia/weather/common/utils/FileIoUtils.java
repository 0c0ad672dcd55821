/*
 * File and stream helpers: closing quietly, finding the database folder, reading packaged assets
 * through CityManager.appContext, and unpacking a zip stream into a folder. Failures are printed,
 * not thrown. openAsset and readAssetAsString return null when they fail, and unzip stops at the
 * first I/O error. unzip always closes the stream it is given.
 */
package cn.lannenia.weather.common.utils;

import android.content.Context;

import cn.lannenia.weather.CityManager;
import cn.lannenia.wlweather.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileIoUtils {

    public static String[] videoExtensions = {".mp4", ".m4v", ".wmv", ".avi"};
    public static String[] audioExtensions = {".mp3", ".aac", ".m4a"};
    public static String[] documentExtensions = {".txt", ".doc", ".docx", ".pdf", ".md", "xls", ".xlsx", "pptx",};
    public static String[] archiveExtensions = {".zip", ".rar", ".gzip", ".7z", ".tar"};

    /**
     * Closes each non-null argument in order; an IOException from one is printed and the rest are
     * still closed. A null or empty array does nothing.
     */
    public static void closeQuietly(Closeable... closeable) {
        if (closeable != null && closeable.length > 0) {
            for (Closeable ca : closeable) {
                if (null != ca) {
                    try {
                        ca.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static String getDatabasesPath(Context context) {
        // Returns the folder that holds etouch_ecalendar.db with a trailing "/", so file names can
        // be appended directly.
        return context.getDatabasePath("etouch_ecalendar.db").getParent() + "/";
    }

    public static File toFile(String path) {
        return StringUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Returns the open asset stream, which the caller must close, or null when the asset cannot be
     * opened.
     */
    public static InputStream openAsset(String name) {
        try {
            return CityManager.appContext.getResources().getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole asset into memory and decodes it as UTF-8; try-with-resources closes the
     * asset, and any exception yields null.
     */
    public static String readAssetAsString(String name) {
        try (InputStream is = CityManager.appContext.getResources().getAssets().open(name)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解压文件
     */
    public static void unzip(InputStream inputStream, String unzipFilePath) {
        // unzipFilePath is joined to each entry name by plain concatenation, so it must end with a
        // separator. With "/data/out", an entry "a.txt" becomes "/data/outa.txt", fails the
        // containment check below and is skipped.
        try (ZipInputStream inZip = new ZipInputStream(inputStream)) {
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Any entry whose name contains __MACOSX anywhere in its path is skipped.
                if (szName.contains("__MACOSX")) {
                    continue;
                }
                File file = new File(szName);
                // 跳过解压后会落在目标目录之外的条目
                File target = new File(unzipFilePath + file.getPath());
                if (!target.getCanonicalPath().startsWith(new File(unzipFilePath).getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Folder entries and missing parent folders are created; an IOException from any
                // entry ends extraction of all remaining entries.
                if (zipEntry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (FileOutputStream fileOutputStream = new FileOutputStream(unzipFilePath + file.getPath());
                     BufferedOutputStream os = new BufferedOutputStream(fileOutputStream)) {
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = inZip.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                    os.flush();
                }
                // Finishes the current entry before getNextEntry reads the next one.
                inZip.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The caller's stream is closed in every case, failures included, so it cannot be
            // reused after this call.
            closeQuietly(inputStream);
        }
    }

}
