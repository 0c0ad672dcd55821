/*
 * Opens ImageViewer on two stored pictures of a note and deletes the one shown. It then checks
 * that the viewer hands back the deleted positions as its result when closed.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class ImageViewerTest {

    /**
     * Writes an 8x8 PNG under name into the app's files directory and returns its path, so the
     * viewer has a real image to load.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A note's pictures page by page; deleting the shown ones reports their places, the last one closes the viewer. */
    @Test
    public void deletesPicturesAndReportsThem() throws Exception {
        // position 1 opens the viewer on the second picture. isAddNoteActivity is set as when a
        // note's editor opens the viewer.
        Intent intent = new Intent().putExtra("pic_paths", new String[]{picture("a.png"), picture("b.png")})
                .putExtra("isAddNoteActivity", true).putExtra("position", 1);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        // Polls up to 100 times, sleeping 10 ms and idling the main looper each time, until the
        // adapter is set, because the pictures are not loaded when setup returns.
        for (int i = 0; i < 100 && viewer.pagerAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // The counter is one-based, so position 1 of 2 shows as 2/2.
        assertEquals("2/2", viewer.countView.getText().toString());

        viewer.findViewById(R.id.button_delete).performClick();
        ((android.widget.Button) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "positiveButton")).performClick();
        viewer.findViewById(R.id.btn_back).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The list holds the deleted picture's index in the original array, 1, not a count of
        // deleted pictures.
        assertEquals(Arrays.asList(1), shadowOf(viewer).getResultIntent().getIntegerArrayListExtra("positionArray"));
    }
}
