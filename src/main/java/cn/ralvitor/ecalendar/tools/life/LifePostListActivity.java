/*
 * Shows the thread list of one forum, whose id and title come from the launching intent, inside a
 * pull-to-refresh layout. A ThreadListAdapter builds the list view, which is added to the content
 * area and handed to the refresh layout, and pause and resume are forwarded to it. The back button
 * and the back key both leave through exitActivity.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.longshi.R;

public class LifePostListActivity extends EFragmentActivity implements View.OnClickListener {
    PullToRefreshRelativeLayout refreshLayout;
    ThreadListAdapter adapter;
    private String title;
    private int forumId;
    private TextView titleView;
    private Button backButton;
    private LifeListFragment.ThreadListCallback listCallback = new PostListCallback(this);

    private void initViews() {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rl_root);
        applyTheme(rootView);
        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pullToRefreshRelativeLayout1);
        refreshLayout.setTextColorType(1);
        // The adapter is built with null as its second argument, the shared callback and the forum
        // id; its list view is linked to the refresh layout so pulls act on that list.
        if (adapter == null) {
            adapter = new ThreadListAdapter(this, null, listCallback, forumId);
            refreshLayout.setListView(adapter.getListView());
        }
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_content);
        layout.addView(adapter.getView());
        refreshLayout.setOnRefreshListener(new PostListRefreshListener(this));

        titleView = (TextView) findViewById(R.id.textView1);
        titleView.setText(title);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onExitPrepare() {
        super.onExitPrepare();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_post_list);
        // A missing forum_id extra gives 0, and an empty or missing title falls back to a fixed
        // label.
        forumId = getIntent().getIntExtra("forum_id", 0);
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "查看更多";
        }
        initViews();
    }

    @Override
    public int getGestureScale() {
        return 5;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded only when the adapter exists.
        if (adapter != null)
            adapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.onResume();
    }
}
