/*
 * Constants read by other classes: an app id, a report key, and the photo server's port and base
 * URL.
 */
package config;

/**
 * The app's fixed settings. SERVER_URL points at the photo server; here it is this machine, where
 * the stand-in in stubs/PhotoServer.java listens on SERVER_PORT.
 */
public class AppConstants {
    public static final String WX_APP_ID = "wx0123456789abcdef";
    public static final String REPORT_KEY = "price";
    public static final int SERVER_PORT = 18080;
    /**
     * The trailing slash lets ConfigFetcher append paths such as notice or cutout directly.
     */
    public static final String SERVER_URL = "http://127.0.0.1:" + SERVER_PORT + "/";
}
