/*
 * Opens the device camera while the fragment is resumed and shows its preview on the texture view,
 * rotated for portrait. The preview starts from onResume or from the surface callback, whichever
 * runs once both the camera and the surface are ready. The shutter's JPEG callback writes the
 * bytes to one file in the app's files directory and starts EditActivity with that file's absolute
 * path.
 */
package fragment;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelvelin.mypicture.R;
import com.pelvelin.mypicture.activity.EditActivity;
import com.pelvelin.mypicture.camera.AutoFitTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera preview on an AutoFitTextureView, and a shutter that saves the picture to the app's
 * files and opens EditActivity with its path.
 */
public class CameraFragment extends Fragment implements TextureView.SurfaceTextureListener {
    private AutoFitTextureView textureView;
    /**
     * Non-null only between onResume and onPause; onPause sets it to null after release so a later
     * surface callback does not start a preview.
     */
    private Camera camera;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        textureView = view.findViewById(R.id.texture);
        textureView.setSurfaceTextureListener(this);
        view.findViewById(R.id.shutter).setOnClickListener(this::takePicture);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        camera = Camera.open();
        // The preview is shown upright in portrait, so its width and height swap.
        camera.setDisplayOrientation(90);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // The ratio is passed as height, then width, because the display is rotated 90 degrees; a
        // 640 by 480 preview gives a 480 by 640 view.
        textureView.setAspectRatio(previewSize.height, previewSize.width);
        // If the surface is not ready yet, onSurfaceTextureAvailable starts the preview later.
        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
        }
    }

    @Override
    public void onPause() {
        camera.release();
        camera = null;
        super.onPause();
    }

    private void startPreview(SurfaceTexture surface) {
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraFragment", "preview failed", e);
        }
    }

    private void takePicture(View view) {
        // The first two arguments leave out the shutter and raw callbacks; only the JPEG callback
        // is given, so data holds JPEG bytes.
        camera.takePicture(null, null, (data, takenBy) -> {
            // The name is fixed, so every shot overwrites the previous picture.
            File picture = new File(requireContext().getFilesDir(), "picture.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(data);
            } catch (IOException e) {
                Log.e("CameraFragment", "saving the picture failed", e);
                // Returning here means a failed write never opens the editor.
                return;
            }
            Intent edit = new Intent(getContext(), EditActivity.class);
            edit.putExtra("picturePath", picture.getAbsolutePath());
            startActivity(edit);
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera != null) {
            startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself once it is destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
