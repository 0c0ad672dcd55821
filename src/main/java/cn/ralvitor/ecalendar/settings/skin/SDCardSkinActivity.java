/*
 * Lists every .zip file found directly in the external storage root and in DOWNLOAD_DIR in one
 * ListView. A tap unzips the chosen file into SKIN_DIR, in a folder named skin_ plus the file name
 * without .zip. It then flags DiySkinActivity to refresh and returns RESULT_OK. A failure shows an
 * import error toast and keeps the screen open.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** Skin packages (.zip) saved on the storage; a tap installs one into the skin folder. */
public class SDCardSkinActivity extends EFragmentActivity {
    /**
     * Parallel to the adapter's names list, so the same index gives the file for a tapped row.
     */
    private final ArrayList<File> files = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        ArrayList<String> names = new ArrayList<String>();
        for (File dir : new File[]{Environment.getExternalStorageDirectory(), new File(AppConstants.DOWNLOAD_DIR)}) {
            File[] found = dir.listFiles((d, n) -> n.endsWith(".zip"));
            // listFiles returns null for a missing or unreadable folder, and the check skips it.
            for (int i = 0; found != null && i < found.length; i++) {
                files.add(found[i]);
                names.add(found[i].getName());
            }
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((p, v, position, id) -> install(files.get(position)));
    }

    private void install(File zip) {
        // Strips the four-character .zip suffix, which the filter guarantees: themes.zip becomes
        // themes, giving folder skin_themes.
        String name = zip.getName().substring(0, zip.getName().length() - 4);
        try (FileInputStream in = new FileInputStream(zip)) {
            WidgetSkinLoader.unzip(in, new File(AppConstants.SKIN_DIR + "skin_" + name));
            DiySkinActivity.needsRefresh = true;
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            CalendarUtils.showToast(this, R.string.import_error);
        }
    }
}
