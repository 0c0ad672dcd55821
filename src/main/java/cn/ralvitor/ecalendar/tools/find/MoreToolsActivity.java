/*
 * Shows one category of tools as a grid. onCreate takes the ToolCategory passed in the
 * 'more_click' extra, sets the title, binds an empty adapter and starts LoadToolsTask on a new
 * thread. parseToolsJson turns a JSON array into ToolItem entries, dropping inbox entries and
 * working out each entry's red-point state. It then copies the entries into the tools list and
 * posts ToolsUpdateTask to the UI thread. The adapter keeps its own copy of the items, so the grid
 * changes only when setItems is called again.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ViewHolder;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreToolsActivity extends EFragmentActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private Button backButton, homeButton;
    private TextView titleView;
    private GridView toolsGrid;
    MoreToolsActivity.ToolsAdapter toolsAdapter;
    Context context;
    ToolCategory toolCategory;
    PeacockManager peacockManager;;
    /**
     * Filled by parseToolsJson from toolCategory.items and passed to the adapter through setItems.
     */
    ArrayList<ToolItem> tools = new ArrayList<>();
    /**
     * Suffixed with the category id in onCreate, e.g. id '12' gives 'more_tools_activity_12'.
     */
    private String pageKey = "more_tools_activity_";
    String toolId = "";
    private AlarmHelper redPointHelper;

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyTheme(rootLayout);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        homeButton = (Button) findViewById(R.id.btn_send_home);
        homeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.textView_title);
        toolsGrid = (GridView) findViewById(R.id.gridView_moreTools);
        titleView.setText(toolCategory.title);
        bindAdapter();
    }

    private void bindAdapter() {
        // The list is cleared first, so the grid starts empty until loaded tools are delivered.
        tools.clear();
        toolsAdapter = new ToolsAdapter();
        toolsAdapter.setItems(tools);
        toolsGrid.setAdapter(toolsAdapter);
    }

    private void loadToolsAsync() {
        Thread thread = new Thread(new LoadToolsTask(this));
        thread.start();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_tools);
        context = this;
        peacockManager = PeacockManager.getInstance(context.getApplicationContext(), AppConstants.PEACOCK_KEY);
        redPointHelper = AlarmHelper.getInstance(this);
        // The extra must be present, because its id is read right away and its title in initViews.
        toolCategory = (ToolCategory) getIntent().getSerializableExtra("more_click");
        pageKey += toolCategory.id;
        toolId = toolCategory.id;

        // Views and the adapter are set up before loading starts, so the grid exists by the time
        // results are posted.
        initViews();
        loadToolsAsync();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class ToolsAdapter extends BaseAdapter {
        private ArrayList<ToolItem> items = new ArrayList<>();

        private ToolsAdapter() {
        }

        public void setItems(ArrayList<ToolItem> items) {
            // Copies rather than keeps the caller's list, so later changes to that list do not
            // affect the grid until setItems runs again.
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder reuses convertView when possible, so every view is reset on each bind.
            // The badge starts hidden and is shown only for isHot 1 (hot) or 2 (new).
            ViewHolder viewHolder = ViewHolder.get(context, convertView, R.layout.more_tools_gridview);
            View result = viewHolder.getConvertView();
            TextView btn = (TextView) viewHolder.getView(R.id.textView_more_tools_1);
            ETNetworkImageView img = (ETNetworkImageView) viewHolder.getView(R.id.image_more_tools_1);
            RelativeLayout ll_more_tools_1 = (RelativeLayout) viewHolder.getView(R.id.ll_more_tools_1);
            ImageView ivHot = (ImageView) viewHolder.getView(R.id.view_hot);//new or hot
            ToolItem tool = (ToolItem) getItem(position);
            ivHot.setVisibility(View.GONE);
            ll_more_tools_1.setVisibility(View.VISIBLE);
            if (tool.bean.isHot == 1) {
                //hot
                ivHot.setVisibility(View.VISIBLE);
                ivHot.setImageResource(R.drawable.ic_word_hot);
            } else if (tool.bean.isHot == 2) {
                //new
                ivHot.setVisibility(View.VISIBLE);
                ivHot.setImageResource(R.drawable.ic_word_new);
            }
            // A null or empty title hides the text but keeps its space. The text is still set, as
            // 'null' for a null title.
            btn.setVisibility(TextUtils.isEmpty(tool.title) ? View.INVISIBLE : View.VISIBLE);
            btn.setText(String.valueOf(tool.title));
            img.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            img.loadImage(tool.iconUrl, tool.defaultImage);
            // Each bind attaches a new listener carrying the current item, so a recycled cell
            // opens the tool it now shows.
            ll_more_tools_1.setOnClickListener(new ToolClickListener(this, tool));
            return result;
        }
    }

    void parseToolsJson(String result) {
        // On empty input toolCategory stays as passed in the intent and its items are shown.
        // Otherwise it is replaced by a fresh category built only from the JSON.
        if (!TextUtils.isEmpty(result)) {
            toolCategory = new ToolCategory();
            try {
                JSONArray array = new JSONArray(result);
                int size = array.length();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        AdDex24Bean bean = new AdDex24Bean();
                        bean.id = obj.optInt("id");
                        bean.dexid = obj.optString("dexid");
                        bean.key = obj.optString("key");
                        bean.actionUrl = obj.optString("actionUrl");
                        bean.desc = obj.optString("desc");
                        bean.title = obj.optString("title");
                        bean.iconUrl = obj.optString("iconUrl");
                        bean.actionType = obj.optString("actionType");
                        bean.npath = obj.optString("npath");
                        bean.returnType = obj.optString("returnType");
                        bean.requireUserid = obj.optInt("requireUserid");
                        bean.redRemindTime = obj.optLong("redRemindTime");
                        bean.inbox = obj.optInt("inbox");
                        // Entries with inbox 1 are skipped, so the fields after this point are
                        // read only for tools that will be listed.
                        if (bean.inbox == 1) {
                            continue;
                        }
                        bean.innerType = obj.optString("innerType");
                        bean.isHot = obj.optInt("isHot");
                        bean.keyName = obj.optString("keyName");

                        // Native tools with npath '7' get beanType 1 and use the helper's native
                        // red-point flag. Every other tool is type 0 and is checked by its own id.
                        if (bean.returnType.equals("native") && bean.npath.equals("7")) {
                            bean.beanType = 1;
                            bean.isShowRedPoint = redPointHelper.isShowNativeRedPoint();
                        } else {
                            bean.beanType = 0;
                            // redRemindTime is an epoch-millisecond start time: before it the red
                            // point stays off, and from then on the helper decides. A missing
                            // value reads as 0, so the helper decides at once.
                            if (System.currentTimeMillis() < bean.redRemindTime) {
                                //当前时间还未达到红点展示条件
                                bean.isShowRedPoint = false;
                            } else {
                                bean.isShowRedPoint = redPointHelper.isShowRedPoint(bean.id);
                            }
                        }
                        toolCategory.items.add(new ToolItem(bean.title, bean.iconUrl, bean, bean.sequence));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The list is rebuilt from scratch, so a repeated call replaces the entries rather than
        // appending to them.
        tools.clear();
        ArrayList<ToolItem> toolListTmp = null;
        toolListTmp = toolCategory.items;
        if (null != toolListTmp && !toolListTmp.isEmpty()) {
            for (ToolItem tool : toolCategory.items) {
                tools.add(tool);
            }
        }

        // Handed to runOnUiThread so the adapter and grid are updated on the main thread.
        runOnUiThread(new ToolsUpdateTask(this));
    }
}
