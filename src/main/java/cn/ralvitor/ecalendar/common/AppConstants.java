/*
 * Static holder for process-wide state: screen size, SDK level, theme colours, SDK key constants
 * sharing one value, and file folder paths. init must run before any folder path is read, since
 * every path field is null until then. It builds paths under the external files folder, or under
 * internal storage when that is missing, then creates the folders. Several path fields are aliases
 * set to the same string.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Color;

import java.io.File;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;

/** Process-wide values: screen, theme colours, SDK keys and the app's file folders. */
public class AppConstants {
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static int sdkInt;
    public static String primaryPref;
    public static String secondaryPref;
    public static boolean calendarActive;
    public static SystemEvent selectedSystemEvent;

    /**
     * Default colours as packed ARGB ints; Color.rgb makes them fully opaque.
     */
    public static int themeColor = Color.rgb(0xE8, 0x55, 0x4D);
    public static int themeTextColor = Color.WHITE;
    public static int cycleColor = Color.rgb(0xF3, 0x6E, 0x8A);

    /**
     * The seven key constants below all refer to this one string, so changing it here changes them
     * all.
     */
    public static final String PEACOCK_KEY = "YOUR_PEACOCK_KEY";
    public static final String peacockKey = PEACOCK_KEY;
    public static final String PEACOCK_APP_KEY = PEACOCK_KEY;
    public static final String peacockAppKey = PEACOCK_KEY;
    public static final String PEACOCK_APP_ID = PEACOCK_KEY;
    public static final String DEFAULT_PEACOCK_KEY = PEACOCK_KEY;
    public static final String GAMES_PEACOCK_KEY = PEACOCK_KEY;
    public static final String adAppKey = PEACOCK_KEY;

    /** Each folder ends with a slash; init fills them under the app's files folder. */
    public static String dataDir, cacheDirPath, IMAGE_CACHE_DIR, imageCacheDir, IMAGE_DIR, IMAGE_PATH, imagePath,
            TEMP_DIR, tempDir, TEMP_IMAGE_PATH, DOWNLOAD_DIR, downloadDir, SKIN_DIR, THEME_DIR, BG_THEME_DIR,
            BG_IMAGE_PATH, AUDIO_DIR;

    public static void init(Context context) {
        // The application context, so the static field holds no activity.
        appContext = context.getApplicationContext();
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to getFilesDir.
        File ext = context.getExternalFilesDir(null);
        dataDir = dir(ext != null ? ext : context.getFilesDir(), "");
        cacheDirPath = dir(context.getCacheDir(), "");
        IMAGE_CACHE_DIR = imageCacheDir = dir(context.getCacheDir(), "images/");
        // A chained assignment gives all three names the same string; assigning one of them later
        // does not change the others.
        IMAGE_DIR = IMAGE_PATH = imagePath = dataDir + "image/";
        TEMP_DIR = tempDir = dataDir + "temp/";
        TEMP_IMAGE_PATH = TEMP_DIR + "image/";
        DOWNLOAD_DIR = downloadDir = dataDir + "download/";
        SKIN_DIR = dataDir + "skin/";
        THEME_DIR = dataDir + "theme/";
        BG_THEME_DIR = dataDir + "bgtheme/";
        BG_IMAGE_PATH = BG_THEME_DIR + "theme.jpg";
        AUDIO_DIR = dataDir + "audio/";
        // mkdirs also creates missing parents, so TEMP_DIR is made as the parent of
        // TEMP_IMAGE_PATH. BG_IMAGE_PATH names a file and is not in the list.
        for (String d : new String[]{IMAGE_CACHE_DIR, IMAGE_DIR, TEMP_IMAGE_PATH, DOWNLOAD_DIR, SKIN_DIR, THEME_DIR, BG_THEME_DIR, AUDIO_DIR}) {
            new File(d).mkdirs();
        }
    }

    private static String dir(File base, String sub) {
        // Always puts a slash after the absolute path, so sub "" gives base/ and sub "images/"
        // gives base/images/.
        return base.getAbsolutePath() + "/" + sub;
    }
}
