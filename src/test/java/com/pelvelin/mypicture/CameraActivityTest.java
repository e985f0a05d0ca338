/*
 * Starts CameraActivity with a size name and a custom size. It then checks that both were stored
 * through PrivacyHelper and that the layout holds an AutoFitTextureView. Last, it checks that
 * pressing the shutter starts EditActivity with a picturePath naming an existing file.
 */
package com.pelvelin.mypicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvelin.mypicture.activity.EditActivity;
import com.pelvelin.mypicture.camera.AutoFitTextureView;
import com.pelvelin.mypicture.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import photo.size.PhotoSize;
import util.PrivacyHelper;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Test
    public void storesTheSizeAndTheShutterOpensTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra(CameraActivity.IMAGE_SPEC_EXTRA, "自定义")
                .putExtra(CameraActivity.IMAGE_SPEC_CUSTOM_EXTRA, PhotoSize.getCustom(300, 400));
        // setup drives the activity through create, start and resume before the checks.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // A new PrivacyHelper reads the same preferences the activity wrote.
        PrivacyHelper privacy = PrivacyHelper.getInstance(camera);
        assertEquals("自定义", privacy.getSizeName());
        assertEquals("300X400", privacy.getCustomSize());
        assertTrue(camera.findViewById(R.id.texture) instanceof AutoFitTextureView);

        camera.findViewById(R.id.shutter).performClick();
        // getNextStartedActivity returns the intent the shutter click started, as recorded by
        // Robolectric.
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(new File(edit.getStringExtra("picturePath")).isFile());
    }
}
