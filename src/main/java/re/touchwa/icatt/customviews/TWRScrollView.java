/*
 * Scroll view that reports each scroll position change to an optional OnScrollViewListener before
 * the normal ScrollView handling.
 */
package re.touchwa.icatt.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import re.touchwa.icatt.interfaces.OnScrollViewListener;

public class TWRScrollView extends ScrollView {
    private OnScrollViewListener mOnScrollViewListener;

    public TWRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        this.mOnScrollViewListener = onScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With no listener, scrolling works as usual; l and t are the new offsets, and oldl and
        // oldt the previous ones.
        if (mOnScrollViewListener != null){
            mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
