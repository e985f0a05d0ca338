/*
 * Set the size, background and face-thin level in any order, then call build. Each build decodes
 * the Base64 cut-out again, so build can be repeated on the same builder with different options.
 * The defaults are THIN_0, COMMON_200 and BG_WHITE.
 */
package photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import photo.size.FaceThinLevel;
import photo.size.PhotoSize;

/**
 * Builds the ID photo from the person cut out by the photo server: the size's width and height on
 * the background colour, the person scaled to the width, the top of the head
 * PhotoSize.getTopBlankHeight() pixels from the top, and narrowed by the face-thin level.
 */
public class PhotoSizeBuilder {
    /** How much narrower each face-thin level makes the person. */
    private static final float THIN_PER_LEVEL = 0.03f;

    private final String cutOut;
    private FaceThinLevel faceThinLevel = FaceThinLevel.THIN_0;
    private PhotoSize size = PhotoSize.COMMON_200;
    private BackgroundColor backgroundColor = BackgroundColor.BG_WHITE;

    public PhotoSizeBuilder(String base64CutOut) {
        cutOut = base64CutOut;
    }

    public void setFaceThinLevel(FaceThinLevel level) {
        faceThinLevel = level;
    }

    public void setSize(PhotoSize size) {
        this.size = size;
    }

    public void setBackgroundColor(BackgroundColor color) {
        backgroundColor = color;
    }

    /**
     * Throws IllegalArgumentException when the cut-out is not a picture.
     */
    public Bitmap build() {
        // Base64.decode throws IllegalArgumentException itself on malformed Base64, before the
        // null check below.
        byte[] bytes = Base64.decode(cutOut, Base64.DEFAULT);
        Bitmap person = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (person == null) {
            throw new IllegalArgumentException("the cut-out is not a picture");
        }
        Rect bounds = opaqueBounds(person);
        int width = size.getWidth();
        int height = size.getHeight();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(backgroundColor.getColor());
        // When every pixel is fully transparent, the photo is only the background colour.
        if (bounds != null) {
            // The scale fits the opaque width to the photo width, and the same scale sets the
            // height. For example, bounds of 600 by 800 drawn into a width of 300 give a scale of
            // 0.5 and a drawn height of 400.
            float scale = (float) width / bounds.width();
            // Thinning narrows only the width. Example: a width of 300 at ordinal 2 gives
            // round(300 * 0.94) = 282, and left = (300 - 282) / 2 = 9 centres the person.
            int personWidth = Math.round(width * (1 - THIN_PER_LEVEL * faceThinLevel.ordinal()));
            int left = (width - personWidth) / 2;
            int top = size.getTopBlankHeight();
            // Any part of the person below the photo's height is clipped by the canvas.
            Rect target = new Rect(left, top, left + personWidth, top + Math.round(bounds.height() * scale));
            // Using bounds as the source rectangle drops the transparent margins;
            // FILTER_BITMAP_FLAG smooths the scaling.
            canvas.drawBitmap(person, bounds, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return photo;
    }

    /**
     * The smallest rectangle that holds every pixel that is not fully transparent, or null.
     */
    private static Rect opaqueBounds(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] row = new int[width];
        Rect bounds = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // The unsigned shift leaves only the alpha byte, so any alpha above 0 counts.
                if ((row[x] >>> 24) != 0) {
                    if (bounds == null) {
                        // Rect's right and bottom are exclusive, hence x + 1 and y + 1 for a
                        // single pixel.
                        bounds = new Rect(x, y, x + 1, y + 1);
                    } else {
                        bounds.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        return bounds;
    }
}
