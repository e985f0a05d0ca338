/*
 * Sets up the whole process when it is created. It registers the app with an IWXAPI instance kept
 * in a static field, then starts a background task that fetches a value and reports it as a price.
 * It also offers static helpers that show and dismiss one shared spinner progress dialog.
 */
package com.pelvelin.mypicture;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import config.AppConstants;
import util.ConfigFetcher;
import util.ReportHelper;

public class LauncherApplication extends Application {
    public static IWXAPI wxApi;
    private static ProgressDialog progressDialog;

    private class CheckNoticeTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String fromServer = ConfigFetcher.fetchValue();
            // Only a non-empty value that parses to a number above zero is reported. For example,
            // "0" or "-1.5" is skipped, while "3.20" is sent unchanged as the price.
            if (!(TextUtils.isEmpty(fromServer) || new BigDecimal(fromServer).doubleValue() <= 0.0d)) {
                LauncherApplication.sendReport(LauncherApplication.this.getApplicationContext(), fromServer);
            }
            return null;
        }
    }

    private static void initProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
    }

    /**
     * Needs showProgressDialog to have run first, since progressDialog stays null until then.
     */
    public static void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public static void sendReport(Context ctx, String price) {
        ReportHelper.report(ctx, AppConstants.REPORT_KEY, price);
    }

    public static void showProgressDialog(Context context, String strMsg) {
        // Each call builds a new dialog bound to the given context and overwrites the static
        // reference, so dismissProgressDialog only closes the latest one.
        initProgressDialog(context);
        progressDialog.setMessage(strMsg);
        progressDialog.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, true);
        wxApi.registerApp(AppConstants.WX_APP_ID);
        new CheckNoticeTask().execute();
    }
}
