/*
 * Reports a key and value to the photo server and only logs a failure, so callers never learn
 * whether the report arrived.
 */
package util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Sends a key and its value to the photo server's report endpoint.
 */
public class ReportHelper {
    public static void report(Context context, String key, String value) {
        try {
            // Both parts are URL-encoded and sent as one form field, key=value, through a blocking
            // POST.
            ConfigFetcher.request("report", URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            Log.w("ReportHelper", "report failed", e);
        }
    }
}
