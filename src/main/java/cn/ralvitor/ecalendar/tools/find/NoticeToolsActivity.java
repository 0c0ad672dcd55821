/*
 * Hosts the festival list screen. onCreate binds the title bar and shows a FestivalFragment.
 * Tapping the title opens a menu of festival types whose choices go to
 * FestivalTypeItemClickListener. The add button opens AddFestivalActivity with the current
 * subCatId under request code 90, and when that screen returns OK the fragment is refreshed with a
 * code chosen from subCatId. The back button and the back key both call exitActivity.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ActionMenu;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.notice.AddFestivalActivity;
import cn.ralvitor.ecalendar.tools.notice.FestivalFragment;

public class NoticeToolsActivity extends EFragmentActivity implements View.OnClickListener {
    private Button backButton, addButton;
    private LinearLayout rootLayout;
    private Context context;
    TextView titleView;
    /**
     * Starts at 0. onActivityResult maps 0, 999, 1003, 1004 and 1005 to refresh codes.
     */
    int subCatId = 0;
    FestivalFragment festivalFragment;
    private ActionMenu typePopup;
    String[] festivalTypes;

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyTheme(rootLayout);

        backButton = (Button) findViewById(R.id.btn_back);
        addButton = (Button) findViewById(R.id.btn_add);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setOnClickListener(this);
    }

    @Override
    public boolean needsPasswordLock() {
        return false;
    }

    @Override
    protected void onExitPrepare() {
        super.onExitPrepare();
    }

    public void showFestivalFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        titleView.setText("全部节日");

        // The fragment is created once and reused, so later calls put the same instance back into
        // the container.
        if (festivalFragment == null) {
            festivalFragment = FestivalFragment.newInstance(true);
        }

        // The replacement is added to the back stack and committed with commitAllowingStateLoss,
        // which does not throw if the activity state was already saved.
        transaction.replace(R.id.ll_notice_contain, festivalFragment);
        // 添加到back堆栈里:
        transaction.addToBackStack(null);
        // 提交更改:
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add triggers a refresh: subCatId 0 maps to -2, 1003 to -4, 1004 to -5,
        // 1005 to -6 and 999 to -7, and any other value refreshes nothing. festivalFragment is set
        // during onCreate, so it exists here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 90) {
                if (subCatId == 0) {
                    festivalFragment.refresh(-2);
                } else if (subCatId == 1003) {
                    festivalFragment.refresh(-4);
                } else if (subCatId == 1004) {
                    festivalFragment.refresh(-5);
                } else if (subCatId == 1005) {
                    festivalFragment.refresh(-6);
                } else if (subCatId == 999) {
                    festivalFragment.refresh(-7);
                }
            } 
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.exitActivity();
        } else if (v == addButton) {
            Intent add = new Intent(this, AddFestivalActivity.class);
            add.putExtra("sub_catid", subCatId);
            startActivityForResult(add, 90);
        } else if (v == titleView) {
            // The menu and its type names are built on the first title tap and reused afterwards.
            if (typePopup == null) {
                festivalTypes = getResources().getStringArray(R.array.festival_type);
                typePopup = new ActionMenu(this, festivalTypes, typeSelectListener);
            }

            typePopup.show(v);
        }
    }

    /**
     * Initialized with the instance, before onCreate runs, so it is ready when the menu is first
     * built.
     */
    AdapterView.OnItemClickListener typeSelectListener = new FestivalTypeItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_tools);
        context = this;
        initViews();
        showFestivalFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and goes to exitActivity, so it does not pop the fragment
        // back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
