package re.touchwa.icatt.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that holds whether the user is scrolling it, as set by its touch listener, so that
 * taps on charts inside it can be told apart from scrolls.
 */
public class ObservableScrollView extends ScrollView {
    private boolean scrolling = false;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
