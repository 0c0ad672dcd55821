/*
 * Shows a guide screen. onCreate clears the show-guide preference, finds the guide image and sends
 * message 0 to a GuideHandler, and each touch-down sends another message 0. handleStep shows the
 * image at step 0 and finishes the activity at step 1, and every call raises stepCount.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.R;

public class GuideActivityOld extends Activity {
    private ImageView guideImage;
    int stepCount = 0;
    Handler handler = new GuideHandler(this);

    private void initViews() {
        PreferenceStore.getInstance(getApplicationContext()).setShowGuide(false);
        guideImage = (ImageView) findViewById(R.id.imageView_main_guide);
    }

    /**
     * Steps other than 0 and 1 change nothing except stepCount, so extra touches only raise the
     * counter.
     */
    final void handleStep(int step) {
        switch (step) {
            case 0:
                guideImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                finish();
                break;
            default:
                break;
        }
        this.stepCount++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_old_activity);
        initViews();
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Drops any message 0 still queued, so none is handled after the activity is destroyed.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch posts one message on ACTION_DOWN, not one per move or lift.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessage(0);
        }
        return super.onTouchEvent(event);
    }
}
