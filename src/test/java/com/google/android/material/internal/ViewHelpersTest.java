/*
 * Runs ViewHelpers under Robolectric. insetView builds a view with the bottom and left inset
 * flags, dispatches fixed insets and returns the view, so the test can check which sides grew. A
 * second test covers every mapped tint-mode code and one unmapped code.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ViewHelpers' calls against the real AndroidX and Material classes. */
@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    private static View insetView(int layoutDirection) {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.paddingBottomSystemWindowInsets, "true")
                .addAttribute(R.attr.paddingLeftSystemWindowInsets, "true")
                .build();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutDirection(layoutDirection);
        // The padding is left 1, top 2, right 3, bottom 4; the doOnApplyWindowInsets call below
        // snapshots these values.
        view.setPadding(1, 2, 3, 4);
        ViewHelpers.doOnApplyWindowInsets(view, attributes, 0, 0, null);
        // Insets.of takes left, top, right, bottom, so the left inset is 10 and the bottom inset
        // is 40.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build();
        // Dispatching directly runs the installed listener without attaching the view to a window.
        ViewCompat.dispatchApplyWindowInsets(view, insets);
        return view;
    }

    @Test
    public void flaggedInsetsAreAddedToThePadding() {
        View view = insetView(View.LAYOUT_DIRECTION_LTR);
        // Left is 1 + 10 = 11 and bottom is 4 + 40 = 44; top and right are unflagged, so they keep
        // 2 and 3 despite insets of 20 and 30.
        assertEquals(11, view.getPaddingLeft());
        assertEquals(2, view.getPaddingTop());
        assertEquals(3, view.getPaddingRight());
        assertEquals(44, view.getPaddingBottom());

        View rtl = insetView(View.LAYOUT_DIRECTION_RTL);
        assertEquals(true, ViewHelpers.isLayoutRtl(rtl));
        // In right-to-left, left 1 is the end and right 3 is the start; the left flag adds 10 to
        // the end, giving 11, while the start stays 3.
        assertEquals(11, rtl.getPaddingEnd());
        assertEquals(3, rtl.getPaddingStart());
        assertEquals(44, rtl.getPaddingBottom());
    }

    @Test
    public void tintModeCodesMapToPorterDuffModes() {
        // DARKEN is not one of the mapped modes, so a fallback result can't be mistaken for a
        // mapped one.
        PorterDuff.Mode fallback = PorterDuff.Mode.DARKEN;
        assertEquals(PorterDuff.Mode.SRC_OVER, ViewHelpers.parseTintMode(3, fallback));
        assertEquals(PorterDuff.Mode.SRC_IN, ViewHelpers.parseTintMode(5, fallback));
        assertEquals(PorterDuff.Mode.SRC_ATOP, ViewHelpers.parseTintMode(9, fallback));
        assertEquals(PorterDuff.Mode.MULTIPLY, ViewHelpers.parseTintMode(14, fallback));
        assertEquals(PorterDuff.Mode.SCREEN, ViewHelpers.parseTintMode(15, fallback));
        assertEquals(PorterDuff.Mode.ADD, ViewHelpers.parseTintMode(16, fallback));
        assertEquals(fallback, ViewHelpers.parseTintMode(4, fallback));
    }
}
