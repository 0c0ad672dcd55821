/*
 * Static helpers for an SDK: they convert dp to pixels, look up a resource id by reflection on the
 * host app's generated R class, and write log lines only when ENABLE_LOG is true, which it is not
 * here.
 */
package cn.fenvilix.sdk;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

public class UtilsManager {
	public static int SDK_VERSION = 23;
	public static final String ORIGINAL_DEXNAME = "JallalorExitPageSDK";
	public static final String ZIP_NAME = "jallalor_exitpage.zip";

	private static boolean ENABLE_LOG = false;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getID(Context context, String type, String idName) {
		try {
			String p = context.getPackageName();
			Class<?> c = Class.forName(p + ".R$" + type);
			Field f = c.getField(idName);

			return Integer.parseInt(f.get(f.getName()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when the R inner class or the field cannot be found, so callers get 0 rather
		// than an exception.
		return 0;
	}

	public static void loge(String tag, String msg) {
		if (ENABLE_LOG)
			Log.e(tag, msg);
	}

	public static void println(String msg) {
		if (ENABLE_LOG) {
			if (msg == null) {
				msg = "";
			}
			Log.i("JallaLorExitPageJar", msg);
		}
	}

}
