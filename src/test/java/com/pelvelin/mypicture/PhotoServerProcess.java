/*
 * Starts stubs/PhotoServer.java as a separate JVM with the notice value as its only argument, and
 * blocks until its first output line confirms it is listening. From then on a daemon thread copies
 * every later line into lines, which tests poll from their own thread. close() stops the process
 * and waits for it to end, so a new server started afterwards never overlaps the old one.
 * figurePicture makes the input pictures and waitFor polls for results while the main looper keeps
 * running.
 */
package com.pelvelin.mypicture;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/PhotoServer.java as the README does, and keeps the lines it prints.
 */
public class PhotoServerProcess implements AutoCloseable {
    /**
     * A CopyOnWriteArrayList because the reader thread appends while tests read, search and stream
     * the list.
     */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    private final Process process;

    public PhotoServerProcess(String notice) throws Exception {
        // Uses the java launcher of the JVM running the tests, so the server needs no java on the
        // PATH.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Error output is merged in, so a crash message shows in lines or in the start failure.
        process = new ProcessBuilder(java, "stubs/PhotoServer.java", notice).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String first = output.readLine();
        // A null first line means the process ended before printing anything; either failure
        // destroys the process so it does not linger.
        if (first == null || !first.startsWith("photo server on")) {
            process.destroy();
            throw new IllegalStateException("photo server did not start: " + first);
        }
        // Reads until end of stream, which comes once the process is destroyed; the exception path
        // covers the stream closing mid-read.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = output.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // the server stopped
            }
        });
        // A daemon thread, so a blocked read never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    /** A JPEG of a dark figure, head and shoulders, on a plain light ground. */
    public static byte[] figurePicture(int width, int height) {
        // On a light grey ground it draws a head circle at 35% of the height with a radius of 20%
        // of the width, and a body from 15% to 85% of the width that runs from 55% of the height
        // to the bottom. For 200x260 the head is centred at (100, 91) with radius 40 and the body
        // covers x 30 to 170, y 143 to 260, so (0, 0) and (199, 0) are ground and (100, 200) is
        // figure.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(225, 228, 230));
        Paint dark = new Paint();
        dark.setColor(Color.rgb(40, 30, 30));
        canvas.drawCircle(width / 2f, height * 0.35f, width * 0.2f, dark);
        canvas.drawRect(width * 0.15f, height * 0.55f, width * 0.85f, height, dark);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 60 seconds; each round drains the main looper first, so
        // callbacks that background tasks post run before the condition is checked.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
