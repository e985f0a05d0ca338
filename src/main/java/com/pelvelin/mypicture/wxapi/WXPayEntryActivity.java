/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to the shared
 * LauncherApplication.wxApi, which calls back onReq or onResp on this activity. A failed pay
 * response shows a toast with the error code and closes the activity.
 */
package com.pelvelin.mypicture.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.pelvelin.mypicture.LauncherApplication;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // wxApi must be set up before this activity starts, since it is read without a null check.
        LauncherApplication.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.err.println("aaa");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a pay response with a nonzero errCode shows the toast and finishes. Every other
        // response leaves the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode != 0) {
            Toast.makeText(this, "\u5fae\u4fe1\u652f\u4ed8\u5931\u8d25\uff1a" + baseResp.errCode, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
