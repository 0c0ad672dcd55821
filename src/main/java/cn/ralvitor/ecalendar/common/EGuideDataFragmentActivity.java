package cn.ralvitor.ecalendar.common;

import android.os.Bundle;

import cn.ralvitor.ecalendar.refactoring.gson.bean.RecordGuideNetBean;

/**
 * Base of the editors a guide page can open with one preload entry to fill in: the entry waits in
 * AppGlobals.pendingGuideData, the guide's id comes as the "guide_id" extra.
 */
public class EGuideDataFragmentActivity extends EFragmentActivity {
    protected int guideId = -1;
    protected boolean preloadFlag;
    protected RecordGuideNetBean.PreloadData preloadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        guideId = getIntent().getIntExtra("guide_id", -1);
        preloadData = AppGlobals.pendingGuideData;
        preloadFlag = preloadData != null;
        super.onCreate(savedInstanceState);
    }
}
