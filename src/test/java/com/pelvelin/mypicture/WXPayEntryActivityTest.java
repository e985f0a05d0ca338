/*
 * Builds WeChat pay answers the way the SDK's message channel delivers them and starts
 * WXPayEntryActivity with each one. A failed answer (-2) must show a toast with its code and close
 * the activity, while a successful one (0) leaves it open.
 */
package com.pelvelin.mypicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelvelin.mypicture.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /** The pay answer, sent through the SDK's own message channel as the WeChat app sends it. */
    private static Intent payAnswer(int errCode) {
        Application application = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes errCode and the other response fields; the token key and the sendresp
        // content with WX_APP_ID are added so the channel accepts and routes the message.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + AppConstants.WX_APP_ID;
        args.bundle = bundle;
        // send starts an activity through the application; the shadow records that start and its
        // intent is returned to build the activity from.
        assertTrue(MMessageActV2.send(application, args));
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void failedPayShowsItsCodeAndCloses() {
        // Error code -2 must produce the failure toast with that code and finish at once.
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(-2)).setup().get();
        assertEquals("微信支付失败：-2", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());

        // Code 0 shows no failure, and the activity stays open.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(0)).setup().get();
        assertFalse(paid.isFinishing());
    }
}
