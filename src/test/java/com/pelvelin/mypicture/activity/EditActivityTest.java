/*
 * Tests EditActivity with one PhotoServerProcess shared by the whole class, started before the
 * first test and closed after the last. open stores the size in PrivacyHelper, writes a figure
 * JPEG to the files directory and starts the editor with its path, and edit also waits until
 * processing has either enabled saving or shown a toast. Processing leaves one PNG per
 * BackgroundColor under mypicture in the files directory; the preview, background buttons and save
 * all rely on them. unreachableServerLeavesSavingOff closes the shared server and starts a new one
 * in finally, so tests after it still have a server.
 */
package com.pelvelin.mypicture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvelin.mypicture.PhotoServerProcess;
import com.pelvelin.mypicture.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import photo.BackgroundColor;
import util.PrivacyHelper;

/** The edit screen as CameraFragment opens it, with the photo server stand-in running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * Static so every test shares one process; the unreachable-server test swaps it for a fresh
     * one.
     */
    private static PhotoServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PhotoServerProcess("0");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** Stores the size as CameraActivity does and opens the editor on a picture of a figure. */
    private static EditActivity open(String sizeName, String customSize) throws Exception {
        PrivacyHelper privacy = PrivacyHelper.getInstance(RuntimeEnvironment.getApplication());
        privacy.saveImageSpec(sizeName);
        privacy.saveCustomSize(customSize);
        // A 300x400 figure written as picture.jpg; its absolute path goes to the editor in the
        // picturePath extra.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(PhotoServerProcess.figurePicture(300, 400));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("picturePath", picture.getAbsolutePath());
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    private static EditActivity edit(String sizeName, String customSize) throws Exception {
        EditActivity edit = open(sizeName, customSize);
        // Ends when saving is enabled, which means processing finished, or when a toast appears,
        // which means it failed, so success and failure tests can both use it.
        PhotoServerProcess.waitFor(() -> edit.findViewById(R.id.save_photo).isEnabled()
                || ShadowToast.getLatestToast() != null);
        return edit;
    }

    private static Bitmap preview(EditActivity edit) {
        // Assumes pre_view holds a BitmapDrawable; any other drawable throws a ClassCastException
        // here.
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.pre_view)).getDrawable()).getBitmap();
    }

    private static String text(EditActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    private static void assertCornerIs(BackgroundColor expected, Bitmap photo) {
        // Pixel (2, 2) lies in the figure's ground, so it shows the chosen background. The sum of
        // the per-channel differences must stay under 30; for example, each channel off by 10
        // gives 30 and fails.
        int corner = photo.getPixel(2, 2);
        int difference = Math.abs(Color.red(corner) - Color.red(expected.getColor()))
                + Math.abs(Color.green(corner) - Color.green(expected.getColor()))
                + Math.abs(Color.blue(corner) - Color.blue(expected.getColor()));
        assertTrue(expected + " corner was " + Integer.toHexString(corner), difference < 30);
    }

    @Test
    public void oneInchPhotoOnThreeBackgrounds() throws Exception {
        EditActivity edit = edit("一寸", null);
        for (BackgroundColor color : BackgroundColor.values()) {
            // Every background yields its own file, named processed plus the enum constant's name.
            assertTrue(new File(edit.getFilesDir(), "mypicture/processed" + color.name() + ".png").isFile());
        }
        assertEquals(295, preview(edit).getWidth());
        assertEquals(413, preview(edit).getHeight());
        assertEquals("一寸", text(edit, R.id.size_name_text));
        // The info text is the size's pixel and millimetre dimensions followed by the saved file's
        // size in whole KB.
        assertTrue(text(edit, R.id.photo_info), text(edit, R.id.photo_info).matches("295x413px  25×35mm  \\d+KB"));

        // Each background button replaces the preview with the photo of that colour.
        edit.findViewById(R.id.b_background_red).performClick();
        assertCornerIs(BackgroundColor.BG_RED, preview(edit));
        edit.findViewById(R.id.b_background_white).performClick();
        assertCornerIs(BackgroundColor.BG_WHITE, preview(edit));
        edit.findViewById(R.id.b_background_blue).performClick();
        assertCornerIs(BackgroundColor.BG_BLUE, preview(edit));
    }

    @Test
    public void photosAreMadeWhileTheScreenGoesOn() throws Exception {
        EditActivity edit = open("一寸", null);
        File blue = new File(edit.getFilesDir(), "mypicture/processedBG_BLUE.png");
        // Polls the file system without idling the main looper, so the blue photo must appear
        // while the main thread is held, that is, it is made in the background.
        for (long end = System.currentTimeMillis() + 60000; !blue.isFile() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(blue.isFile());
        PhotoServerProcess.waitFor(() -> edit.findViewById(R.id.save_photo).isEnabled());
    }

    @Test
    public void customSizePhoto() throws Exception {
        EditActivity edit = edit("自定义", "300X400");
        assertEquals(300, preview(edit).getWidth());
        assertEquals(400, preview(edit).getHeight());
        // For a custom size the info text shows only the stored size string.
        assertEquals("300X400", text(edit, R.id.photo_info));
    }

    @Test
    public void saveInsertsTheThreePhotos() throws Exception {
        EditActivity edit = edit("一寸", null);
        edit.findViewById(R.id.save_photo).performClick();
        // Counts only inserts into the external images table; saving must add one per background
        // colour, then confirm with a dialog.
        long inserted = shadowOf(edit.getContentResolver()).getInsertStatements().stream()
                .filter(insert -> insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count();
        assertEquals(BackgroundColor.values().length, inserted);
        assertEquals("已保存到相册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unreachableServerLeavesSavingOff() throws Exception {
        // With the server stopped, processing fails: the failure toast shows, and both saving and
        // the background buttons stay disabled.
        server.close();
        try {
            EditActivity edit = edit("一寸", null);
            assertEquals("无法生成图片", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.findViewById(R.id.save_photo).isEnabled());
            assertFalse(edit.findViewById(R.id.b_background_red).isEnabled());
        } finally {
            server = new PhotoServerProcess("0");
        }
    }

    @Test
    public void adjustButtonsOpenTheirOwnPanels() {
        // Started without a picture path: the adjust panels work without any photo.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Each row holds a panel's opening button, the panel itself and its back button; opening a
        // panel hides tool_panel and going back restores it.
        int[][] panels = {
                {R.id.b_rotate, R.id.rotate_panel, R.id.rotate_back},
                {R.id.b_contrast, R.id.contrast_panel, R.id.contrast_back},
                {R.id.b_hue, R.id.hue_panel, R.id.hue_back},
                {R.id.b_saturation, R.id.saturation_panel, R.id.saturation_back},
                {R.id.b_shapen, R.id.shapen_panel, R.id.shapen_back},
                {R.id.b_brightness, R.id.brightness_panel, R.id.brightness_back}};
        View tools = edit.findViewById(R.id.tool_panel);
        for (int[] panel : panels) {
            edit.findViewById(panel[0]).performClick();
            assertEquals(View.VISIBLE, edit.findViewById(panel[1]).getVisibility());
            assertEquals(View.GONE, tools.getVisibility());
            edit.findViewById(panel[2]).performClick();
            assertEquals(View.GONE, edit.findViewById(panel[1]).getVisibility());
            assertEquals(View.VISIBLE, tools.getVisibility());
        }
        ((SeekBar) edit.findViewById(R.id.usa)).setProgress(7);
        assertEquals("7", text(edit, R.id.usarp));
    }
}
