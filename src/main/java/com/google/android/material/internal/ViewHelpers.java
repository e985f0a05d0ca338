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

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R;

/**
 * Static helpers for view padding, window insets, tint modes and the soft keyboard.
 */
public class s_2 {
    public interface e_2
    {
        /**
         * padding is a private copy the implementation may change; it reaches the view only if
         * a(view) is called on it.
         */
        WindowInsetsCompat a(View view, WindowInsetsCompat insets, f_2 padding);
    }

    /**
     * Padding in layout-relative order: a is start, b top, c end, d bottom.
     */
    public static class f_2
    {
        public int a;
        public int b;
        public int c;
        public int d;

        public f_2(int start, int top, int end, int bottom)
        {
            this.a = start;
            this.b = top;
            this.c = end;
            this.d = bottom;
        }

        /**
         * Copy constructor, so each inset pass can change its own copy without touching the stored
         * original.
         */
        public f_2(f_2 other)
        {
            this.a = other.a;
            this.b = other.b;
            this.c = other.c;
            this.d = other.d;
        }

        public void a(View view)
        {
            ViewCompat.setPaddingRelative(view, this.a, this.b, this.c, this.d);
        }
    }
    /**
     * Only sides whose Insets flag is set get inset values added. All flags default to false, so
     * with none set the padding is reapplied unchanged.
     */
    public static void a(View view, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes, final e_2 listener) {
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.Insets, defStyleAttr, defStyleRes);
        final boolean paddingBottomSystemWindowInsets = typedArray.getBoolean(R.styleable.Insets_paddingBottomSystemWindowInsets, false);
        final boolean paddingLeftSystemWindowInsets = typedArray.getBoolean(R.styleable.Insets_paddingLeftSystemWindowInsets, false);
        final boolean paddingRightSystemWindowInsets = typedArray.getBoolean(R.styleable.Insets_paddingRightSystemWindowInsets, false);
        // The flags are copied into locals first because the array cannot be read after recycle.
        typedArray.recycle();
        b(view, new e_2(){
            @Override
            public WindowInsetsCompat a(View v, WindowInsetsCompat insets, f_2 padding) {
                boolean rtl;
                if (paddingBottomSystemWindowInsets)
                    padding.d += insets.getSystemWindowInsetBottom();
                if (s_2.h(v))
                    rtl = true;
                else {
                    rtl = false;
                }
                // Left and right insets map to start and end depending on the layout direction
                if (paddingLeftSystemWindowInsets)
                    if (rtl) {
                        padding.c += insets.getSystemWindowInsetLeft();
                    } else {
                        padding.a += insets.getSystemWindowInsetLeft();
                    }
                if (paddingRightSystemWindowInsets) {
                    if (rtl) {
                        padding.a += insets.getSystemWindowInsetRight();
                    } else {
                        padding.c += insets.getSystemWindowInsetRight();
                    }
                }
                padding.a(v);
                e_2 insetsListener = listener;
                // With a null listener the insets are returned unchanged after the padding is set.
                return insetsListener != null ? insetsListener.a(v, insets, padding) : insets;
            }
        });
    }

    public static void b(final View v, final e_2 listener)
    {
        // The padding is read once here. Every later pass starts from this snapshot, so setPadding
        // calls made elsewhere afterwards are not picked up.
        final f_2 padding = new f_2(ViewCompat.getPaddingStart(v), v.getPaddingTop(), ViewCompat.getPaddingEnd(v), v.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(v, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // Each pass starts again from the padding the view had initially
                return listener.a(view, insets, new f_2(padding));
            }
        });
        // j calls ViewCompat.requestApplyInsets right away when the view is attached, otherwise
        // once it first attaches.
        j(v);
    }

    public static float c(Context context, int dp)
    {
        // Unit 1 is dp here. For example, 8 dp at density 2.0 gives 16.0 px.
        return TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the content container under the root if there is one, else the root if it is a
     * ViewGroup other than view, else null. A null view gives null.
     */
    public static ViewGroup d(View view)
    {
        if (view == null)
            return null;
        View rootView = view.getRootView();
        ViewGroup viewGroup = (ViewGroup)rootView.findViewById(16908290);
        if (viewGroup != null)
            return viewGroup;
        if ((rootView != view) && (rootView instanceof ViewGroup))
            return (ViewGroup)rootView;
        return null;
    }

    public static ViewOverlayImpl e(View view)
    {
        return f(d(view));
    }
    /**
     * A null view gives null. Which implementation is returned depends on whether the API level is
     * at least 18.
     */
    public static ViewOverlayImpl f(View view){
        if (view == null)
            return null;
        if (Build.VERSION.SDK_INT >= 18)
            return new ViewOverlayApi18(view);
        return ViewOverlayApi14.createFrom(view);
    }

    /**
     * Sums ViewCompat.getElevation over every ancestor that is a View. The loop stops at the first
     * non-View parent, and a view without a parent gives 0.
     */
    public static float g(View view)
    {
        float offset = 0.0F;
        for (ViewParent viewParent = view.getParent(); (viewParent instanceof View); viewParent = viewParent.getParent())
        {
            offset += ViewCompat.getElevation((View)viewParent);
        }

        return offset;
    }

    /**
     * a() uses this result to decide whether the left and right flags apply to end and start.
     */
    public static boolean h(View v)
    {
        return  (ViewCompat.getLayoutDirection(v) == 1);
    }

    // Maps a tint mode attribute value to a PorterDuff mode, falling back to the given default
    public static PorterDuff.Mode i(int value, PorterDuff.Mode defaultMode)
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

    public static void j(View view)
    {
        if (ViewCompat.isAttachedToWindow(view))
            ViewCompat.requestApplyInsets(view);
        else
        {
            // The listener removes itself, so n0 runs only on the first attach.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }
    public static void k(final View view)
    {
        view.requestFocus();
        // Posted so the keyboard request runs after the focus request has been handled on the
        // view's message queue.
        view.post(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
