/*
 * Turns a picture whose path arrives in the intent extras into one processed image per background
 * colour, previews them and saves all of them to the gallery. onCreate binds the views, then
 * startProcessing reads and Base64-encodes the file and starts ImageProcessTask. The task's
 * background step calls ConfigFetcher.generateBackground and passes the result through
 * processAndSave once per colour, and each call writes a fixed per-colour file. When the task
 * succeeds, imagePath names a processed file, and loadPreview shows it and enables the save and
 * colour buttons, which stay disabled until then. Tabs, tool panels and seek bars only toggle
 * visibility or mirror values in labels.
 */
package com.pelvelin.mypicture.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.mypicture.LauncherApplication;
import com.pelvelin.mypicture.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import util.ConfigFetcher;
import util.PrivacyHelper;

import photo.BackgroundColor;
import photo.size.FaceThinLevel;
import photo.size.PhotoSize;
import photo.PhotoSizeBuilder;

import androidx.core.content.ContextCompat;

public class EditActivity extends AppCompatActivity {

    /**
     * toolPanel holds the six selector icons. The six other layouts are the adjustment sub-panels,
     * and an open one replaces toolPanel until its back icon is pressed.
     */
    private LinearLayout toolPanel, rotatePanel, contrastPanel, huePanel, sharpenPanel, saturationPanel, brightnessPanel;
    private ImageView previewImage;
    /**
     * 底部工具栏切换
     */

    private TextView saveButton, sizeTab, adjustTab, filterTab, redButton, blueButton, whiteButton, sizeNameText, infoText;
    private LinearLayout sizePanel, adjustPanel, filterPanel;
    /**
     * Absolute path of the processed file currently shown. It stays null until ImageProcessTask
     * succeeds or a colour button is pressed, and loadPreview decodes whatever file it names.
     */
    private String imagePath = null;

    /**
     * Hides only the sub-panels and leaves toolPanel alone. Each open method calls it first, so
     * opening one panel closes any other.
     */
    private void hideAllSubPanels() {
        rotatePanel.setVisibility(View.GONE);
        contrastPanel.setVisibility(View.GONE);
        huePanel.setVisibility(View.GONE);
        sharpenPanel.setVisibility(View.GONE);
        saturationPanel.setVisibility(View.GONE);
        brightnessPanel.setVisibility(View.GONE);
    }

    /**
     * Replaces the preview's layout params on every call, using full width, wrapped height and
     * vertically centred margins from dimension resources. With CENTER_INSIDE and
     * adjustViewBounds, the wrapped height follows the bitmap's aspect ratio, so both portrait and
     * landscape results fit.
     */
    private void setupPreview(ImageView preview, Bitmap img) {
        preview.setImageBitmap(img);
        FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        previewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        previewLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.margin_120);
        previewLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.margin_120);
        previewLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.margin_25);
        previewLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_25);
        preview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        preview.setLayoutParams(previewLayoutParams);
        preview.setAdjustViewBounds(true);
        preview.setBackgroundColor(ContextCompat.getColor(this, R.color.lightBlue));
    }

    /**
     * Disables the four buttons that act on the processed files, so nothing can be saved or
     * previewed before those files are written. loadPreview is the one place that enables them
     * again.
     */
    private void disableSaveButtons() {
        this.saveButton.setEnabled(false);
        this.redButton.setEnabled(false);
        this.blueButton.setEnabled(false);
        this.whiteButton.setEnabled(false);
    }

    private void enableSaveButtons() {
        this.saveButton.setEnabled(true);
        this.redButton.setEnabled(true);
        this.blueButton.setEnabled(true);
        this.whiteButton.setEnabled(true);
    }

    /**
     * Maps a colour to its fixed output file, so every run overwrites the previous result for that
     * colour; for example, BG_RED gives filesDir/mypicture/processedBG_RED.png. processAndSave
     * writes these files, while the colour buttons and saveToGallery only read them.
     */
    private File getProcessedFile(BackgroundColor color) {
        String basePath = getFilesDir() + "/mypicture/";
        File dir = new File(basePath);
        // mkdir creates only the last directory level, which is enough here because getFilesDir
        // creates the app's files directory itself.
        if(!dir.exists()){
            dir.mkdir();
        }
        String filePath = basePath + "processed" + color.name() + ".png";
        return new File(filePath);

    }

    /**
     * Returns without starting the task when the intent has no extras or the file cannot be read,
     * which includes a missing picturePath extra. In those cases no progress dialog appears and
     * the buttons stay disabled. The whole file is read into memory, with its length cast to int.
     */
    private void startProcessing(String sizeName) {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        String path = bundle.getString("picturePath");
        byte[] buffer;
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            buffer = new byte[(int)f.length()];
            f.readFully(buffer);
        } catch (Exception e) {
            return;
        }
        String base64 = Base64.encodeToString(buffer, Base64.NO_WRAP);
        // Default target size, kept when sizeName matches no PhotoSize name.
        int width = PhotoSize.COMMON_200.getWidth();
        int height = PhotoSize.COMMON_200.getHeight();
        // CUSTOM is matched ignoring case, and its dimensions come from the stored custom string.
        // Other names need an exact match, and because this loop has no break, the last matching
        // constant wins.
        if(PhotoSize.CUSTOM.getName().equalsIgnoreCase(sizeName)){
            PhotoSize p = PhotoSize.getCustom(PrivacyHelper.getInstance(this).getCustomSize());
            width = p.getWidth();
            height = p.getHeight();
        }else {
            for(PhotoSize p: PhotoSize.values()){
                if(p.getName().equals(sizeName)){
                    width = p.getWidth();
                    height = p.getHeight();
                }
            }
        }
        // execute runs onPreExecute synchronously here on the main thread, so the progress dialog
        // is up before onCreate returns.
        new ImageProcessTask(this, base64, width, height).execute();
    }


    /**
     * Enables the buttons before decoding, so they are enabled whatever the decode gives. Any
     * exception while reading EXIF data or rotating leaves the bitmap as decoded, without
     * rotation.
     */
    private void loadPreview(){
        this.enableSaveButtons();
        Bitmap img = BitmapFactory.decodeFile(imagePath);
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // EXIF orientation values 6, 3 and 8 add rotations of 90, 180 and 270 degrees. Any
            // other value keeps the identity matrix, so the bitmap below is an unrotated copy.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            // createBitmap applies the matrix over the full source rectangle, so with a 90-degree
            // rotation a 400x600 bitmap becomes 600x400. Passing filter as true smooths the
            // resampling.
            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
                    matrix, true); // rotating bitmap
        } catch (Exception e) {
        }

        this.setupPreview(previewImage, img);
        // load preview image

        String photoname = PrivacyHelper.getInstance(this).getSizeName();
        // For a named size, the info line shows width x height, print width and file size in whole
        // kilobytes. For CUSTOM it shows the stored custom string as it is, and a name that
        // matches nothing leaves the text unchanged.
        if(!PhotoSize.CUSTOM.getName().equalsIgnoreCase(photoname)){

            for(PhotoSize p: PhotoSize.values()){
                if(p.getName().equals(photoname)){
                    // The size comes from the file named by imagePath and uses integer division,
                    // so a 50,000-byte file shows 48KB.
                    String infoStr = String.format("%dx%dpx  %s  %dKB", p.getWidth(), p.getHeight(), p.getPrintWidth(), (new File(imagePath)).length() / 1024);
                    infoText.setText(infoStr);
                    break;
                }
            }
        }else{
            String customValue = PrivacyHelper.getInstance(this).getCustomSize();
            infoText.setText(customValue);
        }
    }

    /**
     * Copies a seek bar's progress into its paired label. The class is static and holds only the
     * label.
     */
    private static class SeekBarTextListener implements SeekBar.OnSeekBarChangeListener {
        public TextView valueLabel;

        public SeekBarTextListener(TextView t){
            valueLabel = t;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Called for user drags and for programmatic changes alike, so the label follows every
            // progress change.
            valueLabel.setText(progress + "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // not required
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // not required
        }
    }


    /**
     * Wires only the three colour buttons; each one loads an already processed file rather than
     * starting new processing.
     */
    private void bindBackgroundButtons() {
        this.redButton = findViewById(R.id.b_background_red);
        this.blueButton = findViewById(R.id.b_background_blue);
        this.whiteButton = findViewById(R.id.b_background_white);
        this.redButton.setOnClickListener(this::selectRedBackground);
        this.blueButton.setOnClickListener(this::selectBlueBackground);
        this.whiteButton.setOnClickListener(this::selectWhiteBackground);
    }

    /**
     * Wires the six selector icons to open their sub-panels and the six back icons to close them.
     */
    private void bindPanelButtons() {
        ImageView selectorRotate = findViewById(R.id.b_rotate);
        ImageView selectorContrast = findViewById(R.id.b_contrast);
        ImageView selectorHue = findViewById(R.id.b_hue);
        ImageView selectorSaturation = findViewById(R.id.b_saturation);
        ImageView selectorSharpen = findViewById(R.id.b_shapen);
        ImageView selectorBrightness = findViewById(R.id.b_brightness);
        selectorRotate.setOnClickListener(this::openRotatePanel);
        selectorContrast.setOnClickListener(this::openContrastPanel);
        selectorHue.setOnClickListener(this::openHuePanel);
        selectorSaturation.setOnClickListener(this::openSaturationPanel);
        selectorSharpen.setOnClickListener(this::openSharpenPanel);
        selectorBrightness.setOnClickListener(this::openBrightnessPanel);
        this.toolPanel = findViewById(R.id.tool_panel);
        this.rotatePanel = findViewById(R.id.rotate_panel);
        this.contrastPanel = findViewById(R.id.contrast_panel);
        this.huePanel = findViewById(R.id.hue_panel);
        this.sharpenPanel = findViewById(R.id.shapen_panel);
        this.saturationPanel = findViewById(R.id.saturation_panel);
        this.brightnessPanel = findViewById(R.id.brightness_panel);
        // Must follow the panel lookups above, because it dereferences every sub-panel field. It
        // makes all sub-panels start hidden.
        hideAllSubPanels();
        ImageView rotateBack = findViewById(R.id.rotate_back);
        ImageView contrastBack = findViewById(R.id.contrast_back);
        ImageView hueBack = findViewById(R.id.hue_back);
        ImageView sharpenBack = findViewById(R.id.shapen_back);
        ImageView saturationBack = findViewById(R.id.saturation_back);
        ImageView brightnessBack = findViewById(R.id.brightness_back);
        rotateBack.setOnClickListener(this::backFromRotate);
        contrastBack.setOnClickListener(this::backFromContrast);
        hueBack.setOnClickListener(this::backFromHue);
        sharpenBack.setOnClickListener(this::backFromSharpen);
        saturationBack.setOnClickListener(this::backFromSaturation);
        brightnessBack.setOnClickListener(this::backFromBrightness);
    }

    /**
     * 各个子面板处理
     */

    private void backFromSaturation(View view) {
        // Each back handler shows toolPanel again and hides only its own panel; the others are
        // already hidden by the open methods.
        this.toolPanel.setVisibility(View.VISIBLE);
        this.saturationPanel.setVisibility(View.GONE);
    }

    private void backFromBrightness(View view) {
        this.toolPanel.setVisibility(View.VISIBLE);
        this.brightnessPanel.setVisibility(View.GONE);
    }

    /**
     * Hides every sub-panel, then toolPanel, then shows the chosen panel, so the selector row and
     * a sub-panel do not show at the same time.
     */
    private void openRotatePanel(View v){
        hideAllSubPanels();
        this.toolPanel.setVisibility(View.GONE);
        this.rotatePanel.setVisibility(View.VISIBLE);
    }
    private void openContrastPanel(View v){
        hideAllSubPanels();
        this.toolPanel.setVisibility(View.GONE);
        this.contrastPanel.setVisibility(View.VISIBLE);
    }
    private void openHuePanel(View v){
        hideAllSubPanels();
        this.toolPanel.setVisibility(View.GONE);
        this.huePanel.setVisibility(View.VISIBLE);
    }
    private void openSaturationPanel(View v){
        hideAllSubPanels();
        this.toolPanel.setVisibility(View.GONE);
        this.saturationPanel.setVisibility(View.VISIBLE);
    }
    private void openSharpenPanel(View v){
        hideAllSubPanels();
        this.toolPanel.setVisibility(View.GONE);
        this.sharpenPanel.setVisibility(View.VISIBLE);
    }
    private void openBrightnessPanel(View v){
        hideAllSubPanels();
        this.toolPanel.setVisibility(View.GONE);
        this.brightnessPanel.setVisibility(View.VISIBLE);
    }

    private void backFromRotate(View v){
        this.toolPanel.setVisibility(View.VISIBLE);
        this.rotatePanel.setVisibility(View.GONE);
    }

    /**
     * 各个子面板处理完毕
     */
    private void hideTabPanels() {
        // Hides all three tab panels and resets all tab texts to black. The calling show method
        // then reveals one panel and highlights its tab.
        this.sizePanel.setVisibility(View.GONE);
        this.filterPanel.setVisibility(View.GONE);
        this.adjustPanel.setVisibility(View.GONE);
        this.sizeTab.setTextColor(Color.BLACK);
        this.adjustTab.setTextColor(Color.BLACK);
        this.filterTab.setTextColor(Color.BLACK);
    }

    private void bindTabs() {
        ImageView backEdit = findViewById(R.id.back_edit);
        backEdit.setOnClickListener(this::onBackClicked);
        this.saveButton = findViewById(R.id.save_photo);
        this.saveButton.setOnClickListener(this::saveAllImages);
        this.sizeTab = findViewById(R.id.size_tab);
        this.adjustTab = findViewById(R.id.adjust_tab);
        this.filterTab = findViewById(R.id.filter_tab);
        this.sizeTab.setOnClickListener(this::showSizeTab);
        this.adjustTab.setOnClickListener(this::showAdjustTab);
        this.filterTab.setOnClickListener(this::showFilterTab);
        // Simulates a tap so the size tab starts selected. This is why onCreate looks up
        // sizePanel, adjustPanel and filterPanel before calling bindTabs.
        this.sizeTab.callOnClick();
    }
    /**
     * 底部工具栏处理结束
     */


    /**
     * 主函数，初始化各个面板和按钮等
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        this.sizePanel = findViewById(R.id.size_panel);
        this.filterPanel = findViewById(R.id.filter_panel);
        this.adjustPanel = findViewById(R.id.adjust_panel);
        this.previewImage = findViewById(R.id.pre_view);
        this.sizeNameText = findViewById(R.id.size_name_text);
        this.infoText = findViewById(R.id.photo_info);
        // The size name is read once here for the label and for startProcessing. processAndSave
        // and loadPreview read it again from PrivacyHelper.
        String sizeName = PrivacyHelper.getInstance(this).getSizeName();
        this.sizeNameText.setText(sizeName);
        this.bindTabs();
        this.bindBackgroundButtons();
        this.bindPanelButtons();
        setupSeekBars();
        startProcessing(sizeName);
        // This disable still comes before the enable in loadPreview, because onPostExecute is
        // posted to the main thread and cannot run until onCreate returns.
        this.disableSaveButtons();
    }

    /**
     * 初始化调整图片的各个数值
     */
    private void setupSeekBars() {
        // Each of the seven seek bars gets a label starting at "0" and a range of 0 to 10. Their
        // values only feed their labels.
        TextView axteb = findViewById(R.id.axteb);
        TextView japtb = findViewById(R.id.japtb);
        TextView tipd = findViewById(R.id.tipd);
        TextView usarp = findViewById(R.id.usarp);
        TextView Emppt = findViewById(R.id.Emppt);
        TextView shotx = findViewById(R.id.shotx);
        TextView shotse = findViewById(R.id.shotse);
        axteb.setText("0");
        japtb.setText("0");
        tipd.setText("0");
        usarp.setText("0");
        Emppt.setText("0");
        shotx.setText("0");
        shotse.setText("0");
        SeekBar axt = findViewById(R.id.axt);
        SeekBar japto = findViewById(R.id.japto);
        SeekBar tip = findViewById(R.id.tip);
        SeekBar usa = findViewById(R.id.usa);
        SeekBar Empp = findViewById(R.id.Empp);
        SeekBar shot = findViewById(R.id.shot);
        SeekBar shots = findViewById(R.id.shots);
        axt.setOnSeekBarChangeListener(new SeekBarTextListener(axteb));
        japto.setOnSeekBarChangeListener(new SeekBarTextListener(japtb));
        tip.setOnSeekBarChangeListener(new SeekBarTextListener(tipd));
        usa.setOnSeekBarChangeListener(new SeekBarTextListener(usarp));
        Empp.setOnSeekBarChangeListener(new SeekBarTextListener(Emppt));
        shot.setOnSeekBarChangeListener(new SeekBarTextListener(shotx));
        shots.setOnSeekBarChangeListener(new SeekBarTextListener(shotse));
        // setMax runs after the listeners are attached, so if it clamps a larger progress, the
        // label is updated too.
        axt.setMax(10);
        japto.setMax(10);
        tip.setMax(10);
        usa.setMax(10);
        Empp.setMax(10);
        shot.setMax(10);
        shots.setMax(10);
    }
    /**
     * 各个按钮主要处理函数
     */
    private void onBackClicked(View b){
        // Hands the tap to the activity's normal back handling.
        onBackPressed();
    }

    /**
     * Points imagePath at the red file and reloads the preview. All three files are written in the
     * same task, so switching colour needs no reprocessing.
     */
    private void selectRedBackground(View v) {
        String path = getProcessedFile(BackgroundColor.BG_RED).getAbsolutePath();
        this.imagePath = path;
        this.loadPreview();
    }

    private void selectBlueBackground(View v) {
        String path = getProcessedFile(BackgroundColor.BG_BLUE).getAbsolutePath();
        this.imagePath = path;
        this.loadPreview();
    }

    private void selectWhiteBackground(View v) {
        String path = getProcessedFile(BackgroundColor.BG_WHITE).getAbsolutePath();
        this.imagePath = path;
        this.loadPreview();
    }

    private void backFromContrast(View view) {
        this.toolPanel.setVisibility(View.VISIBLE);
        this.contrastPanel.setVisibility(View.GONE);
    }

    private void backFromHue(View view) {
        this.toolPanel.setVisibility(View.VISIBLE);
        this.huePanel.setVisibility(View.GONE);
    }

    private void backFromSharpen(View view) {
        this.toolPanel.setVisibility(View.VISIBLE);
        this.sharpenPanel.setVisibility(View.GONE);
    }
    /**
     * Saving covers all three colours, not only the one on screen.
     */
    private void saveAllImages(View v) {
        this.saveToGallery();
    }

    private void showSizeTab(View v) {
        this.hideTabPanels();
        this.sizePanel.setVisibility(View.VISIBLE);
        // Highlight colour for the selected tab; the other tabs stay black from hideTabPanels.
        this.sizeTab.setTextColor(Color.parseColor("#4169e1"));
    }

    private void showAdjustTab(View v) {
        this.hideTabPanels();
        this.adjustPanel.setVisibility(View.VISIBLE);
        this.adjustTab.setTextColor(Color.parseColor("#4169e1"));
    }

    private void showFilterTab(View b) {
        this.hideTabPanels();
        this.filterPanel.setVisibility(View.VISIBLE);
        this.filterTab.setTextColor(Color.parseColor("#4169e1"));
    }
    /**
     * 各个主要处理函数处理完毕
     */

    private String processAndSave(String img, BackgroundColor color) {
        // Runs on the AsyncTask's worker thread. An exact size name takes the first matching
        // PhotoSize, CUSTOM in any case parses the stored custom string, and otherwise COMMON_200
        // stays. Returns null when build throws, returns null, or the write fails; otherwise
        // returns the absolute path of the colour's file.
        PhotoSizeBuilder builder = new PhotoSizeBuilder(img);
        builder.setFaceThinLevel(FaceThinLevel.THIN_2);
        // thin level
        builder.setSize(PhotoSize.COMMON_200);
        // default
        String photoname = PrivacyHelper.getInstance(this).getSizeName();
        if(!PhotoSize.CUSTOM.getName().equalsIgnoreCase(photoname)){

            for(PhotoSize p: PhotoSize.values()){
                if(p.getName().equals(photoname)){
                    builder.setSize(p);
                    break;
                }
            }
        }else{
            builder.setSize(PhotoSize.getCustom(PrivacyHelper.getInstance(this).getCustomSize()));
        }
        builder.setBackgroundColor(color);
        // background color
        Bitmap result;
        try {
            result = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (result == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is compressed fully into memory at quality 100 before the output file is
        // opened. When build fails, the earlier file for this colour is therefore not truncated.
        result.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] compressed = out.toByteArray();
        File outputPath = this.getProcessedFile(color);
        // FileOutputStream truncates any earlier file for this colour, and try-with-resources
        // closes it on both the success and the failure path.
        try (FileOutputStream fos = new FileOutputStream(outputPath)) {
            fos.write(compressed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outputPath.getAbsolutePath();
    }

    /**
     * Inserts the file for every BackgroundColor into the gallery. If one file is missing, the
     * loop stops there: colours already inserted stay in the gallery and a failure toast is shown
     * in place of the confirmation dialog.
     */
    private void saveToGallery() {
        try {
            for(BackgroundColor color : BackgroundColor.values()){
                File target = this.getProcessedFile(color);
                String file_url = target.getAbsolutePath();
                // insertImage copies the file into the media store with a title of idPhoto plus
                // the colour name, for example idPhotoBG_BLUE.
                MediaStore.Images.Media.insertImage(getContentResolver(), file_url, "idPhoto" + color.name(), "ID Photo" + color.name());
            }
            showSavedDialog();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
    }

    private void showSavedDialog() {
        // The dialog has an empty title and a single button that only dismisses it. It is
        // cancelable, so back also closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setMessage("已保存到相册").setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Runs the background generation off the main thread, from the Base64 text that
     * startProcessing reads.
     */
    private class ImageProcessTask extends AsyncTask<String, Void, String> {

        /**
         * The activity passed at construction, used for the generator call, the toasts and the
         * progress dialog.
         */
        private Context context;
        private String imageBase64;
        private String processedPath;
        /**
         * Target pixel size chosen in startProcessing and handed to the generator.
         */
        int width, height;

        public ImageProcessTask(Context context, String imageBase64, int width, int height) {
            this.context = context;
            this.imageBase64 = imageBase64;
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(String... params) {
            String path;
            try {
                // Any exception from the generator yields null, which onPostExecute reports as a
                // generation failure.
                path = ConfigFetcher.generateBackground(context, imageBase64, width, height);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Each call overwrites processedPath, so afterwards it holds the blue result. The
            // null check in onPostExecute therefore reflects only the blue run.
            if (path != null) {
                processedPath = EditActivity.this.processAndSave(path, BackgroundColor.BG_RED);
                processedPath = EditActivity.this.processAndSave(path, BackgroundColor.BG_WHITE);
                processedPath = EditActivity.this.processAndSave(path, BackgroundColor.BG_BLUE);
            }
            // Returns the generator's result, not processedPath, so a non-null value means
            // generation succeeded even if saving failed.
            return path;
        }

        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both branches dismiss the progress dialog shown in onPreExecute.
            if (s == null) {
                LauncherApplication.dismissProgressDialog();
                Toast.makeText(context, "无法生成图片", Toast.LENGTH_LONG).show();
                return;
            }
            // processedPath is null here when the last processAndSave call failed. In that case a
            // retake hint is shown and the buttons stay disabled; otherwise loadPreview shows that
            // file.
            EditActivity.this.imagePath = processedPath;
            LauncherApplication.dismissProgressDialog();
            if (EditActivity.this.imagePath == null) {
                Toast.makeText(context, "无法处理图片。请重新拍摄，确保拍到肩膀，头部。", Toast.LENGTH_LONG).show();
            }else {
                EditActivity.this.loadPreview();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LauncherApplication.showProgressDialog(context, "正在处理图片，请稍等...");
        }
    }


}
