// Stand-in for androidadvance TopSnackbar's TSnackbar: hands on to material's Snackbar, placed at
// the top of its parent. Durations are material's (LENGTH_SHORT -1, LENGTH_LONG 0).
package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class TSnackbar {

    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    /**
     * Told when the snackbar goes away; event is one of material's dismiss events.
     */
    public static class Callback {
        public void onDismissed(TSnackbar snackbar, int event) {
        }
    }

    private final Snackbar mSnackbar;

    private TSnackbar(Snackbar snackbar) {
        mSnackbar = snackbar;
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams)
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(Snackbar.make(view, text, duration));
    }

    /**
     * Shows the drawable left of the text.
     *
     * @param size width and height of the icon, in dp
     */
    public TSnackbar setIconLeft(int drawableRes, float size) {
        TextView text = ((SnackbarContentLayout) ((ViewGroup) mSnackbar.getView()).getChildAt(0)).getMessageView();
        Drawable drawable = ContextCompat.getDrawable(text.getContext(), drawableRes);
        if (drawable != null) {
            int pixels = (int) (size * text.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, pixels, pixels);
        }
        text.setCompoundDrawables(drawable, null, null, null);
        text.setCompoundDrawablePadding((int) (8 * text.getResources().getDisplayMetrics().density));
        return this;
    }

    public TSnackbar setCallback(Callback callback) {
        mSnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                callback.onDismissed(TSnackbar.this, event);
            }
        });
        return this;
    }

    public View getView() {
        return mSnackbar.getView();
    }

    public void show() {
        mSnackbar.show();
    }
}
