/*
 * Groups view helpers used by Material components. For window insets, the five-argument
 * doOnApplyWindowInsets reads padding flags from style attributes and builds a listener. The
 * two-argument form snapshots the view's padding, installs an AndroidX insets listener that hands
 * each pass a fresh copy, and requests a pass now or on first attach. The other methods stand
 * alone: content-view and overlay lookup, summed parent elevation, tint-mode codes, and focusing
 * with the soft keyboard.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R;

/**
 * Static helpers for view padding, window insets, tint modes and the soft keyboard.
 */
public class ViewHelpers {
    /**
     * Implemented by callers of the two-argument doOnApplyWindowInsets; whatever an implementation
     * returns is what the installed AndroidX listener returns for that pass.
     */
    public interface OnApplyWindowInsetsListener
    {
        /**
         * padding is a private copy the implementation may change; it reaches the view only if
         * applyToView(view) is called on it.
         */
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding padding);
    }

    /**
     * Padding in layout-relative order: start, top, end, bottom.
     */
    public static class RelativePadding
    {
        /**
         * The fields are public and mutable so a listener can add insets in place; start and end
         * follow the layout direction, not left and right.
         */
        public int start;
        public int top;
        public int end;
        public int bottom;

        public RelativePadding(int start, int top, int end, int bottom)
        {
            this.start = start;
            this.top = top;
            this.end = end;
            this.bottom = bottom;
        }

        /**
         * Copy constructor, so each inset pass can change its own copy without touching the stored
         * original.
         */
        public RelativePadding(RelativePadding other)
        {
            this.start = other.start;
            this.top = other.top;
            this.end = other.end;
            this.bottom = other.bottom;
        }

        /**
         * setPaddingRelative resolves start and end against the view's direction, so in a
         * right-to-left layout start becomes the right padding.
         */
        public void applyToView(View view)
        {
            ViewCompat.setPaddingRelative(view, this.start, this.top, this.end, this.bottom);
        }
    }
    /**
     * Only sides whose Insets flag is set get inset values added. All flags default to false, so
     * with none set the padding is reapplied unchanged.
     */
    public static void doOnApplyWindowInsets(View view, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes, final OnApplyWindowInsetsListener listener) {
        // Only the bottom, left and right flags are read; there is no top flag, so top padding
        // always keeps its snapshot value. defStyleAttr and defStyleRes supply defaults when attrs
        // lacks a flag.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.Insets, defStyleAttr, defStyleRes);
        final boolean paddingBottomSystemWindowInsets = typedArray.getBoolean(R.styleable.Insets_paddingBottomSystemWindowInsets, false);
        final boolean paddingLeftSystemWindowInsets = typedArray.getBoolean(R.styleable.Insets_paddingLeftSystemWindowInsets, false);
        final boolean paddingRightSystemWindowInsets = typedArray.getBoolean(R.styleable.Insets_paddingRightSystemWindowInsets, false);
        // The flags are copied into locals first because the array cannot be read after recycle.
        typedArray.recycle();
        doOnApplyWindowInsets(view, new OnApplyWindowInsetsListener(){
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, RelativePadding padding) {
                boolean rtl;
                // Bottom needs no direction check. Example: a snapshot bottom of 4 and a bottom
                // inset of 40 give bottom padding 44.
                if (paddingBottomSystemWindowInsets)
                    padding.bottom += insets.getSystemWindowInsetBottom();
                // The direction is checked again on every pass, so if a view's layout direction
                // changes, the next dispatch moves the left and right insets to the matching side.
                if (isLayoutRtl(v))
                    rtl = true;
                else {
                    rtl = false;
                }
                // Left and right insets map to start and end depending on the layout direction
                if (paddingLeftSystemWindowInsets)
                    if (rtl) {
                        // Example: in a right-to-left view with snapshot end 1, a left inset of 10
                        // makes end 11, which setPaddingRelative then places on the left.
                        padding.end += insets.getSystemWindowInsetLeft();
                    } else {
                        padding.start += insets.getSystemWindowInsetLeft();
                    }
                if (paddingRightSystemWindowInsets) {
                    if (rtl) {
                        padding.start += insets.getSystemWindowInsetRight();
                    } else {
                        padding.end += insets.getSystemWindowInsetRight();
                    }
                }
                // The padding is set before the caller's listener runs, so that listener sees the
                // view already padded and must call applyToView again for any further change to
                // take effect.
                padding.applyToView(v);
                // With a null listener the insets are returned unchanged after the padding is set.
                return listener != null ? listener.onApplyWindowInsets(v, insets, padding) : insets;
            }
        });
    }

    public static void doOnApplyWindowInsets(final View v, final OnApplyWindowInsetsListener listener)
    {
        // The padding is read once here. Every later pass starts from this snapshot, so setPadding
        // calls made elsewhere afterwards are not picked up.
        final RelativePadding padding = new RelativePadding(ViewCompat.getPaddingStart(v), v.getPaddingTop(), ViewCompat.getPaddingEnd(v), v.getPaddingBottom());
        // ViewCompat keeps one insets listener per view, so this replaces any listener set
        // earlier. A second call for the same view takes a new snapshot, which may already include
        // insets added by the first.
        ViewCompat.setOnApplyWindowInsetsListener(v, new androidx.core.view.OnApplyWindowInsetsListener() {
            // listener is called without a null check on every pass, so this overload needs a
            // non-null one.
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // Each pass starts again from the padding the view had initially
                return listener.onApplyWindowInsets(view, insets, new RelativePadding(padding));
            }
        });
        // requestApplyInsetsWhenAttached calls ViewCompat.requestApplyInsets right away when the
        // view is attached, otherwise once it first attaches.
        requestApplyInsetsWhenAttached(v);
    }

    /**
     * dp is an int and the result is a float that is not rounded, so callers needing whole pixels
     * must round it.
     */
    public static float dpToPx(Context context, int dp)
    {
        // For example, 8 dp at density 2.0 gives 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the content container under the root if there is one, else the root if it is a
     * ViewGroup other than view, else null. A null view gives null.
     */
    public static ViewGroup getContentView(View view)
    {
        if (view == null)
            return null;
        View rootView = view.getRootView();
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        if (viewGroup != null)
            return viewGroup;
        // Comparing against view keeps a view that is itself the root from being returned as its
        // own container.
        if ((rootView != view) && (rootView instanceof ViewGroup))
            return (ViewGroup)rootView;
        return null;
    }

    /**
     * Either step can give null, so a view with no content container and no root ViewGroup yields
     * null.
     */
    public static ViewOverlayImpl getContentViewOverlay(View view)
    {
        return getOverlay(getContentView(view));
    }
    /**
     * A null view gives null. Which implementation is returned depends on whether the API level is
     * at least 18.
     */
    public static ViewOverlayImpl getOverlay(View view){
        if (view == null)
            return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return new ViewOverlayApi18(view);
        return ViewOverlayApi14.createFrom(view);
    }

    /**
     * Sums ViewCompat.getElevation over every ancestor that is a View. The loop stops at the first
     * non-View parent, and a view without a parent gives 0.
     */
    public static float getParentAbsoluteElevation(View view)
    {
        float offset = 0.0F;
        // instanceof is false for null, so the loop also ends at the top of the hierarchy. The
        // view's own elevation is not counted because the walk starts at its parent.
        for (ViewParent viewParent = view.getParent(); (viewParent instanceof View); viewParent = viewParent.getParent())
        {
            offset += ViewCompat.getElevation((View)viewParent);
        }

        return offset;
    }

    /**
     * doOnApplyWindowInsets uses this result to decide whether the left and right flags apply to
     * end and start.
     */
    public static boolean isLayoutRtl(View v)
    {
        return  (ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL);
    }

    // Maps a tint mode attribute value to a PorterDuff mode, falling back to the given default
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode)
    {
        // 3 gives SRC_OVER, 5 gives SRC_IN, 9 gives SRC_ATOP, 14 gives MULTIPLY, 15 gives SCREEN
        // and 16 gives ADD. Any other value returns defaultMode.
        if (value != 3)
        {
            if (value != 5)
            {
                if (value != 9)
                {
                    switch (value)
                    {
                        // Listing default first does not change matching: Java still tries 16, 15
                        // and 14 before falling back to it.
                        default:
                            return defaultMode;
                        case 16:
                            return PorterDuff.Mode.ADD;
                        case 15:
                            return PorterDuff.Mode.SCREEN;
                        case 14:
                            return PorterDuff.Mode.MULTIPLY;
                    }
                }
                return PorterDuff.Mode.SRC_ATOP;
            }
            return PorterDuff.Mode.SRC_IN;
        }
        return PorterDuff.Mode.SRC_OVER;
    }

    public static void requestApplyInsetsWhenAttached(View view)
    {
        // When the view is already attached, insets are requested at once and no listener is
        // added.
        if (ViewCompat.isAttachedToWindow(view))
            ViewCompat.requestApplyInsets(view);
        else
        {
            // The listener removes itself, so it runs only on the first attach.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing the listener before the request means a later detach and reattach
                    // adds no second request.
                    v.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }
    /**
     * showSoftInput runs whether or not requestFocus succeeded; SHOW_IMPLICIT marks the request as
     * not explicitly asked for by the user.
     */
    public static void requestFocusAndShowKeyboard(final View view)
    {
        view.requestFocus();
        // Posted so the keyboard request runs after the focus request has been handled on the
        // view's message queue.
        view.post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
