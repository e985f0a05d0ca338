package com.pelvelin.mypicture.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * TextureView that shrinks one side of its measured size so that it keeps the ratio given to
 * setAspectRatio.
 */
public class AutoFitTextureView extends TextureView {
    private int ratioHeight;
    private int ratioWidth;

    public AutoFitTextureView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AutoFitTextureView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        this.ratioWidth = 0;
        this.ratioHeight = 0;
    }

    /**
     * Zero in either argument turns ratio fitting off; only negative values are rejected.
     */
    public void setAspectRatio(int i2, int i3) {
        if (i2 < 0 || i3 < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = i2;
        this.ratioHeight = i3;
        requestLayout();
    }

    @Override
    protected void onMeasure(int i2, int i3) {
        super.onMeasure(i2, i3);
        int size = View.MeasureSpec.getSize(i2);
        int size2 = View.MeasureSpec.getSize(i3);
        int i4 = this.ratioWidth;
        if (i4 == 0 || this.ratioHeight == 0) {
            setMeasuredDimension(size, size2);
            return;
        }
        // Fit the requested aspect ratio inside the measured bounds.
        int i5 = this.ratioHeight;
        // With bounds of 1080x1920 and a 3:4 ratio, 1920*3/4 = 1440 > 1080, so the result is 1080
        // x (1080*4/3) = 1080x1440. Integer division truncates.
        if (size < ((size2 * i4) / i5)) {
            setMeasuredDimension(size, (size * i5) / i4);
        } else {
            setMeasuredDimension((i4 * size2) / i5, size2);
        }
    }
}
