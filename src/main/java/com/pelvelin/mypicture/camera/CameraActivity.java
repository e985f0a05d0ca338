/*
 * Hosts the camera fragment and saves the chosen image spec from the launching intent through
 * PrivacyHelper. When that spec equals a fixed string, it also saves the custom PhotoSize extra as
 * width, separator and height.
 */
package com.pelvelin.mypicture.camera;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.mypicture.R;

import fragment.CameraFragment;
import photo.size.PhotoSize;
import util.PrivacyHelper;

public class CameraActivity extends AppCompatActivity {
    public static String IMAGE_SPEC_CUSTOM_EXTRA = "imageSpecCustom";
    public static String IMAGE_SPEC_EXTRA = "imageSpec";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera);
        // A null bundle means a first start; on recreation the fragment manager restores the
        // fragment, so adding it again is skipped.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, CameraFragment.newInstance()).commit();
        }
        String spec = getIntent().getExtras().getString(IMAGE_SPEC_EXTRA);
        PrivacyHelper.getInstance(this).saveImageSpec(spec);
        if ("\u81ea\u5b9a\u4e49".equalsIgnoreCase(spec)) {
            // Under this spec the intent must carry a PhotoSize under IMAGE_SPEC_CUSTOM_EXTRA,
            // whose width and height are joined into one string, such as 600, the separator, then
            // 800.
            PhotoSize photoSize = (PhotoSize) getIntent().getExtras().get(IMAGE_SPEC_CUSTOM_EXTRA);
            PrivacyHelper.getInstance(this).saveCustomSize(photoSize.getWidth() + PhotoSize.SIZE_SEPARATOR + photoSize.getHeight());
        }
    }
}
