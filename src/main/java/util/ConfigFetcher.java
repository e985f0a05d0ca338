/*
 * Sends blocking HTTP requests to the photo server through request, which GETs a path or POSTs a
 * form and returns the body as UTF-8 text. fetchValue and generateBackground are the typed
 * callers, and ReportHelper also uses request from the same package.
 */
package util;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvelin.mypicture.dto.BaseResultGson;
import com.pelvelin.mypicture.dto.BodyHeadResponseJson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import config.AppConstants;

/**
 * Calls the photo server at AppConstants.SERVER_URL.
 */
public class ConfigFetcher {
    /**
     * Used for both connecting and reading, so each phase can wait up to 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * The server's notice value, or null when the server can't be reached.
     */
    public static String fetchValue() {
        try {
            // trim removes surrounding whitespace, such as a trailing newline, from the answer.
            return request("notice", null).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Has the server cut the person out of the picture and returns the cut-out, a PNG with
     * transparency, in Base64. Throws with the server's message when it answers no success.
     */
    public static String generateBackground(Context context, String base64Picture, int width, int height) throws IOException {
        // Base64 text can hold +, / and =, which must be URL-encoded to survive as a form value.
        String answer = request("cutout", "picture=" + URLEncoder.encode(base64Picture, "UTF-8")
                + "&width=" + width + "&height=" + height);
        Gson gson = new Gson();
        // The answer is parsed twice: first as BaseResultGson to check success, then as
        // BodyHeadResponseJson for the cut-out.
        BaseResultGson result = gson.fromJson(answer, BaseResultGson.class);
        if (!result.isSuccess()) {
            throw new IOException(result.getRetMsg());
        }
        return gson.fromJson(answer, BodyHeadResponseJson.class).getHeadByteBase64();
    }

    /**
     * GETs the path, or POSTs the form when there is one, and returns the answer's text.
     */
    static String request(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.SERVER_URL + path).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // setDoOutput makes HttpURLConnection send a POST; without a form the request stays a
            // GET.
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws IOException for HTTP error statuses, so a server error reaches
            // callers as an exception.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } finally {
            // disconnect runs on success and on any exception.
            connection.disconnect();
        }
    }
}
