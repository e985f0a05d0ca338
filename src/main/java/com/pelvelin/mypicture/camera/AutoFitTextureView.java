/*
 * A TextureView that can be held to a width-to-height ratio: setAspectRatio stores the ratio and
 * asks for a new layout, and onMeasure then sizes the view to the largest box of that ratio that
 * fits the offered bounds. Until a nonzero ratio is set, the view takes the full offered size.
 */
package com.pelvelin.mypicture.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
    private int ratioHeight;
    private int ratioWidth;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.ratioWidth = 0;
        this.ratioHeight = 0;
    }

    /**
     * Zero is allowed and turns ratio fitting off; only negatives are rejected.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement is replaced below by setMeasuredDimension, and the sizes come
        // from the specs alone, whatever their mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Either part being zero means no ratio, which also keeps the divisions below from
        // dividing by zero.
        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // Fit the requested aspect ratio inside the measured bounds.
        // With bounds of 1080x1920 and a 3:4 ratio, 1920*3/4 = 1440 > 1080, so the result is 1080
        // x (1080*4/3) = 1080x1440. Integer division truncates.
        if (width < ((height * ratioWidth) / ratioHeight)) {
            setMeasuredDimension(width, (width * ratioHeight) / ratioWidth);
        } else {
            setMeasuredDimension((ratioWidth * height) / ratioHeight, height);
        }
    }
}
