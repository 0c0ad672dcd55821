/*
 * Activity that receives share results. onCreate builds the WeChat API with the WX_APP_ID
 * meta-data value and passes the launching intent to handleIntent with itself as handler. onResp
 * turns the result code into a toast and closes the activity.
 */
package cn.ralvitor.ecalendar.longshi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.wlweather.common.ManifestUtils;
import cn.lannenia.wlweather.toast.ToastUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享回调Activity
 */
public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ManifestUtils.getMetaData(this, "WX_APP_ID"), true);
        try {
            Intent intent = getIntent();
            // Exceptions here are printed and the activity stays open, since finish() is only
            // reached through onResp.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onResp(BaseResp baseResp) {
        int commentRes;
        // Any code other than the four listed falls to share_unknown.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                commentRes = R.string.share_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                commentRes = R.string.share_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                commentRes = R.string.share_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                commentRes = R.string.share_unsupported;
                break;
            default:
                commentRes = R.string.share_unknown;
                break;
        }
        ToastUtil.getInstance().show(this, getString(commentRes));
        // finish() runs after every response, so the activity does not stay on screen once the
        // result is shown.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }
}
