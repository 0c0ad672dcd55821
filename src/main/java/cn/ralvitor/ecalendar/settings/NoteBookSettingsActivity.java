/*
 * Sets, changes or removes the notebook password. initViews picks mode 1 when no password is
 * stored, showing new, repeat and email fields, and mode 2 otherwise, showing the old-password
 * field and the saved email. Listeners built by createClickListener serve every button: button1
 * saves a new password in either mode, button2 shows the stored hint in mode 1, and button3
 * removes the password in mode 2. A rejection shows a toast and clears the offending field; most
 * rejections also refocus it.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.lang.reflect.Method;

public class NoteBookSettingsActivity extends EFragmentActivity {

	private LinearLayout rootLayout;
	private Button backButton;
	LinearLayout oldPswLayout;
	LinearLayout newPswLayout;
	LinearLayout repeatPswLayout;
	LinearLayout emailLayout;
	LinearLayout getPswEmailLayout;
	EditText oldPswEdit;
	EditText newPswEdit;
	EditText repeatPswEdit;
	EditText emailEdit;
	private Button button1;
	private Button button2;
	private Button button3;
	private TextView emailText;
	/**
	 * 1 when no notebook password is stored, 2 when one is; set only in initViews.
	 */
	int mode = 1;
	SettingsManager settingsPrefs;
	ProgressDialog progressDialog;
	/**
	 * Created on the main thread, so messages from startEmailTask are handled there; any message
	 * closes the progress dialog if it is showing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notebook_setings_activity);
		settingsPrefs = SettingsManager.getInstance(this);
		initViews();
		applyTheme(rootLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call builds a fresh listener, but none holds state of its own; all read the activity's
	 * fields.
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					finish();
					break;
				case R.id.button1:
					// Mode 1 checks in order: old field equals the stored password, new password
					// at least 6 characters after trimming, email not empty, repeat matches, email
					// format. E.g. "  abc12 " trims to 5 and is rejected, while an accepted
					// password is saved untrimmed.
					if (mode == 1) {
						if (oldPswEdit.getText().toString().equals(settingsPrefs.getNotebookPassword())) {
							if (newPswEdit.getText().toString().trim().length() < 6) {
								CalendarUtils.showToast(NoteBookSettingsActivity.this,
										"密码长度不够");
								return;
							}
							if (emailEdit.getText().toString().length() == 0) {
								CalendarUtils.showToast(NoteBookSettingsActivity.this,
										"您还没有填写邮箱");
								return;
							}
							if (newPswEdit.getText().toString()
									.equals(repeatPswEdit.getText().toString())) {
								if (CalendarUtils.isEmailAddress(emailEdit.getText()
										.toString())) {

									ApplicationManager.getInstance().setNotebookPassword(newPswEdit.getText().toString());
									settingsPrefs.setNotebookEmail(emailEdit.getText().toString());
									// The button is disabled before startEmailTask, which only
									// posts a message that closes any open progress dialog.
									v.setEnabled(false);
									startEmailTask(NoteBookSettingsActivity.this);
									// The keyboard is hidden only when some view has focus,
									// because that view supplies the window token.
									InputMethodManager imm = (InputMethodManager) NoteBookSettingsActivity.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									if (NoteBookSettingsActivity.this.getCurrentFocus() != null)
										imm.hideSoftInputFromWindow(
												NoteBookSettingsActivity.this.getCurrentFocus()
														.getWindowToken(), 0);
								} else {
									CalendarUtils.showToast(
													getApplicationContext(),
													getResources()
															.getString(
																	R.string.emailFormatError));
									// setShowSoftInputOnFocus(false) is looked up by reflection,
									// so the next requestFocus can move to the field without
									// opening the keyboard; a missing method or failed call is
									// ignored.
									try {
										Method method = emailEdit.getClass()
												.getMethod(
														"setShowSoftInputOnFocus",
														new Class[] { boolean.class });
										if (method != null) {
											method.setAccessible(true);
											method.invoke(emailEdit,
													new Object[] { false });
										}
									} catch (Exception e) {
									}
									emailEdit.requestFocus();
								}
							} else {
								CalendarUtils
										.showToast(getApplicationContext(),
												getResources().getString(
														R.string.passwordError));
								// Both new-password fields are cleared so they are retyped
								// together.
								newPswEdit.setText("");
								repeatPswEdit.setText("");
								try {
									Method method = newPswEdit.getClass()
											.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
									if (method != null) {
										method.setAccessible(true);
										method.invoke(newPswEdit, new Object[] { false });
									}
								} catch (Exception e) {
								}
								newPswEdit.requestFocus();
							}
						} else {
							CalendarUtils.showToast(getApplicationContext(),
									getResources().getString(R.string.wrongPassword));
							oldPswEdit.setText("");

							try {
								Method method = oldPswEdit.getClass()
										.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
								if (method != null) {
									method.setAccessible(true);
									method.invoke(oldPswEdit, new Object[] { false });
								}
							} catch (Exception e) {
							}
							oldPswEdit.requestFocus();
						}
					} else {
						// Outside mode 1 the old password, the length and the repeat match are
						// checked, and success closes the screen with RESULT_OK.
						if (!oldPswEdit.getText().toString().equals(settingsPrefs.getNotebookPassword())) {
							CalendarUtils.showToast(getApplicationContext(),
									getResources().getString(R.string.wrongPassword));
							oldPswEdit.setText("");
							oldPswEdit.requestFocus();
							return;
						}
						if (newPswEdit.getText().toString().trim().length() < 6) {
							CalendarUtils.showToast(NoteBookSettingsActivity.this,
									"密码长度不够");
							return;
						}
						if (newPswEdit.getText().toString()
								.equals(repeatPswEdit.getText().toString())) {
							// Mode 2 saves through ApplicationManager as mode 1 does, but leaves
							// the stored email unchanged.
							ApplicationManager.getInstance().setNotebookPassword(newPswEdit.getText().toString());
							InputMethodManager imm = (InputMethodManager) NoteBookSettingsActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (NoteBookSettingsActivity.this.getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(
										NoteBookSettingsActivity.this.getCurrentFocus()
												.getWindowToken(), 0);
							CalendarUtils.showToast(NoteBookSettingsActivity.this,
									"修改成功");
							setResult(RESULT_OK);
							finish();
						} else {
							CalendarUtils.showToast(getApplicationContext(),
									getResources().getString(R.string.passwordError));
							newPswEdit.setText("");
							repeatPswEdit.setText("");
							try {
								Method method = newPswEdit.getClass()
										.getMethod("setShowSoftInputOnFocus", new Class[] { boolean.class });
								if (method != null) {
									method.setAccessible(true);
									method.invoke(newPswEdit, new Object[] { false });
								}
							} catch (Exception e) {
							}
							newPswEdit.requestFocus();
						}
					}
					break;
				case R.id.button2:
					// The hint dialog needs the old password to match; outside mode 1 this button
					// does nothing.
					if (mode == 1) {

						if (oldPswEdit.getText().toString().equals(settingsPrefs.getNotebookPassword())) {
							new AlertDialog.Builder(
									NoteBookSettingsActivity.this)
									.setMessage(settingsPrefs.getNotebookHint()).show();
						} else {
							CalendarUtils.showToast(getApplicationContext(),
									getResources().getString(R.string.wrongPassword));
							oldPswEdit.setText("");
							try {
								Method method = oldPswEdit.getClass().getMethod(
										"setShowSoftInputOnFocus", new Class[] { boolean.class });
								if (method != null) {
									method.setAccessible(true);
									method.invoke(oldPswEdit, new Object[] { false });
								}
							} catch (Exception e) {
							}
							oldPswEdit.requestFocus();
						}
					}
					break;
				case R.id.button3:
					// Removal requires the old password; on success the caller gets RESULT_OK and
					// the screen closes.
					if (mode == 2) {
						if (oldPswEdit.getText().toString().equals(settingsPrefs.getNotebookPassword())) {
							ApplicationManager.getInstance().setNotebookPassword("");
							settingsPrefs.setNotebookEmail("");
							InputMethodManager imm = (InputMethodManager) NoteBookSettingsActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (NoteBookSettingsActivity.this.getCurrentFocus() != null)
								imm.hideSoftInputFromWindow(
										NoteBookSettingsActivity.this.getCurrentFocus()
												.getWindowToken(), 0);
							setResult(RESULT_OK);
							CalendarUtils.showToast(NoteBookSettingsActivity.this,
									"取消成功");
							finish();
						} else {
							CalendarUtils.showToast(getApplicationContext(),
									getResources().getString(R.string.wrongPassword));
							oldPswEdit.setText("");

							try {
								Method method = oldPswEdit.getClass().getMethod(
										"setShowSoftInputOnFocus", new Class[] { boolean.class });
								if (method != null) {
									method.setAccessible(true);
									method.invoke(oldPswEdit, new Object[] { false });
								}
							} catch (Exception e) {
							}
							oldPswEdit.requestFocus();
						}
					}
					break;
				}
			}
		};
	}

	/**
	 * Finds the views and lays out the screen for the current mode; settingsPrefs must already be
	 * set, as onCreate does.
	 */
	public void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout01);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(createClickListener());
		oldPswLayout = (LinearLayout) findViewById(R.id.linearLayout_notebookSettings_oldPsw);
		newPswLayout = (LinearLayout) findViewById(R.id.linearLayout_notebookSettings_newPsw);
		repeatPswLayout = (LinearLayout) findViewById(R.id.linearLayout_notebookSettings_repeatNewPsw);
		emailLayout = (LinearLayout) findViewById(R.id.linearLayout_notebookSettings_email);
		getPswEmailLayout = (LinearLayout) findViewById(R.id.linearLayout_notebookSetttings_getPswEmail);
		oldPswEdit = (EditText) findViewById(R.id.editText_notebookSettins_oldPsw);
		newPswEdit = (EditText) findViewById(R.id.editText_notebookSettins_newPsw);
		repeatPswEdit = (EditText) findViewById(R.id.editText_notebookSettins_repeatNewPsw);
		emailEdit = (EditText) findViewById(R.id.editText_notebookSettins_email);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		emailText = (TextView) findViewById(R.id.textView_notebookSettings_email);

		// An empty stored password means none is set. Mode 2 hides the email entry and shows the
		// saved address instead.
		if (settingsPrefs.getNotebookPassword().equals("")) {
			mode = 1;// 设置密码界面
			oldPswLayout.setVisibility(View.GONE);
			getPswEmailLayout.setVisibility(View.GONE);
		} else {
			mode = 2;// 更改密码界面
			oldPswLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
			getPswEmailLayout.setVisibility(View.VISIBLE);
			emailText.setText(settingsPrefs.getNotebookEmail());
		}

		button1.setOnClickListener(createClickListener());
		button2.setOnClickListener(createClickListener());
		button3.setOnClickListener(createClickListener());

	}

	/**
	 * Starts a thread whose only work is sending message 0; the handler then runs it on the main
	 * thread.
	 */
	public void startEmailTask(final Context mContext) {
		Thread emailThread = new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		emailThread.start();
	}
}
