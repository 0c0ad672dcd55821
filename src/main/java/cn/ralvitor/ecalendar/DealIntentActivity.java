/*
 * Routes an incoming link or intent: calendar and almanac links open the matching screen and then
 * this activity ends, while a save-share request with non-empty params shows a progress/result
 * layout and runs SaveShareTask. The task gets this activity, the params string and mHandler, so
 * its results come back through DealIntentHandler. The result layout's two buttons both end the
 * activity, but the submit button first relaunches the app's own launch intent and asks it to
 * reload data.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SaveShareTask;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;

public class DealIntentActivity extends EFragmentActivity implements View.OnClickListener {
    private Context context;
    private String params;
    /**
     * Passed to SaveShareTask in saveSharedRecord, so it must exist before onCreate reaches that
     * call, which the field initializer ensures.
     */
    private Handler mHandler = new DealIntentHandler(this);

    LinearLayout progressLayout;
    LinearLayout resultLayout;
    TextView resultText;
    Button submitButton;
    Button doButton;

    private void initViews() {
        resultText = findViewById(R.id.tv_result);
        progressLayout = findViewById(R.id.ll_progress);
        resultLayout = findViewById(R.id.ll_result);
        submitButton = findViewById(R.id.btn_submit_deal);
        submitButton.setOnClickListener(this);
        doButton = findViewById(R.id.btn_do_deal);
        doButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_submit_deal){
            try {
                // getLaunchIntentForPackage can return null, and then putExtra throws the
                // NullPointerException caught below. The finally block still closes this activity
                // on either path.
                Intent intent = ApplicationManager.appContext.getPackageManager().getLaunchIntentForPackage(ApplicationManager.appContext.getPackageName());
                intent.putExtra("isNeedReloadData", true);
                ApplicationManager.appContext.startActivity(intent);
            }catch (NullPointerException e){
                e.printStackTrace();
            }finally {
                finish();
            }
        }else if(v.getId() == R.id.btn_do_deal){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // 只有带参数的保存分享请求才显示界面，其余情况直接结束
        boolean needFinish = true;
        String action = getIntent().getAction();

        // 对于打开日历或者查看日历这些界面的直接处理并结束掉activity
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String action1 = uri.toString();
                if (action1.startsWith("zhwnl://calendar")) {
                    String value = uri.getQueryParameter("date");
                    int[] dateArrays = parseDate(value);
                    Intent intent2HomeActivity = new Intent(context, ECalendar.class);
                    // Only a non-zero month and day mark a usable date; the year is not checked.
                    // Otherwise the home screen opens with no date extras.
                    if (dateArrays[2] != 0 && dateArrays[1] != 0) {
                        intent2HomeActivity.putExtra("bootInterfaceFromWidget", 0);
                        intent2HomeActivity.putExtra("yearFromWidget", dateArrays[0]);
                        intent2HomeActivity.putExtra("monthFromWidget", dateArrays[1]);
                        intent2HomeActivity.putExtra("dateFromWidget", dateArrays[2]);
                    }
                    context.startActivity(intent2HomeActivity);
                } else if (action1.startsWith("zhwnl://almanac")) {
                    String value = uri.getQueryParameter("date");
                    int[] dateArrays = parseDate(value);
                    Intent i = new Intent(context, AlmanacActivity.class);
                    if (dateArrays[2] != 0 && dateArrays[1] != 0) {
                        i.putExtra("year", dateArrays[0]);
                        i.putExtra("month", dateArrays[1]);
                        i.putExtra("date", dateArrays[2]);
                    }
                    context.startActivity(i);
                } else if (action1.startsWith("zhwnl://saveshare")) {
                    // Only here and in the extras branch below can needFinish become false, and
                    // only when params is non-empty.
                    params = uri.getQueryParameter("params");
                    needFinish = TextUtils.isEmpty(params);
                }
            }
        } else {
            // Non-VIEW intents carry the request as extras, and "saveshare" in the action extra is
            // handled the same way as a save-share link.
            String action1 = getIntent().getStringExtra("action");
            params = getIntent().getStringExtra("params");
            if (TextUtils.equals("saveshare", action1)) {
                needFinish = TextUtils.isEmpty(params);
            }
        }

        if (needFinish) {
            exitActivity();
        } else {
            setContentView(R.layout.activity_deal_intent_new);
            initViews();
            saveSharedRecord(params);
        }
    }

    /**
     * Returns {year, month, day} split 4+2+2 from an 8-character string, so "12345678" gives
     * {1234, 56, 78}. Any other length, or an empty or null value, leaves all three at 0. If
     * parsing fails partway, the fields read before the failure keep their values and the rest
     * stay 0.
     */
    private int[] parseDate(String value) {
        int[] dates = new int[3];
        if (!TextUtils.isEmpty(value)) {
            if (value.length() == 8) {
                try {
                    dates[0] = Integer.parseInt(value.substring(0, 4));
                    dates[1] = Integer.parseInt(value.substring(4, 6));
                    dates[2] = Integer.parseInt(value.substring(6, 8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dates;
    }

    public void saveSharedRecord(String params) {
        new SaveShareTask().execute(this, params, mHandler);
    }

    @Override
    public boolean needsPasswordLock() {
        return false;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }
}
