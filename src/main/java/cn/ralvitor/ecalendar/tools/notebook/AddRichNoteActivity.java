package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.TodoSpan;
import cn.ralvitor.ecalendar.common.broadcast.BroadcastHelper;
import cn.ralvitor.ecalendar.common.permission.PermissionHelper;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChangeNotifier;
import cn.ralvitor.ecalendar.manager.EventDbManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.record.RecordChangeEvent;
import base.util.log.Logger;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddRichNoteActivity extends EFragmentActivity {
	MyRichEditText mBody;//RichEditor
	ImageView mSave;//保存按钮
	EcalendarTableNoteBook mNotebook;
	SettingsManager mSettingsManager;
	LinearLayout mMainLL;
	TextView mTv_mybook;
	RelativeLayout mRl_mybook_bg;
	LinearLayout mRecordLL;
	Button mInfo, mImage, mRecord;
	Button mToolButton;
    EditText mTitleET;
    String mCityName = "";
    /**
     * Category a new note starts with, taken from the "catid" extra after 0 and negatives are
     * turned into -1.
     */
    public int mInitialCatId = -1;
    /**
     * The mTemp* fields are the baseline that saveAndExit and onKeyDown compare against; when all
     * match and mLoadAfterChanged is false, the activity exits without saving.
     */
    public String mTempTitle = "";
    public String mTempImage = "";
    public int mTempCatId = -1;
    int mTempYear = 0;
    int mTempMonth = 0;
    int mTempDate = 0;
    int mTempHour = 0;
    int mTempMinute = 0;
    String mTempNote = "";
    String mTempTitle2 = "";
    int mScanNum = 0;
    TextView dateText;
	Button mBack;
	LoadingView loadingView;
	FragmentManager fragmentManager;
    NoteBookPlayRecordView imageFragment = null;
    NoteBookRecordView voiceRecorder = null;
    /**
     * maxHeight and maxWidth are both set to 200dp in pixels in onCreate.
     */
    float maxHeight;
    float maxWidth;
    TodoSpan editorHelper;
    /**
     * Screen height minus 115dp; updateScrollRange uses it as the window size around the scroll
     * position.
     */
    private int mBodyHeight;// 编辑区可见高度
    private float mBorderWidth;
    int mScrollY;
    NotebookScrollerView mScroller;
    NoteMediaHelper mNoteMediaHelper = null;
    private RelativeLayout mRootLayout;
    private DisplayMetrics dm;
    /**
     * Set when the category picker returns; decides RESULT_OK over RESULT_CANCELED when the
     * activity exits without writing.
     */
    boolean mIsChanged = false;
    boolean mLoadAfterChanged = false;
    private boolean isRecording = false;
    private boolean isWidgetAdd = false;
    private String textContent = "";
    private ArrayList<String> imageUrls = null;
    int actionType = 0;
    ArrayList<Integer> orientations = null;
    private String mTitleStr = "";
    final int imageLimit = 12;

    /**
     * These listeners and the handler are built at field initialisation with this activity, before
     * onCreate runs, and each keeps that reference.
     */
    NotebookScrollerView.OnRefreshImageListener scrollRefreshListener = new NoteRefreshImageListener(this);
    PlaybackListener imageFragmentListener = new NotePlayerListener(this);
    ChangeNotifier.ChangeListener settingsListener = new NoteSettingsListener(this);
    NoteMediaHelper.PictureListener pictureListener = new NotePictureListener(this);
    RecordListener recorderListener = new NoteRecorderListener(this);
    private MyRichEditText.RichEditListener richEditListener = new NoteRichEditListener(this);
    Handler handler = new NoteHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addrichnote);
		// Paired with endTime at the end of onCreate to log how long setup took.
		long startTime = System.currentTimeMillis();
		mTitleStr = getIntent().getStringExtra("title");
		textContent = getIntent().getStringExtra("textContent");
		imageUrls = getIntent().getStringArrayListExtra("imageUrls");
		orientations = getIntent().getIntegerArrayListExtra("orientation");
		actionType = getIntent().getIntExtra("actionType", 0);
		isRecording = getIntent().getBooleanExtra("isRecording", false);
		isWidgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
		// mNotebook must exist before initViews, because initViews reads its note and title.
		mNotebook = new EcalendarTableNoteBook(true);
		dm = getResources().getDisplayMetrics();
		maxWidth = CalendarUtils.dipToPx(this, 200.0F);
		maxHeight = CalendarUtils.dipToPx(this, 200.0F);
		// densityDpi * 10 / 160 is 10dp in pixels; for a width of 1080 at 480 dpi this gives 1080
		// - 30 = 1050.
		mBorderWidth = dm.widthPixels - dm.densityDpi * 10.0F / 160.0F;
		// For example, a 1920-pixel-high screen where 115dp is 345 pixels gives a body height of
		// 1575.
		mBodyHeight = dm.heightPixels - CalendarUtils.dipToPx(this, 115.0F);
		initViews();
		int id = getIntent().getIntExtra("noteId", -1);
		int cat_id = getIntent().getIntExtra("catid", -1);
		int year = getIntent().getIntExtra("year", 0);
		int month = getIntent().getIntExtra("month", 0);
		int date = getIntent().getIntExtra("date", 0);
		// The extra -1 shows the default-group label; any other value looks up the name in the
		// database.
		if (cat_id == -1) {
			mTv_mybook.setText(getResources().getString(R.string.defaultgroup));
		} else {
			mTv_mybook.setText(getGroupName(cat_id));
		}
        // Id -1 means a new note; any other id is loaded on a background thread instead of being
        // set up here.
        if (id == -1) {
        	mNotebook.catId = cat_id;
        	// Category 0 and negative values are stored as -1, the same value the default group
        	// uses everywhere in this class.
        	if (mNotebook.catId <= 0) {
        		mNotebook.catId = -1;
        	}
            mInitialCatId = mNotebook.catId;
            Calendar c = Calendar.getInstance();
            // If any of year, month or date is missing (0), the whole date becomes today;
            // Calendar.MONTH is zero-based, hence the +1.
            if (year == 0 || month == 0 || date == 0) {
            	mNotebook.syear = c.get(Calendar.YEAR);
            	mNotebook.smonth = c.get(Calendar.MONTH) + 1;
            	mNotebook.sdate = c.get(Calendar.DATE);
            } else {
            	mNotebook.syear = year;
            	mNotebook.smonth = month;
            	mNotebook.sdate = date;
			}
        	// The hour and minute always come from the current clock, even when the date came from
        	// the extras.
        	mNotebook.shour = c.get(Calendar.HOUR_OF_DAY);
        	mNotebook.sminute = c.get(Calendar.MINUTE);
        	// smonth - 1 converts back to Calendar's zero-based month, so March (3) is set as 2;
        	// seconds and milliseconds keep the current clock's values.
        	c.set(mNotebook.syear, mNotebook.smonth-1, mNotebook.sdate, mNotebook.shour, mNotebook.sminute);
        	mNotebook.time = c.getTimeInMillis();
			loadWeather(mNotebook.syear,mNotebook.smonth,mNotebook.sdate);
			dateText.setText(CalendarUtils.getDayText(mNotebook.sdate));
		}else {
			loadNoteById(id);
		}
        // Shared text or images are handed to the handler as messages rather than processed
        // inline.
        handleSendIntent();
        // Applies the "textContent" and "imageUrls" extras; a non-empty "title" extra then
        // overrides the title field.
        applyContent(textContent, imageUrls);
        if (!TextUtils.isEmpty(mTitleStr)) {
			mTitleET.setText(mTitleStr);
		}
        // The false argument tells the permission callback that recording was requested by the
        // launch intent rather than by a button press.
        if (isRecording) {
        	checkRecordPermission(false);
		}
        long endTime = System.currentTimeMillis();
        CalendarUtils.log("e", "jdoe", "time:"+(endTime - startTime));
        // Registration lets onEvent react to category changes; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }
	
	/**
	 * Ignores events for other categories. Event type 2 moves this note to the default group (-1);
	 * otherwise the label is refreshed with the group's current name.
	 */
	public void onEvent(RecordChangeEvent event) {
		if (event != null && event.catId == mNotebook.catId) {
			if (event.type == 2) {
				mNotebook.catId = -1;
			}
			if (mNotebook.catId == -1) {
        		mTv_mybook.setText(getResources().getString(R.string.defaultgroup));
        	} else {
        		mTv_mybook.setText(getGroupName(mNotebook.catId));
        	}
		}
	}
	
	@Override
	protected boolean useTransparentStatusBar() {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 6: pictures removed in the picture viewer.
		if (resultCode == RESULT_OK && requestCode == 6) {// 清空了图片
			if (data != null) {
				boolean isDeleteAll = data.getBooleanExtra("isDeleteAll", false);
				ArrayList<Integer> positionArray = data.getIntegerArrayListExtra("positionArray");
				// With "isDeleteAll" and no positions, the list is cleared without queuing any
				// deletions.
				if (isDeleteAll && positionArray == null) {
					mNotebook.picList.clear();
				} else if (positionArray != null) {
					for (int i = 0; i < positionArray.size(); i++) {
	                	int p = positionArray.get(i);
	                	NoteBookMediaBean bean = mNotebook.picList.get(p);
	            		// Pictures with no media id, or in a note with no sid, are only dropped
	            		// locally; the others are marked "D" and added to deletePicList so the
	            		// deletion is carried into the saved data.
	            		if ("".equals(bean.mideaId) || "".equals(mNotebook.sid)) {
	            			mNotebook.picList.remove(p);
	            		}else {
	            			bean.action="D";
	            			mNotebook.deletePicList.add(bean);
	            			mNotebook.picList.remove(p);
						}
					}
				}
				// Handler message 7 is sent after any change to the picture list.
				handler.sendEmptyMessage(7);
			}
		} else if (resultCode == RESULT_OK && requestCode == 7) {
			// Request 7, the category picker, marks the activity as changed even if no data comes
			// back; a returned 0 is stored as -1.
			mIsChanged = true;
			if (data != null) {
				mNotebook.catId = data.getIntExtra("catid", -1);
				if (mNotebook.catId == 0) {
					mNotebook.catId = -1;
				}
				if (mNotebook.catId == -1) {
					mTv_mybook.setText(getResources().getString(R.string.defaultgroup));
				} else {
					mTv_mybook.setText(getGroupName(mNotebook.catId));
				}
			}else {
				if (mNotebook.catId == -1) {
					mTv_mybook.setText(getResources().getString(R.string.defaultgroup));
				} else {
					mTv_mybook.setText(getGroupName(mNotebook.catId));
				}
			}
		}else if (resultCode == RESULT_OK && requestCode == 100) {
			if (data != null) {
				ArrayList<String> newImageUrls = data.getStringArrayListExtra("pictures");
				ArrayList<Integer> newOrientation = data.getIntegerArrayListExtra("orientation");
				int newActionType = data.getIntExtra("actionType", 0);
				// Request 100, from DealImageActivity: the chosen pictures are processed on a
				// PictureThread; picList is created first so it is never null for that work.
				if (newImageUrls != null && newImageUrls.size() > 0) {
					mLoadAfterChanged = true;
					if (mNotebook.picList == null) {
						mNotebook.picList = new ArrayList<>();
					}
					loadingView.setText(getResources().getString(R.string.progress_image));
					new PictureThread(this, newImageUrls, newOrientation, newActionType).start();
				}
			}
		}else if (resultCode == RESULT_OK && requestCode == 101) {
			// Request 101, a finished recording: a voice bean with action "A" and type 2 is built,
			// its size is the file length in bytes as a string, and it is added to voiceList and
			// inserted into the body.
			if (data != null) {
				String path = data.getStringExtra("path");
				NoteBookMediaBean bean = new NoteBookMediaBean();
				bean.path = path;
				bean.name = getFileName(path);
				bean.size = String.valueOf(new File(path).length());
				bean.action = "A";
				bean.type = 2;
				mNotebook.voiceList.add(bean);
				mLoadAfterChanged = true;
				mBody.insertVideo(path, "", this);
			}
		}else if (resultCode == RESULT_OK && requestCode == 102) {
			if (data != null) {
				ArrayList<String> contents = data.getStringArrayListExtra("contents");
				ArrayList<String> checkeds = data.getStringArrayListExtra("checkeds");
				if (contents != null) {
					ArrayList<NoteBookTodoBean> toDos = new ArrayList<NoteBookTodoBean>();
					for (int i = 0; i < contents.size(); i++) {
						NoteBookTodoBean bean = new NoteBookTodoBean();
						bean.checked = checkeds.get(i);
						bean.content = contents.get(i);
						toDos.add(bean);
					}
					mBody.insertTodos(toDos);
					mLoadAfterChanged = true;
				}
			}
		}else if (resultCode == RESULT_OK && requestCode == 103) {
			if (data != null) {
				ArrayList<String> contents = data.getStringArrayListExtra("contents");
				ArrayList<String> checkeds = data.getStringArrayListExtra("checkeds");
				ArrayList<NoteBookTodoBean> toDos = new ArrayList<NoteBookTodoBean>();
				if (contents != null) {
					for (int i = 0; i < contents.size(); i++) {
						NoteBookTodoBean bean = new NoteBookTodoBean();
						bean.checked = checkeds.get(i);
						bean.content = contents.get(i);
						toDos.add(bean);
					}
				}
				if (editorHelper != null) {
					mBody.replaceTodoSpan(editorHelper, toDos);
				}else {
					mBody.insertTodos(toDos);
				}
				mLoadAfterChanged = true;
			}
		}
	}
	
	/**
	 * Acts only on ACTION_SEND with a MIME type. Plain text goes to handler message 8 and any
	 * image type to message 9, each carrying the intent; other types are ignored.
	 */
	private void handleSendIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
		    if ("text/plain".equals(type)) {
		    	Message msg = new Message();
		    	msg.obj = intent;
		    	msg.what = 8;
		    	handler.sendMessage(msg);
		    }else if (type.startsWith("image/")) {
		    	Message msg = new Message();
		    	msg.obj = intent;
		    	msg.what = 9;
		    	handler.sendMessage(msg);
		    }
		}
	}

	/**
	 * Finds the views and wires the listeners; each clickable view gets its own NoteClickListener.
	 */
	public void initViews() {
		mRootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyTheme(mRootLayout);
		mScroller = (NotebookScrollerView) findViewById(R.id.scrollView1);
		mScroller.setRefreshImageListener(scrollRefreshListener);
		mRl_mybook_bg = (RelativeLayout) findViewById(R.id.rl_mybook_bg);
		mRl_mybook_bg.setOnClickListener(createClickListener());
		mTv_mybook = (TextView) findViewById(R.id.text_my_book);
		mBody = (MyRichEditText) findViewById(R.id.editText1);
		mTitleET = (EditText) findViewById(R.id.editText_title);
		mSettingsManager = SettingsManager.getInstance(this);
		mInfo = (Button) findViewById(R.id.Button_info);
		mTitleET.setOnClickListener(createClickListener());
		mMainLL = (LinearLayout) findViewById(R.id.LinearLayout04);
        mRecordLL = (LinearLayout) findViewById(R.id.ll_record);
        mImage = (Button) findViewById(R.id.Button_image);
        mImage.setOnClickListener(createClickListener());
        mRecord = (Button) findViewById(R.id.Button_record);
        mRecord.setOnClickListener(createClickListener());
        mSave = (ImageView) findViewById(R.id.Button_save);
        mSave.setOnClickListener(createClickListener());
        mBack = (Button) findViewById(R.id.Button_back);
        mBack.setOnClickListener(createClickListener());
        mBody.setVisibility(View.VISIBLE);
		// A non-empty note puts mNotebook.title into the title field and the note into the body;
		// otherwise the body gets the title. Either way the cursor is placed at the end of the
		// text, so mNotebook.title must not be null here.
		if (mNotebook.note != null && !mNotebook.note.equals("")) {
			mTitleET.setText(mNotebook.title);
			mBody.setText(mNotebook.note);
			mBody.setSelection(mNotebook.note.length());
		}else {
			mBody.setText(mNotebook.title);
			mBody.setSelection(mNotebook.title.length());
		}
		mBody.setRichEditTextListener(richEditListener);
        mInfo.setOnClickListener(createClickListener());
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        dateText = (TextView) findViewById(R.id.tv_date);
	}
	
	public View.OnClickListener createClickListener() {
        return new NoteClickListener(this);
    }
	
	/**
	 * Both permissions are requested together; clickRecord is passed to the callback unchanged.
	 */
	void checkRecordPermission(boolean clickRecord){
		PermissionHelper.requestPermissions(this, new RecordPermissionCallback(this, clickRecord),
				"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
	}
	
	void handleImageUri(Uri imageUri) {
		if (imageUri != null) {
			String uri = "";
			if (imageUri.toString().startsWith("file://")) {
				uri = imageUri.getPath();
			}else if (imageUri.toString().startsWith("content://")) {
				String uriString = imageUri.getPath();
				String id = uriString.substring(uriString.lastIndexOf("/")+1, uriString.length());
				Cursor cursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[]{id}, null);
				if(cursor != null && cursor.moveToFirst()){
					String path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					if(path != null && !"".equals(path)){
						uri = decodeByBom(path);
					}
				}
				// The cursor is closed whether or not a row was found.
				if (cursor != null) {
					cursor.close();
				}
			}
			// The image is sent to DealImageActivity with actionType 3 under request 100, so its
			// result comes back through the picture branch of onActivityResult.
			if (!uri.equals("") ) {
				Intent intent = new Intent(AddRichNoteActivity.this, DealImageActivity.class);
				intent.putExtra("photoUrl", uri);
				intent.putExtra("actionType", 3);
				startActivityForResult(intent, 100);
			}
		}
	}
	
	/**
	 * Drops any query part, URL-decodes the rest and keeps the text after the last slash. For
	 * example, "/sdcard/r/a%20b.amr?x=1" becomes "a b.amr". If decoding fails, the undecoded path
	 * is used.
	 */
	String getFileName(String pathandname){  
   	  
	    int start = pathandname.indexOf("?");
	    if(start>-1){  
	        pathandname = pathandname.substring(0,start);  
	    }  
	    try {
			pathandname = URLDecoder.decode(pathandname,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	    
	    int start2 = pathandname.lastIndexOf("/");  
	    if(start2>-1){  
	        pathandname = pathandname.substring(start2+1);  
	    } 
	      
	    return pathandname;  
	}
	
	final void saveAndExit(){
		// The body HTML is stored in title and the title field's text in note; every emptiness
		// check below relies on this mapping.
		mNotebook.title = mBody.getTextHTML().toString().trim();
		mNotebook.note=mTitleET.getText().toString().trim();
		mNotebook.data=mNotebook.beanToJsonString();
        if (mNotebook.id != -1) {
            // An existing note counts as empty when note, image, picList and voiceList are all
            // empty. The body must also have no text left once tags and newlines are stripped, and
            // must not contain "inputs". An empty existing note is deleted, and the result carries
            // "isDelete".
            if (!(mNotebook.note != null && !mNotebook.note.equals("") ) &&!(!mNotebook.image.equals("") && mNotebook.image != null) 
            		&& !(mNotebook.title != null && !mNotebook.title.replaceAll("(<.*?>)|\n", "").trim().equals("") || mNotebook.title.contains("inputs"))
            		&& !(mNotebook.picList != null && mNotebook.picList.size() != 0) 
            		&& !(mNotebook.voiceList!=null && mNotebook.voiceList.size()!=0)) {
                    
                    deleteNoteBook(mNotebook);
                    Intent result = new Intent();
                    result.putExtra("isDelete", true);
                    setResult(RESULT_OK, result);
                    finish();
                    return;
            }
            // The raw body HTML is compared here, so any markup change counts as an edit;
            // mLoadAfterChanged also forces a save.
            if (mNotebook.note.equals(mTempNote) && mNotebook.image.equals(mTempImage) && mNotebook.syear == mTempYear && mNotebook.smonth == mTempMonth && mNotebook.sdate == mTempDate && mNotebook.shour == mTempHour && mNotebook.sminute == mTempMinute && mNotebook.title.equals(mTempTitle) && mNotebook.catId == mTempCatId && !mLoadAfterChanged) {
                if (mIsChanged) {
                    mIsChanged = false;
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                return;
            }
            saveNoteBook(mNotebook);
            setResult(RESULT_OK);
            finish();
        } else {
            // A new, empty note is never inserted. While recording is running, a confirm dialog
            // appears instead and the activity stays open.
            if (mNotebook.note.equals("") && mNotebook.image.equals("")
            		&& !mNotebook.title.contains("inputs") && mNotebook.title.replaceAll("(<.*?>)|\n", "").trim().equals("")
            		&& !(mNotebook.picList != null && mNotebook.picList.size() != 0)
            		&& !(mNotebook.voiceList!=null && mNotebook.voiceList.size() != 0)) {
            	if (voiceRecorder !=null && voiceRecorder.recording) {
            		String msg = getResources().getString(R.string.note_recording_stop);
            		String title = getResources().getString(R.string.stop);
            		ConfirmDialog mSaveAlertDialog = new ConfirmDialog(AddRichNoteActivity.this);
            		mSaveAlertDialog.setTitle(R.string.notice);
            		mSaveAlertDialog.setMessage(msg);
            		mSaveAlertDialog.setPositiveButton(title, new SaveStopRecordingClickListener(this));
            		mSaveAlertDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new SaveCancelClickListener(this));
					mSaveAlertDialog.show();
            		return;
				}
                if (mIsChanged) {
                    mIsChanged = false;
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                return;
            }
        	saveNoteBook(mNotebook);
            setResult(RESULT_OK);
            finish();
        }
	}
	

    void showImageFragment(String imagePath){
    	if(imagePath.startsWith("file://")){
    		int index = imagePath.indexOf("/sdcard");
    		if(index != -1){
    			imagePath = imagePath.substring(index);
    		}else{
    			int index1 = imagePath.indexOf(Environment.getExternalStorageDirectory().getPath());
    			if(index1 != -1){
    				imagePath = imagePath.substring(index1);
    			}
    		}
    	}
    	fragmentManager=getSupportFragmentManager();
    	FragmentTransaction fm=fragmentManager.beginTransaction();
    	
    	if(imageFragment == null){
    		imageFragment = new NoteBookPlayRecordView();
    		imageFragment.setListener(imageFragmentListener);
    	}
    	// An empty path removes the player fragment and clears the reference, so the next call
    	// creates a fresh one.
    	if("".equals(imagePath)){
    		fm.remove(imageFragment);
    		fm.commitAllowingStateLoss();
    		imageFragment =null;
    	}else{
    		// If setRecordPath rejects the path, the fragment is dropped and the main layout is
    		// shown instead of the record area. On success, handler message 13 follows 100ms after
    		// the commit.
    		if(imageFragment.setRecordPath(imagePath)){
    			fm.add(R.id.ll_record, imageFragment);
    			fm.commitAllowingStateLoss();
    			handler.sendEmptyMessageDelayed(13, 100);
    		}else{
    			imageFragment =null;
    			mRecordLL.setVisibility(View.GONE);
    			mMainLL.setVisibility(View.VISIBLE);
    		}
    	}
    }
	
	/**
	 * Refreshes image spans only for text from one body height above the scroll position to two
	 * body heights below it. For example, scroll 3000 with mBodyHeight 1500 covers y from 1500 to
	 * 6000.
	 */
	void updateScrollRange(int scroll) {
		mScrollY = scroll;
		Layout layout = mBody.getLayout();
		// getLayout can be null before the body is laid out; the catch logs that case and any
		// other failure instead of crashing.
		try {
			int sLine = layout.getLineForVertical(scroll - mBodyHeight);
			int sColumn = layout.getOffsetForHorizontal(sLine, 0);
			int eLine = layout.getLineForVertical(scroll + 2 * mBodyHeight);
			int eColumn = layout.getOffsetForHorizontal(eLine, mBody.getRight());
			mBody.refreshImageSpans(sColumn, eColumn);
		} catch (Exception e) {
			Logger.log("exception "+e.getMessage());
		}
	}
	
	
	/**
	 * A non-negative id updates the row with flag 6; otherwise the note is inserted with flag 5
	 * and takes the returned row id. Both paths reset isSyn, stamp update_time and serialise data
	 * again. The widget broadcast, the data-changed setting and AlarmSyncManager are then
	 * notified.
	 */
	public void saveNoteBook(EcalendarTableNoteBook mEcalendarTableNoteBook) {
        EventDbManager dbManager = EventDbManager.getInstance(this);
        if (mEcalendarTableNoteBook.id >= 0) {
            mEcalendarTableNoteBook.flag = 6;
            mEcalendarTableNoteBook.isSyn = 0;
            mEcalendarTableNoteBook.update_time = System.currentTimeMillis();
            mEcalendarTableNoteBook.data=mEcalendarTableNoteBook.beanToJsonString();
            CalendarUtils.printLog("update nb.month=" +mEcalendarTableNoteBook.smonth +mEcalendarTableNoteBook.sdate );
            dbManager.updateNoteBook(mEcalendarTableNoteBook);
        } else {
            mEcalendarTableNoteBook.flag = 5;
            mEcalendarTableNoteBook.isSyn = 0;
            mEcalendarTableNoteBook.update_time = System.currentTimeMillis();
            mEcalendarTableNoteBook.data=mEcalendarTableNoteBook.beanToJsonString();
            mEcalendarTableNoteBook.id = (int) dbManager.insertNoteBook(mEcalendarTableNoteBook);
            // The confirmation toast appears only for new notes started from the widget.
            if (isWidgetAdd) {
				Toast.makeText(this, R.string.add_data, Toast.LENGTH_LONG).show();
			}
        }
        BroadcastHelper.sendBroadcast(this,"cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        mSettingsManager.setDataChanged(true);
        AlarmSyncManager.getInstance(this).onDataChanged(mEcalendarTableNoteBook.id, mEcalendarTableNoteBook.flag, mEcalendarTableNoteBook.lineType, mEcalendarTableNoteBook.sub_catid);
        
    }
   
    /**
     * Shared text becomes the note, and its first 20 characters become the title; a 25-character
     * text gives a 20-character title. Shared image paths are processed on a SharedImagesThread
     * after picList is created.
     */
    private void applyContent(String text, ArrayList<String> imagePahts){
    	if(text != null && !"".equals(text)){
    		mNotebook.note = text;
    		if(mNotebook.note.length()>20){
    			mNotebook.title = mNotebook.note.substring(0, 20);
    		} else {
    			mNotebook.title = mNotebook.note;
    		}
    		mBody.setText(mNotebook.note);
    		mBody.setSelection(mBody.getText().toString().length());
    	}
    	if(imagePahts != null){
    		if (mNotebook.picList == null) {
    			mNotebook.picList = new ArrayList<>();
			}
    		loadingView.setText(getResources().getString(R.string.progress_image));
    		new SharedImagesThread(this, imagePahts).start();
    	}
    }
    
    /**
     * A non-empty title (the body HTML) is loaded through downloadImage with the handler. The
     * title field is set only for a non-empty note, so existing text is kept otherwise.
     */
    void showNoteBook(EcalendarTableNoteBook mEcalendarTableNoteBook) {
        CalendarUtils.printLog("title=" + mEcalendarTableNoteBook.title);

        if (!mEcalendarTableNoteBook.title.equals("")) {
            loadingView.setText(getResources().getString(R.string.loading));
            mBody.downloadImage(this, mEcalendarTableNoteBook.title,handler);
        }
        if (!mEcalendarTableNoteBook.note.equals("")) {
            mTitleET.setText(mEcalendarTableNoteBook.note);
        }
        dateText.setText(CalendarUtils.getDayText(mEcalendarTableNoteBook.sdate));
        if (mEcalendarTableNoteBook.catId == -1) {
            mTv_mybook.setText(getString(R.string.defaultgroup));
        } else {
            mTv_mybook.setText(getGroupName(mEcalendarTableNoteBook.catId));
        }
    }
    public void loadNoteById(int id){
    	new LoadNoteThread(this, id).start();
    }

    // 提取<img>标签中的本地图片路径
    private Hashtable<String, String> extractImagePaths(String html) {
    	Hashtable<String, String> paths = new Hashtable<String, String>();
    	if (TextUtils.isEmpty(html)) {
    		return paths;
    	}
    	Matcher imgMatcher = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE).matcher(html);
    	Pattern srcPattern = Pattern.compile("src=\".*?\"");
    	while (imgMatcher.find()) {
    		Matcher srcMatcher = srcPattern.matcher(imgMatcher.group());
    		if (srcMatcher.find()) {
    			String src = srcMatcher.group();
    			String path = src.substring(5, src.length() - 1).replace("file://", "").replaceAll("\\.w.*?\\.jpg", "")
    					.replaceAll("!w.*?\\.jpg", "");
    			paths.put(path, path);
    		}
    	}
    	return paths;
    }

    /**
     * Sets flag 7 through updateFlag rather than a delete call, then notifies the widget and
     * settings and starts a sync.
     */
    public void deleteNoteBook(EcalendarTableNoteBook noteBook) {
        EventDbManager dbManager = EventDbManager.getInstance(this);
        noteBook.flag = 7;
        noteBook.isSyn = 0;
        dbManager.updateFlag(noteBook.id, noteBook.flag, noteBook.isSyn, true);
        BroadcastHelper.sendBroadcast(this,"cn.ralvitor.ecalendar.longshi_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        SettingsManager.getInstance(this).setDataChanged(true);
        SynService.startSync(this);
    }
    /**
     * Returns column 4 of the first group row, or "" when the query finds nothing.
     */
    public String getGroupName(int catId){
		EventDbManager dbManager = EventDbManager.getInstance(this);
		Cursor cursor  = dbManager.queryGroup(catId);
		String name = "";
		if(cursor !=null && cursor.moveToFirst()){
			name = cursor.getString(4);
		}
		if (cursor != null) {
			cursor.close();
		}
		return name;
	}
    
    // 按文件头标记选择编码重新构造字符串
    public String decodeByBom(final String url){
    	// getBytes uses the platform default charset. A string shorter than three bytes makes the
    	// copy throw, so the catch returns "".
    	byte[] by=url.getBytes();
		String returnstring = "";
    	try {
        	byte[] head = new byte[3];
        	for(int i = 0;i<head.length;i++){
        		head[i] = by[i];
        	}
        	// Each branch picks a charset from fixed values of the first bytes, as the log labels
        	// show, and builds the string again with it; anything unmatched returns the input
        	// unchanged.
        	if(head[0] == -17 && head[1] == -69 && head[2] == -65){
    			CalendarUtils.printLog("utf-8");
    			returnstring = new String(url.getBytes("utf-8"),"utf-8");
    		}else if(head[0] == -1 && head[1] == -2){
    			CalendarUtils.printLog("unicode");
    			returnstring = new String(url.getBytes("unicode"),"unicode");
    		}else if(head[0] == -2 && head[1] == -1){
    			CalendarUtils.printLog("utf-16be");
    			returnstring = new String(url.getBytes("utf-16be"),"utf-16be");
    		}else if(head[0] == -1 && head[1] == -1){
    			CalendarUtils.printLog("utf-16be");
    			returnstring = new String(url.getBytes("utf-16le"),"utf-16le");
    		}else{
    			CalendarUtils.printLog("GBK");
    			returnstring = url;
    		}
        	
		} catch (Exception e) {
			e.printStackTrace();
			returnstring = "";
		}
    	return returnstring;
    }
    /**
     * The city is stored on the note before the weather thread starts; note that the thread
     * receives month before year.
     */
    private void loadWeather(int year,int month,int date){
	    	mCityName = mSettingsManager.getCityName();
	    	mNotebook.city = mCityName;
		    new LoadWeatherThread(this, month, year, date).start();
	}
	
	/**
	 * Unregisters from EventBus, matching onCreate, and releases the editor's image spans.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mBody.recycleImageSpans();
	}
	
	@Override
	public boolean useGestureView() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back handling runs in order. An open media helper is dismissed first. Then any recorder
		// view shows a stop-or-save dialog. Otherwise the same empty and unchanged checks as
		// saveAndExit run, but they lead to dialogs instead of writing directly.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			if (mNoteMediaHelper!=null && mNoteMediaHelper.isShowing() ) {
				mNoteMediaHelper.dismiss();
				return true;
			}
			if (voiceRecorder != null) {
            	 String msg;
            	 String positive;
            	 if (voiceRecorder.recording) {
            		 msg = getResources().getString(R.string.note_recording_stop);
            		 positive = getResources().getString(R.string.stop);
				}else {
					msg = getResources().getString(R.string.note_recording);
					positive = getResources().getString(R.string.note_save);
				}
            	 ConfirmDialog mSaveAlertDialog = new ConfirmDialog(AddRichNoteActivity.this);
            	 mSaveAlertDialog.setTitle(R.string.notice);
            	 mSaveAlertDialog.setMessage(msg);
            	 mSaveAlertDialog.setPositiveButton(positive, new RecordingStopClickListener(this));
            	mSaveAlertDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new RecordingCancelClickListener(this));
            	mSaveAlertDialog.show();
				return true;
			}
			// Date, time and weather chosen in the media helper are copied onto the note, and time
			// is recomputed with a zero-based month.
			if(mNoteMediaHelper != null){
				EcalendarTableNoteBook bean = new EcalendarTableNoteBook();
				bean = mNoteMediaHelper.getNoteBook();
				mNotebook.syear = bean.syear;
				mNotebook.smonth = bean.smonth;
				mNotebook.sdate = bean.sdate;
				mNotebook.shour = bean.shour;
				mNotebook.sminute = bean.sminute;
				mNotebook.weather = bean.weather;
				mNotebook.city = bean.city;
				mNotebook.temph = bean.temph;
				mNotebook.templ = bean.templ;
				Calendar c = Calendar.getInstance();
				c.set(mNotebook.syear, mNotebook.smonth-1, mNotebook.sdate, mNotebook.shour, mNotebook.sminute);
				mNotebook.time = c.getTimeInMillis();
			}
			
			mNotebook.title = mBody.getTextHTML().toString().trim();
			mNotebook.note = mTitleET.getText().toString().trim();
			mNotebook.data = mNotebook.beanToJsonString();
			if (mNotebook.id != -1) {
				
				if (!(mNotebook.note != null && !mNotebook.note.equals("") ) 
						&& !(!mNotebook.image.equals("") && mNotebook.image != null) 
						&& !(mNotebook.title != null && !mNotebook.title.replaceAll("(<.*?>)|\n", "").trim().equals("") || mNotebook.title.contains("inputs") )
						&& !(mNotebook.picList != null && mNotebook.picList.size() != 0)
						&& !(mNotebook.voiceList!= null && mNotebook.voiceList.size() !=0)
							) {
					// Action 1 in the save dialog is for an existing note that has become empty;
					// action 2 is for one that has changes.
					showSaveDialog(1);
					return true;
				}
				// Unlike saveAndExit, the body is compared with tags and newlines stripped, so a
				// markup-only change still lets the activity exit without asking.
				if (mNotebook.note.equals(mTempNote) && mNotebook.image.equals(mTempImage) 
						&& mNotebook.syear == mTempYear && mNotebook.smonth == mTempMonth
						&& mNotebook.sdate == mTempDate && mNotebook.shour == mTempHour  
						&& mNotebook.sminute == mTempMinute && mNotebook.title.replaceAll("(<.*?>)|\n", "").trim().equals(mTempTitle.replaceAll("(<.*?>)|\n", "").trim()) && mNotebook.catId == mTempCatId && !mLoadAfterChanged) {
					if (mIsChanged) {
	                    mIsChanged = false;
	                    setResult(RESULT_OK);
	                } else {
	                    setResult(RESULT_CANCELED);
	                }
					finish();
					return true;
				}else {
					showSaveDialog(2);
				}
			} else {
				if (mNotebook.note.equals("") 
						&& mNotebook.image.equals("") 
						&& !mNotebook.title.contains("inputs") && mNotebook.title.replaceAll("(<.*?>)|\n", "").trim().equals("")
						&& !(mNotebook.picList != null && mNotebook.picList.size() != 0)
						&& !(mNotebook.voiceList!=null && mNotebook.voiceList.size()!=0) 
						) {
					if (mIsChanged) {
	                    mIsChanged = false;
	                    setResult(RESULT_OK);
	                } else {
	                    setResult(RESULT_CANCELED);
	                }
					finish();
					return true;
				}else{
					showSaveDialog(2);
				}
			}
			// The back press is always consumed here, since each path has either finished or shown
			// a dialog.
			return true;
		}
		// For keys other than back, a pending category change still sets RESULT_OK before default
		// handling.
		if (mIsChanged) {
            mIsChanged = false;
            setResult(RESULT_OK);
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The parameter shadows the actionType field; the value passed in here is what
	 * SaveNoteClickListener receives.
	 */
	private void showSaveDialog(final int actionType){
		ConfirmDialog mSaveAlertDialog = new ConfirmDialog(AddRichNoteActivity.this);
		mSaveAlertDialog.setTitle(R.string.notice);
		mSaveAlertDialog.setMessage(getResources().getString(R.string.save_note));
		mSaveAlertDialog.setPositiveButton(getString(R.string.note_save), new SaveNoteClickListener(this, actionType));
		mSaveAlertDialog.setNegativeButton(getResources().getString(R.string.giveUp), new GiveUpClickListener(this));
		mSaveAlertDialog.show();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the body HTML, plus the picture and voice beans as one JSON string each, and only
		// for non-empty lists.
		outState.putString("title", mBody.getTextHTML().toString().trim());
		
		if (mNotebook.picList!=null && mNotebook.picList.size() > 0) {
			ArrayList<String> pics = new ArrayList<String>();
			if (mNotebook.picList == null) {
				mNotebook.picList = new ArrayList<NoteBookMediaBean>();
			}
			for (int i = 0; i < mNotebook.picList.size(); i++){
	    		pics.add(mNotebook.picList.get(i).beanToJsonString());
	    	}
			outState.putStringArrayList("picList", pics);
		}
		if (mNotebook.voiceList!=null && mNotebook.voiceList.size() > 0) {
			ArrayList<String> pics = new ArrayList<String>();
			for (int i = 0; i < mNotebook.voiceList.size(); i++){
	    		pics.add(mNotebook.voiceList.get(i).beanToJsonString());
	    	}
			outState.putStringArrayList("voiceList", pics);
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Runs after onCreate, so it overwrites the freshly built mNotebook's title and media
		// lists; voiceList must already exist because it is cleared without a null check.
		super.onRestoreInstanceState(savedInstanceState);
		mNotebook.title= savedInstanceState.getString("title");
		NoteBookMediaBean bean;
		ArrayList<String> pics = savedInstanceState.getStringArrayList("picList");
		if (pics!=null && pics.size() > 0) {
			if (mNotebook.picList == null) {
				mNotebook.picList = new ArrayList<NoteBookMediaBean>();
			}
			mNotebook.picList.clear();
			for (int i = 0; i < pics.size(); i++){
				bean = new NoteBookMediaBean();
				bean.jsonStringToBean(pics.get(i));
				mNotebook.picList.add(bean);
			}
		}
		ArrayList<String> pics2 = savedInstanceState.getStringArrayList("voiceList");
		if (pics2!=null && pics2.size() > 0) {
			mNotebook.voiceList.clear();
			for (int i = 0; i < pics2.size(); i++){
				bean = new NoteBookMediaBean();
				bean.jsonStringToBean(pics2.get(i));
				mNotebook.voiceList.add(bean);
			}
		}
		// Re-renders the restored note, which starts image loading again whenever the title is
		// non-empty.
		showNoteBook(mNotebook);
	}
	
	/**
	 * Hides the soft keyboard through the title field, then sends handler message 61.
	 */
	final void hideKeyboard() {
		CalendarUtils.hideSoftInput(mTitleET);
		handler.sendEmptyMessage(61);
	}
	
}
