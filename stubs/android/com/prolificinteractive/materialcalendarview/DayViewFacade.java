// Stand-in for material-calendarview 2.x's DayViewFacade: what decorators set on one day cell (its
// background drawable and the spans of its number).
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<>();

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    public void addSpan(Object span) {
        spans.add(span);
    }
}
