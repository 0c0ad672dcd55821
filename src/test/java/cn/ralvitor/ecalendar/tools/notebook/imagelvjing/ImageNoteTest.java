/*
 * Robolectric tests for the picture screens. DealImageActivity is launched with actionType 3 and a
 * photo path, driven until it finishes, and then checked through its result intent or through the
 * note table. setUp writes a small JPEG into the app cache before each test, and its path is kept
 * in the photo field. runUntilDone is the shared driver: it creates the activity and keeps idling
 * the main looper until the activity finishes or the retry limit runs out. The camera test skips
 * real capture: it puts JPEG bytes into MyCameraActivity's pictureData, runs delayedTask and then
 * clicks save.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class ImageNoteTest {
    /**
     * Path of the 40 x 30 JPEG written by setUp; only pictureToNote reads it.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // try-with-resources closes the stream, so the file is complete on disk before any
        // activity opens it.
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo = f.getPath();
    }

    /**
     * Builds the activity through setup (create, start, resume), then polls at most 100 times,
     * sleeping 30 ms and idling the main looper each time, which is roughly 3 seconds. The sleep
     * gives background work time to run, and the idle delivers the callbacks it posts to the main
     * thread. The activity is returned whether or not it finished, so callers read its result as
     * it stands.
     */
    private static DealImageActivity runUntilDone(Intent intent) throws InterruptedException {
        DealImageActivity a = Robolectric.buildActivity(DealImageActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /** A given picture comes back as a copy in the note image folder; a fast add stores it as a picture note in its group. */
    @Test
    public void pictureToNote() throws Exception {
        // A plain launch without isFromFastAdd is expected to return exactly one path in the
        // "pictures" list, and that file must exist.
        DealImageActivity a = runUntilDone(new Intent().putExtra("actionType", 3).putExtra("photoUrl", photo));
        ArrayList<String> pictures = shadowOf(a).getResultIntent().getStringArrayListExtra("pictures");
        assertEquals(1, pictures.size());
        assertTrue(new File(pictures.get(0)).exists());

        // The second launch adds isFromFastAdd, a text and group 5. queryNotes(5, -1) must then
        // find exactly one row, so the first launch is expected to store no note.
        a = runUntilDone(new Intent().putExtra("actionType", 3).putExtra("photoUrl", photo)
                .putExtra("isFromFastAdd", true).putExtra("textContent", "beach").putExtra("catid", 5));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Cursor c = NoticeDao.getInstance(a).queryNotes(5, -1);
        assertEquals(1, c.getCount());
        c.close();
    }

    /** A large photo (2000 x 1500) is kept at most 960 px on its longer side. */
    @Test
    public void largePictureIsScaledDown() throws Exception {
        // A 2000 x 1500 picture is 4:3. If that ratio is kept, the copy would be 960 x 720, but
        // only the longer side is asserted.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DealImageActivity a = runUntilDone(new Intent().putExtra("actionType", 3).putExtra("photoUrl", f.getPath()));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight from the file
        // header and allocates no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringArrayListExtra("pictures").get(0), o);
        assertEquals(960, Math.max(o.outWidth, o.outHeight));
    }

    /** A photo taken in the app's camera screen comes back as a saved file when the user saves. */
    @Test
    public void cameraPhotoIsReturnedOnSave() throws Exception {
        // Base path handed to the camera screen under the "url" extra.
        String url = RuntimeEnvironment.getApplication().getCacheDir() + "/cam";
        MyCameraActivity a = Robolectric.buildActivity(MyCameraActivity.class, new Intent().putExtra("url", url)).setup().get();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A 300 x 400 JPEG is written straight into pictureData, and delayedTask is run on this
        // thread, so the save click finds a picture already taken.
        a.pictureData = jpeg.toByteArray();
        a.delayedTask.run();
        a.findViewById(R.id.btn_save).performClick();
        // The camera screen returns its files under "file", not under "pictures".
        ArrayList<String> files = shadowOf(a).getResultIntent().getStringArrayListExtra("file");
        assertEquals(1, files.size());
        assertTrue(new File(files.get(0)).exists());
    }
}
