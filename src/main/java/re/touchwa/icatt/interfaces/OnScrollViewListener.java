/*
 * Callback taking a TWRScrollView with its new and old scroll offsets.
 */
package re.touchwa.icatt.interfaces;

import re.touchwa.icatt.customviews.TWRScrollView;

public interface OnScrollViewListener {
    public void onScrollChanged(TWRScrollView view, int x, int y, int oldx, int oldy);
}
