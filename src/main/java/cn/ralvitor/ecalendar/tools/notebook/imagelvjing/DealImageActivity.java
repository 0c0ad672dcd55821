/*
 * Collects one or more images for a note from a source chosen by the "actionType" extra: a choice
 * dialog, the camera, the local picture picker, a single passed-in path, or a finger-paint screen.
 * Each source returns through onActivityResult under its own request code. The chosen paths go
 * into pictures, with their EXIF rotations in orientations, and message 3 is then posted to the
 * UiHandler. Back or cancel deletes any temp camera file and posts message 4. When started from
 * fast add, onCreate builds a note and starts a weather load; saveNoteBook later fills in the
 * note's time, title and category, inserts it into the database and starts SaveFinishThread unless
 * the user cancelled.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventDbManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class DealImageActivity extends android.support.v4.app.FragmentActivity {

    DisplayMetrics displayMetrics;
    /**
     * Set from the "actionType" extra in onCreate; values 0 to 5 select an entry path in the
     * switch there, and any other value opens nothing.
     */
    int actionType = 0;
    LinearLayout progressLayout;
    /**
     * Defaults to 9 unless the "canselectPicNums" extra overrides it; it is only forwarded to the
     * local picker.
     */
    private int canSelectPicNums = 9;
    private boolean only = false;
    /**
     * Holds the camera output path or the single passed-in image path. It is saved and restored
     * across recreation so a camera result can still be matched to its file.
     */
    private String photoUrl = "";
    /**
     * Paired by index with orientations, which holds the EXIF rotation in degrees for each path.
     */
    ArrayList<String> pictures = new ArrayList<>();
    ArrayList<Integer> orientations = new ArrayList<>();
    boolean isFromFastAdd = false;
    boolean isWidgetAdd;
    String textContent;
    /**
     * Created only when isFromFastAdd is true; saveNoteBook writes to it without a null check, so
     * that method needs the fast-add path.
     */
    EcalendarTableNoteBook noteBook;
    private int catId = -1;
    private int year;
    private int month;
    private int date;
    int screenWidth;
    /**
     * Set by the back key; saveNoteBook still inserts the note but skips starting SaveFinishThread
     * once this is true.
     */
    boolean isCancelled = false;
    int imagesNum = 0;

    private String[][] brandTable = { { "Meizu", null, null, null, null },
            { "htc", null, "270", null, null }, { "moto", null, null, null, null },
            { "google", null, "270", null, null }, { "sprint", null, "90", null, "90" },
            { "samsung", null, "270", null, null }, { "lenovo", null, null, null, null } };

    /**
     * Steps in this class post messages 3, 4 and 5 to this handler instead of acting on results
     * directly.
     */
    Handler handler = new UiHandler(this);

    /**
     * A cancelled result from any request deletes the temp photo and posts message 4. Request code
     * 2, and result codes other than OK or CANCELED, do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) { // 启动系统照相机返回码
                // The system camera wrote straight to photoUrl through EXTRA_OUTPUT, so both lists
                // are reset to that one file and its rotation is read from disk.
                pictures.clear();
                pictures.add(photoUrl);
                orientations.clear();
                orientations.add(getImageOrientation(photoUrl));
                handler.sendEmptyMessage(3);
            } else if (requestCode == 1) { // 启动自定义照相机返回码
                ArrayList<String> oldPhotoUrls = null;
                if (data != null) {
                    oldPhotoUrls = data.getStringArrayListExtra("file");
                }
                // A missing or empty "file" list means nothing was captured, so only the temp file
                // is cleaned up.
                if (oldPhotoUrls != null && oldPhotoUrls.size() > 0) {
                    compressPictures(oldPhotoUrls);
                } else {
                    deleteTempFile();
                }
            } else if (requestCode == 2) {

            } else if (requestCode == 4) { // 启动手机相册返回码
                // Both lists are replaced by the picker's own arrays, which keeps each path paired
                // with its orientation.
                pictures = data.getStringArrayListExtra("pictures");
                orientations = data.getIntegerArrayListExtra("orientation");
                handler.sendEmptyMessage(3);
            } else if (requestCode == 5) { // 启动画板返回码
                String picturePath = data.getStringExtra("filePath");
                // The drawing is appended to the current list, and no orientation entry is added
                // for it.
                pictures.add(picturePath);
                handler.sendEmptyMessage(3);
            } else if (requestCode == 100) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            deleteTempFile();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_image_activity);
        displayMetrics = getResources().getDisplayMetrics();
        // All launch extras are read before the switch, so the fast-add note and the chosen source
        // both see them.
        actionType = getIntent().getIntExtra("actionType", 0);
        only = getIntent().getBooleanExtra("only", false);
        isFromFastAdd = getIntent().getBooleanExtra("isFromFastAdd", false);
        isWidgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
        textContent = getIntent().getStringExtra("textContent");
        catId = getIntent().getIntExtra("catid", -1);
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        date = getIntent().getIntExtra("date", 0);
        imagesNum = getIntent().getIntExtra("imagesNum", 0);
        canSelectPicNums = getIntent().getIntExtra("canselectPicNums", canSelectPicNums);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        if (isFromFastAdd) {
            noteBook = new EcalendarTableNoteBook();
            Calendar c = Calendar.getInstance();
            // The title is set only for non-empty text; saveNoteBook later rebuilds it anyway.
            if (textContent != null && !"".equals(textContent)) {
                noteBook.title = textContent.trim();
            }

            // If any of year, month or date is 0, the note falls back to today. Calendar months
            // start at 0, hence the +1, so the stored month runs from 1 to 12.
            if (year != 0 && month != 0 && date != 0) {
                noteBook.syear = year;
                noteBook.smonth = month;
                noteBook.sdate = date;
            } else {
                noteBook.syear = c.get(Calendar.YEAR);
                noteBook.smonth = c.get(Calendar.MONTH) + 1;
                noteBook.sdate = c.get(Calendar.DAY_OF_MONTH);
            }
            // Weather for the note's day is fetched on a separate thread, started before the
            // dialog or the source activity opens.
            loadWeatherInfo(noteBook.syear, noteBook.smonth, noteBook.sdate);
        }

        // Must come after setContentView, because findViewById searches the layout set there.
        initProgressView();

        switch (actionType) {
            case 0: // 添加图片选择框
                ListDialog listDialogImageNb = new ListDialog(DealImageActivity.this,
                        getResources().getStringArray(R.array.image_select),
                        new ChoiceClickListener(this));
                listDialogImageNb.setOnKeyListener(new ChoiceKeyListener(this,
                        listDialogImageNb));
                listDialogImageNb.setOnCancelListener(new ChoiceCancelListener(this));
                listDialogImageNb.show();
                break;
            case 1: // 打开照相机
                // After recreation while the camera was open, the saved photoUrl is reused instead
                // of launching the camera again; unlike case 3, no orientation is read here.
                if (savedInstanceState != null) {
                    photoUrl = savedInstanceState.getString("photoUrl");
                    pictures.clear();
                    pictures.add(photoUrl);
                    handler.sendEmptyMessage(3);
                } else {
                    // The camera is not opened directly; the request goes through PermissionHelper
                    // with a callback.
                    requestCameraPermission();
                }
                break;
            case 2: // 打开本地图片
                openLocalPictures();
                break;
            case 3:// 传入一张图片的路径
                photoUrl = getIntent().getStringExtra("photoUrl");
                pictures.clear();
                pictures.add(photoUrl);
                orientations.clear();
                orientations.add(getImageOrientation(photoUrl));
                handler.sendEmptyMessage(3);
                break;
            case 4:// 手写涂鸦
                openFingerPaint();
                break;
            case 5: // 图片记事本 添加图片选择框
                ListDialog mSelectDialog = new ListDialog(DealImageActivity.this,
                        getResources().getStringArray(R.array.image_select_nb),
                        new NbChoiceClickListener(this));
                mSelectDialog.setOnKeyListener(new NbChoiceKeyListener(this, mSelectDialog));
                mSelectDialog.setOnCancelListener(new NbChoiceCancelListener(this));
                mSelectDialog.show();
            // Case 5 has no break and falls into default, which only breaks.
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without finishing the activity: it marks the cancellation, removes the
        // temp photo and posts message 4.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isCancelled = true;
            deleteTempFile();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUrl = savedInstanceState.getString("photoUrl");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoUrl", photoUrl);
    }

    private void initProgressView() {
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
    }

    private void deleteTempFile() {
        // Only paths under TEMP_IMAGE_PATH are deleted, so an image passed in from outside that
        // folder (case 3) is kept. Message 4 is posted whether or not a file was removed.
        if (photoUrl != null && !photoUrl.equals("") && photoUrl.contains(AppConstants.TEMP_IMAGE_PATH)) {
            File file = new File(photoUrl);
            if (file.exists()) {
                file.delete();
            }
        }
        handler.sendEmptyMessage(4);
    }

    // 始终返回 null，因此总是使用系统拍照应用
    private String[] getBrandInfo() {
        String brand = Build.BRAND;
        return null;
    }

    final void openLocalPictures() {
        Intent i = new Intent(DealImageActivity.this, SelectLocalPicturesActivity.class);
        i.putExtra("only", only);
        i.putExtra("imagesNum", imagesNum);
        i.putExtra("canselectPicNums", canSelectPicNums);
        // The picker's result comes back under request code 4.
        startActivityForResult(i, 4);
    }

    final void openCamera() {
        String[] brandInfo = getBrandInfo();
        // The custom-camera branch names the file with a timestamp and no extension, and its
        // result comes back under request code 1.
        if (brandInfo != null) {
            photoUrl = AppConstants.TEMP_IMAGE_PATH + (new java.util.Date()).getTime();
            // 创建文件用于存储拍摄之后返回的照片
            File file = new File(AppConstants.TEMP_IMAGE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent i = new Intent(DealImageActivity.this, MyCameraActivity.class);
            i.putExtra("only", only);
            i.putExtra("BrandInfo", brandInfo);
            i.putExtra("url", photoUrl);
            startActivityForResult(i, 1);
        } else {// 如果不是目标设备之一，打开手机系统的拍照应用
            // A millisecond timestamp gives a distinct .jpg name. The folder is created first so
            // the camera app has a place to write.
            photoUrl = AppConstants.TEMP_IMAGE_PATH + (new java.util.Date()).getTime() + ".jpg";
            File dir = new File(AppConstants.TEMP_IMAGE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is shared as a content URI through FileProvider under this authority, which
            // must match the provider declared for the app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this.getApplicationContext(), "cn.ralvitor.ecalendar.longshi.fileProvider", new File(photoUrl)));
            try {
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(5);
                finish();
            }
        }
    }

    final void requestCameraPermission() {
        PermissionHelper.requestPermission(this, new CameraPermissionCallback(this), Manifest.permission.CAMERA);
    }

    private void compressPictures(ArrayList<String> oldPhotoUrls) {
        // Compression runs on its own thread, so onActivityResult returns at once.
        PictureCompressThread t = new PictureCompressThread(this, oldPhotoUrls);
        t.start();
    }

    final void openFingerPaint() {
        Intent i = new Intent(DealImageActivity.this, FingerPaintActivity.class);
        startActivityForResult(i, 5);
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. A file that can't be read, a
     * missing tag, or any other tag value gives 0; for example, ORIENTATION_ROTATE_180 gives 180.
     */
    public int getImageOrientation(String imagepath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    /**
     * A null list does nothing; otherwise the work is handed to a background thread together with
     * the orientations and the imagesum count.
     */
    void processPictures(ArrayList<String> newPhotoUrls, ArrayList<Integer> orientations,
            int imagesum) {
        if (newPhotoUrls != null) {
            PictureProcessThread thread = new PictureProcessThread(this, newPhotoUrls,
                    orientations, imagesum);
            thread.start();
        }
    }

    /**
     * Picks the day the same way onCreate does, then adds the current hour and minute. The set
     * call leaves the current seconds and milliseconds in place, so time is the chosen day at the
     * moment of saving.
     */
    void saveNoteBook(ArrayList<NoteBookMediaBean> picList) {
        Calendar c = Calendar.getInstance();
        if (year != 0 && month != 0 && date != 0) {
            noteBook.syear = year;
            noteBook.smonth = month;
            noteBook.sdate = date;
        } else {
            noteBook.syear = c.get(Calendar.YEAR);
            noteBook.smonth = c.get(Calendar.MONTH) + 1;
            noteBook.sdate = c.get(Calendar.DAY_OF_MONTH);
        }

        noteBook.shour = c.get(Calendar.HOUR_OF_DAY);
        noteBook.sminute = c.get(Calendar.MINUTE);
        // Month goes back to the 0-based form Calendar expects.
        c.set(noteBook.syear, noteBook.smonth - 1, noteBook.sdate, noteBook.shour,
                noteBook.sminute);
        noteBook.time = c.getTimeInMillis();

        noteBook.picList = picList;
        // Rebuilds the title from the trimmed text and the pictures; null text is treated as
        // empty.
        noteBook.title = CalendarUtils.buildNoteTitle(textContent == null ? "" : textContent.trim(), noteBook.picList,
                null);
        noteBook.catId = catId;
        noteBook.data = noteBook.beanToJsonString();
        insertNoteBook(noteBook);
        // The insert has already happened by this point, so cancelling only skips the finish
        // thread.
        if (isCancelled) {
            return;
        }
        SaveFinishThread thread = new SaveFinishThread(this);
        thread.start();
    }

    private void insertNoteBook(EcalendarTableNoteBook data) {
        EventDbManager eventDbManager = EventDbManager.getInstance(this);
        // flag and isSyn are set before the JSON is produced, so the stored data string carries
        // these values.
        data.flag = 5;
        data.isSyn = 0;
        data.data = data.beanToJsonString();
        // The row id returned by the insert is cast to int, stored on the note and then passed to
        // the sync notification.
        data.id = (int) eventDbManager.insertData(data);
        SettingsManager.getInstance(this).setDataChanged(true);
        AlarmSyncManager.getInstance(getApplicationContext()).notifyDataChanged(data.id, data.flag, data.lineType,
                data.sub_catid);
    }

    private void loadWeatherInfo(int year, int month, int date) {
        // The city comes from settings and is put on the note at once; the thread receives the
        // settings manager and the date, with month passed before year.
        SettingsManager mSettingsMgr = SettingsManager.getInstance(this);
        String city = mSettingsMgr.getCityName();
        noteBook.city = city;
        WeatherLoadThread mThread = new WeatherLoadThread(this, city, mSettingsMgr, month, year,
                date);
        mThread.start();
    }

}
