/*
 * Shows and edits the signed-in user's profile: nickname, sex, address, avatar, email, phone
 * binding and sync status. initViews binds the views and then calls loadLocalAccount, which reads
 * the stored credentials and profile and renders them through updateViews; syncUserInfo then
 * requests fresh data from the server. onNewIntent repeats that same pair of calls. An avatar
 * change takes two chained activity results: request 0 returns the picked image paths and hands
 * the first to cropPhoto, and request 1 marks the logo changed and starts the upload thread. The
 * back button asks for confirmation while infoChanged is set.
 */
package cn.ralvitor.ecalendar.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.UserAccountBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MessageDialog;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.sync.LoginManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.UserInfoRequest;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class UserInfoSettingsActivity extends EFragmentActivity  implements View.OnClickListener {
    private Button backButton;
    private LinearLayout rootLayout;
    private LinearLayout avatarLayout;
    private LinearLayout nickNameLayout;
    private LinearLayout addressLayout;
    TextView nickNameText;
    TextView addressText;
    ETNetworkImageView avatarImage;
    private CheckBox sexCheckBox;
    Context context;
    /**
     * Set in onCreate to a timestamped .jpg under AppConstants.IMAGE_PATH; cropPhoto writes the
     * cropped image here, and openImagePicker first creates its parent directory.
     */
    String photoPath="";
    Dialog dialog=null;
    String tempPath = "";
    boolean defaultAvatar = false;
    private SyncManager syncManager;
    boolean isSynced = false;
    private AccountHelper userAccountManager;
    UserAccountBean userAccount;
    private boolean phoneVerified = false;
    private LinearLayout sexLayout;
    TextView sexText;
    ChoiceDialog sexDialog;
    /**
     * Position in the {"男", "女"} choice list, not the stored sex value; updateViews sets it to 0
     * when user_sex is 1 and to 1 otherwise.
     */
    int sexIndex = 0;
    /**
     * These are list positions for the sex dialog; stored user_sex 1 maps to sexMale (0).
     */
    private final int sexMale=0, sexFemale=1;
    String userId = "";
    String userToken = "";
    String userSecret = "";
    private TextView logoutText;
    String nickName = "";

    private LinearLayout emailLayout;
    private TextView emailText;
    private ImageView emailLine;
    //同步
    private TextView synNumText;
    private TextView synTimeText;
    /**
     * Taken from the "synNum_yes" intent extra, defaulting to 0; updateSyncInfo hides the count
     * while it is 0 or less.
     */
    private int synCount = 0;

    //手机绑定
    private LinearLayout bindPhoneLayout;
    private LinearLayout bindPhoneYesLayout;
    private LinearLayout bindPhoneNoLayout;
    private TextView phoneText;

    boolean logoChanged = false;
    boolean infoChanged = false;
    LoginManager loginManager;
    boolean logoNeedsUpload = false;
    MessageDialog messageDialog;

    /**
     * Receives message 14 from the logout click, which carries the login type code and a note
     * string.
     */
    Handler handler = new UserInfoHandler(this);

    /**
     * Each call starts a new LogoUploadThread bound to this activity.
     */
    final void uploadLogo(){
        new LogoUploadThread(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker or crop leaves the avatar
        // state unchanged; super is still called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择图片返回
                case 0:
                    // The picker returns paths in the "pictures" list; a null intent or an empty
                    // list is ignored, and only the first path is cropped.
                    if(data!=null){
                        ArrayList<String> imgList = data.getStringArrayListExtra("pictures");
                        if (imgList != null && imgList.size() > 0) {
                            cropPhoto(imgList.get(0));
                        }
                    }
                    break;
                // 裁剪完成
                case 1:
                    // The crop writes to photoPath through the "output" extra set in cropPhoto, so
                    // the result intent is not read here; the flags are set before the upload
                    // starts.
                    userAccount.is_logo_changed = true;
                    logoChanged = true;
                    logoNeedsUpload = false;
                    uploadLogo();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if(v == backButton){
            // With unsaved edits a confirm dialog appears and its listeners decide whether to
            // leave; with none the screen closes at once.
            if(infoChanged){
                ConfirmDialog dialog = new ConfirmDialog(UserInfoSettingsActivity.this);
                dialog.setTitleText(getResources().getString(R.string.warn));
                dialog.setMessageText(getResources().getString(R.string.unsave_setting_warming));
                dialog.setPositiveButton(getResources().getString(R.string.syn_go_on), new ConfirmExitListener(this));
                dialog.setNegativeButton(getResources().getString(R.string.giveUp), new CancelExitListener(this));
                dialog.show();
            }else{
                finish();
            }
        } else if (v == nickNameLayout) {
            // editNick keeps the text on screen before editing, while the dialog itself is
            // prefilled from userAccount.user_nick.
            editNick = nickNameText.getText().toString();
            // Request code 333 means nickname; getTitleRes maps it to R.string.user_nick, and 555
            // below maps to R.string.user_address.
            showEditDialog(333, userAccount.user_nick);
        } else if (v == avatarLayout) {
            openImagePicker();
        } else if (v == addressLayout) {
            editAddress = addressText.getText().toString();
            showEditDialog(555, userAccount.user_address);
        } else if (v == sexLayout) {
            // Array order fixes index 0 as male and 1 as female, matching sexMale and sexFemale,
            // and sexIndex preselects the current entry.
            final String[] strs = {"男", "女"};
            sexDialog = new ChoiceDialog(this);
            sexDialog.setItems(strs, new SexSelectListener(this), sexIndex);
            sexDialog.show();
        } else if (v == logoutText) {
            // If any of token, secret or user id is empty, the user counts as signed out: nickName
            // is cleared and no message is sent.
            if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userSecret) || TextUtils.isEmpty(userId)) {
                nickName = "";
            } else {
                String loginWay = syncManager.getLoginType();
                if(!TextUtils.isEmpty(loginWay)){
                    String showNote = nickName;
                    // The stored login type must be a numeric string; codes 0 to 5 append a
                    // sign-in source note, and any other code leaves the note as the nickname
                    // alone.
                    int login = Integer.valueOf(loginWay).intValue();
                    switch(login){
                        case 0:
                            showNote += getResources().getString(R.string.loginNote_zhwnl);
                            break;
                        case 1:
                            showNote += getResources().getString(R.string.loginNote_sina);
                            break;
                        case 2:
                            showNote += getResources().getString(R.string.loginNote_qq);
                            break;
                        case 3:
                            showNote += getResources().getString(R.string.loginNote_renren);
                            break;
                        case 4:
                            showNote += getResources().getString(R.string.loginNote_baidu);
                            break;
                        case 5:
                            showNote += getResources().getString(R.string.loginNote_weixin);
                            break;
                        default:
                            break;
                    }
                    // Message 14 carries the login code as obj and the note under "msg" in its
                    // data bundle; for example, nickname "abc" with code 2 gives "abc" followed by
                    // R.string.loginNote_qq.
                    Message msg = handler.obtainMessage(14, Integer.valueOf(login));
                    msg.getData().putString("msg", showNote);
                    handler.sendMessage(msg);
                }
            }
        } else if(v == bindPhoneLayout){
            Intent intent = new Intent();
            // phoneVerified comes from updateViews: a verified user opens MyBindingPhone with the
            // current phone, and otherwise BindPhoneActivity opens with the "fromBind" flag.
            if(phoneVerified){
                intent.setClass(UserInfoSettingsActivity.this, MyBindingPhone.class);
                intent.putExtra("phone", userAccount.user_phone);
            }else{
                intent.setClass(UserInfoSettingsActivity.this, BindPhoneActivity.class);
                intent.putExtra("fromBind", true);
            }
            startActivity(intent);
        }
    }



    String editNick = "", editAddress = "";
    /**
     * Stored sex from the last updateViews call; -1 until an account has been rendered.
     */
    int oldSex = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_setting_activity);
        // The helpers and managers below are given the application context rather than the
        // activity.
        context = getApplicationContext();
        userAccountManager = new AccountHelper(context);
        syncManager = SyncManager
                .getInstance(context);
        loginManager = LoginManager.getInstance(context);
        userAccount = new UserAccountBean();

        // The name uses System.currentTimeMillis(), so each onCreate gets its own crop target
        // file.
        photoPath = AppConstants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";

        synCount = getIntent().getIntExtra("synNum_yes", 0);

        initViews();
        applyTheme(rootLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The avatar bitmap is recycled and nulled on destroy so the released bitmap is not drawn
        // again.
        if(userAccount.user_icon_bitmap != null){
            userAccount.user_icon_bitmap.recycle();
            userAccount.user_icon_bitmap = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadLocalAccount();
        syncUserInfo();
    }

    private String pendingNick = "";
    private String pendingText = "";

    /**
     * Copies each profile field from LoginManager into userAccount and nickName without touching
     * any view; updateViews does the rendering.
     */
    final void loadUserInfo() {
        userAccount.user_uid = loginManager.getUid();
        userAccount.user_acctk = loginManager.getAccessToken();
        userAccount.user_nick = loginManager.getNick();
        nickName = loginManager.getNick();
        userAccount.user_logo = loginManager.getLogo();
        userAccount.user_sex = loginManager.getSex();
        userAccount.user_birth = loginManager.getBirth();
        userAccount.user_email = loginManager.getEmail();
        userAccount.user_phone = loginManager.getPhone();
        userAccount.user_address = loginManager.getAddress();
        userAccount.user_isnormal = loginManager.getIsNormal();
        userAccount.mobile_phone_verified = loginManager.getPhoneVerified();
    }
    final void syncUserInfo(){
        // Passes the uid and access token held by LoginManager; the reply goes to
        // UserInfoSyncListener.
        UserInfoRequest.fetchUserInfo(loginManager.getUid(), loginManager.getAccessToken(), new UserInfoSyncListener(this), this);
    }

    private String pendingAddress = "";

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_touxiang);
        nickNameLayout = (LinearLayout) findViewById(R.id.ll_nickName);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        nickNameText = (TextView) findViewById(R.id.tv_nickName);
        sexCheckBox = (CheckBox) findViewById(R.id.ckb_sex);
        avatarImage = (ETNetworkImageView) findViewById(R.id.img_touxiang);
        addressText = (TextView) findViewById(R.id.tv_address);
        phoneText = (TextView) findViewById(R.id.textView_phone);

        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        sexLayout.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.text_sex);

        logoutText = (TextView) findViewById(R.id.ll_logout);
        logoutText.setOnClickListener(this);

        backButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        emailLayout = (LinearLayout) findViewById(R.id.ll_email);
        emailText = (TextView) findViewById(R.id.text_email);
        emailLine = (ImageView) findViewById(R.id.iv_line_email);

        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_binding_phone);
        bindPhoneYesLayout = (LinearLayout) findViewById(R.id.ll_binding_phone_yes);
        bindPhoneNoLayout = (LinearLayout) findViewById(R.id.ll_binding_phone_no);
        bindPhoneLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.textView_phone);

        synNumText = (TextView) findViewById(R.id.text_syn_num);
        synTimeText = (TextView) findViewById(R.id.text_syn_time);

        // Runs only after every view is bound, because updateViews writes to all of them.
        loadLocalAccount();
        syncUserInfo();
    }
    /**
     * Returns true when there is no token (signed out), leaving the views as inflated; otherwise
     * it loads the profile, renders it and returns false.
     */
    final boolean loadLocalAccount(){
        userId = syncManager.getUserId();
        userToken = syncManager.getUserToken();
        userSecret = syncManager.getUserSecret();
        if(TextUtils.isEmpty(userToken)){
            return true;
        }else{
            loadUserInfo();
            updateViews();
        }
        return false;
    }
    final void updateViews(){
        nickNameText.setText(userAccount.user_nick);
        oldSex = userAccount.user_sex;
        // Stored sex 1 shows 男 and selects index 0; any other value, including 0, shows 女 and
        // index 1; the checkbox is checked only for 1.
        if(oldSex == 1){
            sexText.setText("男");
            sexIndex = sexMale;
        }
        else {
            sexIndex = sexFemale;
            sexText.setText("女");
        }
        sexCheckBox.setChecked(userAccount.user_sex == 1 ? true : false);
        addressText.setText(userAccount.user_address);
        // A non-empty logo URL loads over the default placeholder; an empty one shows the default
        // image and sets defaultAvatar.
        if(!TextUtils.isEmpty(userAccount.user_logo)){
            defaultAvatar = false;
            avatarImage.loadImage(userAccount.user_logo, R.drawable.person_default);
        }else{
            avatarImage.setImageResource(R.drawable.person_default);
            defaultAvatar = true;
        }
        //是否绑定手机
        if(userAccount.mobile_phone_verified != 1){
            bindPhoneNoLayout.setVisibility(View.VISIBLE);
            bindPhoneYesLayout.setVisibility(View.GONE);
            phoneVerified = false;
        }else{
            bindPhoneNoLayout.setVisibility(View.GONE);
            bindPhoneYesLayout.setVisibility(View.VISIBLE);
            phoneText.setText(userAccount.user_phone);
            phoneVerified = true;
        }
        //邮箱为空时隐藏
        if (TextUtils.isEmpty(userAccount.user_email)) {
            emailLayout.setVisibility(View.GONE);
            emailLine.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.VISIBLE);
            emailLine.setVisibility(View.VISIBLE);
            emailText.setText(userAccount.user_email);
        }

        updateSyncInfo();
    }

    private void updateSyncInfo() {
        // For example, a count of 3 is formatted into R.string.user_center_message_num, and a
        // count of 0 hides the text.
        if(synCount <= 0){
            synNumText.setVisibility(View.GONE);
        }else{
            synNumText.setVisibility(View.VISIBLE);
            synNumText
                    .setText(String.format(getResources().getString(R.string.user_center_message_num), synCount));
        }
        long time = syncManager.getLastSyncTime();
        // A last-sync time of 0 means the user has never synced; any other value is formatted as
        // yyyy-MM-dd HH:mm after the R.string.lastTongbuTime label.
        if (time == 0) {
            synTimeText.setText(getResources().getString(R.string.noTongbu));
        } else {
            Date date = new Date(time);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            synTimeText.setText(getResources().getString(R.string.lastTongbuTime) + f.format(date));
        }
    }

    /**
     * Creates the parent folder of photoPath so the later crop can write there, then opens
     * DealImageActivity with actionType 2 and "only" set, under request code 0; exceptions are
     * printed and swallowed.
     */
    protected void openImagePicker() {
        try {
            File file = new File(photoPath);
            File f = file.getParentFile();
            if (!f.exists()) {
                f.mkdirs();
            }
            Intent intent = new Intent(this, DealImageActivity.class);
            intent.putExtra("actionType",2);
            intent.putExtra("only", true);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new AccountSyncThread with the given context.
     */
    public void syncAccountInBackground(final Context context){
        new AccountSyncThread(this, context).start();
    }
    /**
     * One MessageDialog is reused; its input type, text, title and listener are reset on every
     * call so the listener's request code matches the field being edited.
     */
    private void showEditDialog(int requestCode, String text) {
        if(messageDialog == null){
            messageDialog = new MessageDialog(UserInfoSettingsActivity.this);
        }
        messageDialog.setInputType(0);
        messageDialog.setEditText(text);
        messageDialog.setTitle(getTitleRes(requestCode));
        messageDialog.setListener(new EditDialogListener(this, requestCode));
        messageDialog.show();
    }
    /**
     * Shares the source image through the FileProvider with a read grant and asks for a 1:1 crop
     * at 400x400 written to photoPath; because return-data is false, the result is only the file,
     * and it arrives as request code 1.
     */
    public void cropPhoto(String path) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),"cn.ralvitor.ecalendar.longshi.fileProvider", new File(path)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("output", Uri.parse("file://" + photoPath));
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps an edit request code to its dialog title; any unknown code returns 0.
     */
    private int getTitleRes(int id) {
        switch(id){
            case 555:
                return R.string.user_address;
            case 333:
                return R.string.user_nick;
            case 666:
                return R.string.user_phone;
            case 444:
                return R.string.user_email;
        }
        return 0;
    }

}
