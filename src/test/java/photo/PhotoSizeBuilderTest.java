/*
 * Checks that PhotoSizeBuilder, run under Robolectric with native graphics, turns a Base64 PNG
 * cut-out into a photo of the chosen size and background, with the person placed and narrowed, and
 * that it rejects text that decodes to no image.
 */
package photo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import photo.size.FaceThinLevel;
import photo.size.PhotoSize;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSizeBuilderTest {
    @Test
    public void personIsScaledPlacedBelowTheTopBlankAndNarrowed() {
        Bitmap cutOut = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // The bitmap starts fully transparent, so only this rectangle (x 25 to 75, y 50 down to
        // the bottom) is opaque, and the person's top edge sits at y 50.
        new Canvas(cutOut).drawRect(25, 50, 75, 200, black);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cutOut.compress(Bitmap.CompressFormat.PNG, 100, png);

        PhotoSizeBuilder builder = new PhotoSizeBuilder(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        builder.setSize(PhotoSize.COMMON_200);
        builder.setBackgroundColor(BackgroundColor.BG_RED);
        builder.setFaceThinLevel(FaceThinLevel.THIN_2);
        Bitmap photo = builder.build();

        assertEquals(295, photo.getWidth());
        assertEquals(413, photo.getHeight());
        int top = PhotoSize.COMMON_200.getTopBlankHeight();
        // The pixel two rows above the top blank must be background and the one eight rows below
        // must be the person.
        assertEquals(BackgroundColor.BG_RED.getColor(), photo.getPixel(147, top - 2));
        assertEquals(Color.BLACK, photo.getPixel(147, top + 8));
        // Two thin levels take 6% off the width, 3% on each side.
        assertEquals(BackgroundColor.BG_RED.getColor(), photo.getPixel(5, 200));
        // The pixels at x 5 and x 289 fall in the trimmed margins, while x 20 is already inside
        // the body.
        assertEquals(Color.BLACK, photo.getPixel(20, 200));
        assertEquals(BackgroundColor.BG_RED.getColor(), photo.getPixel(289, 200));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNoPictureThrows() {
        // The expected exception lets the test pass whether the constructor or build() throws.
        new PhotoSizeBuilder(Base64.encodeToString("no picture".getBytes(), Base64.NO_WRAP)).build();
    }
}
