/*
 * Checks the application's start-up report and ConfigFetcher's person cut-out against a running
 * PhotoServerProcess. A notice above zero must make start-up send a REPORT_KEY line carrying that
 * value, and a notice of 0 must send none. generateBackground must turn the ground of a figure
 * picture transparent and fail with the no-person message on a one-colour picture. NATIVE graphics
 * mode gives real pixel encoding and decoding, so alpha values can be checked.
 */
package com.pelvelin.mypicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.result.ResultCode;
import config.AppConstants;
import util.ConfigFetcher;

/**
 * The app against the photo server stand-in: the start's notice report and the person cut-out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoServerTest {
    /**
     * The prefix the server prints for every report it receives, such as REPORT_KEY=2.5.
     */
    private static final String REPORT = AppConstants.REPORT_KEY + "=";

    @Test
    public void startReportsANoticeValueAboveZero() throws Exception {
        LauncherApplication application = (LauncherApplication) RuntimeEnvironment.getApplication();
        try (PhotoServerProcess server = new PhotoServerProcess("2.5")) {
            // Robolectric has already created the application once; calling onCreate again reruns
            // start-up against the server just started.
            application.onCreate();
            // Lets whatever onCreate queued on the serial executor finish before the server output
            // is polled.
            finishBackgroundTasks();
            PhotoServerProcess.waitFor(() -> server.lines.contains(REPORT + "2.5"));
        }
        try (PhotoServerProcess server = new PhotoServerProcess("0")) {
            application.onCreate();
            finishBackgroundTasks();
            // An absence cannot be waited for, so a fixed 300 ms pause gives a stray report time
            // to arrive before checking that none did.
            Thread.sleep(300);
            assertFalse(server.lines.toString(), server.lines.stream().anyMatch(line -> line.startsWith(REPORT)));
        }
    }

    @Test
    public void cutOutMakesTheGroundTransparent() throws Exception {
        try (PhotoServerProcess server = new PhotoServerProcess("0")) {
            // The 200x260 figure comes back as a PNG still 200 wide, not the requested 295x413;
            // its top corners are ground and must be fully transparent, while (100, 200) lies in
            // the body and must stay opaque.
            String picture = Base64.encodeToString(PhotoServerProcess.figurePicture(200, 260), Base64.NO_WRAP);
            byte[] png = Base64.decode(ConfigFetcher.generateBackground(RuntimeEnvironment.getApplication(), picture, 295, 413), Base64.DEFAULT);
            Bitmap person = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertEquals(200, person.getWidth());
            assertEquals(0, Color.alpha(person.getPixel(0, 0)));
            assertEquals(0, Color.alpha(person.getPixel(199, 0)));
            assertEquals(255, Color.alpha(person.getPixel(100, 200)));

            // A plain white picture holds no figure, so generateBackground must throw an
            // IOException carrying the BAIDU_NO_PERSON_FOUND description.
            Bitmap plain = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            plain.eraseColor(Color.WHITE);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            plain.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            try {
                ConfigFetcher.generateBackground(RuntimeEnvironment.getApplication(), Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP), 295, 413);
                fail("a picture of one colour has no person");
            } catch (IOException e) {
                assertEquals(ResultCode.BAIDU_NO_PERSON_FOUND.getDesc(), e.getMessage());
            }
        }
    }

    @Test
    public void fetchValueIsNullWithoutServer() {
        // With no server running, fetchValue gives null instead of throwing.
        assertEquals(null, ConfigFetcher.fetchValue());
    }

    /** Waits until the tasks queued before now on AsyncTask's serial executor have run. */
    private static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this countdown runs only after
        // every earlier task; the wait gives up after 30 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }
}
