/*
 * Presents six permission rows (phone, location, camera, storage, microphone, calendar), and all
 * of them lead to the same place: this app's system details page, or the general settings screen
 * if that launch throws. onCreate inflates the layout and wires the views. onResume then writes
 * the same hadSet string into every row label.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

public class PrivateSettingActivity extends EFragmentActivity implements View.OnClickListener {
    private View backButton;
    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private RelativeLayout cameraLayout;
    private TextView cameraText;
    private RelativeLayout sdLayout;
    private TextView sdText;
    private RelativeLayout microLayout;
    private TextView microText;
    private RelativeLayout calendarLayout;
    private TextView calendarText;

    /**
     * Static, so it works with any Context. Any exception from the first launch, such as no
     * activity handling the action, is logged and the general settings screen is tried. A second
     * failure is only logged, and nothing opens.
     */
    public static void openAppSettings(Context activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(createAppDetailsIntent(packageName));
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the general system settings screen
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                // NEW_TASK is needed because the Context passed in may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    private static Intent createAppDetailsIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects which app's details page opens; package name a.b becomes
        // package:a.b.
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Must run after setContentView, because every lookup below reads the inflated layout.
     */
    private void initViews() {
        applyTheme((ViewGroup) findViewById(R.id.ll_root));
        backButton = findViewById(R.id.button_back);

        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        cameraLayout = (RelativeLayout) findViewById(R.id.rl_camera);
        cameraText = (TextView) findViewById(R.id.tv_camera);
        sdLayout = (RelativeLayout) findViewById(R.id.rl_sd);
        sdText = (TextView) findViewById(R.id.tv_sd);
        microLayout = (RelativeLayout) findViewById(R.id.rl_micro);
        microText = (TextView) findViewById(R.id.tv_micro);
        calendarLayout = (RelativeLayout) findViewById(R.id.rl_calendar);
        calendarText = (TextView) findViewById(R.id.tv_calendar);

        // The activity is the one listener for every row, so onClick dispatches on the view id.
        backButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        sdLayout.setOnClickListener(this);
        microLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            // All six rows share one action, so which row was tapped does not change the screen
            // that opens.
            case R.id.rl_phone:
            case R.id.rl_location:
            case R.id.rl_camera:
            case R.id.rl_sd:
            case R.id.rl_micro:
            case R.id.rl_calendar:
                openAppSettings(PrivateSettingActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_setting);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen; no permission state
        // is read here.
        phoneText.setText(getResources().getString(R.string.hadSet));
        locationText.setText(getResources().getString(R.string.hadSet));
        cameraText.setText(getResources().getString(R.string.hadSet));
        sdText.setText(getResources().getString(R.string.hadSet));
        microText.setText(getResources().getString(R.string.hadSet));
        calendarText.setText(getResources().getString(R.string.hadSet));
    }
}
