/*
 * Collapsible section: a clickable header with a title, an icon and a background, over a list that
 * shows an empty-state text when it has no items. Clicking the header rotates the arrow, flips
 * expanded and shows or hides the main container; the section starts expanded. Item clicks on the
 * inner list are forwarded to whatever listener setOnItemClickListener last stored, so that
 * listener can be set before or after the adapter. When setScrollView is given the enclosing
 * ScrollView, that scroll view animates layout changes and, after each one while the section is
 * expanded, scrolls to the header's bottom edge.
 */
package re.touchwa.icatt.customviews;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dynatrace.android.callback.Callback;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;

import it.bhuman.icatt.R;

public class TWRCollapsingView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout headerContainer;
    private RelativeLayout mainContainer;
    private TextView header;
    private ImageView arrow;

    private ExpandableHeightListView mListView;
    private ScrollView mScrollView;

    private AdapterView.OnItemClickListener onItemClickListener = null;
    private BaseAdapter adapter;
    /**
     * Starts true, matching a visible main container; rotateArrow reads it before onClick flips
     * it.
     */
    private boolean expanded = true;

    private View mHeaderView = null;
    private View mFooterView = null;

    public TWRCollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int headerButtonTitle = -1;
        int headerButtonIcon = -1;
        int headerButtonBackgroundColor = R.color.defaultEditTextColor;
        int emptyListText = -1;

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, re.touchwa.icatt.R.styleable.TWRCollapsingView, defStyleAttr, defStyleRes);

        try {
            // Missing title, icon and empty text give -1; a missing background falls back to
            // defaultEditTextColor.
            headerButtonTitle = typedArray.getResourceId(re.touchwa.icatt.R.styleable.TWRCollapsingView_collapsingTitle, -1);
            headerButtonIcon = typedArray.getResourceId(re.touchwa.icatt.R.styleable.TWRCollapsingView_collapsingIcon, -1);
            headerButtonBackgroundColor = typedArray.getResourceId(
                    re.touchwa.icatt.R.styleable.TWRCollapsingView_collapsingHeaderBackground, R.color.defaultEditTextColor);
            emptyListText = typedArray.getResourceId(re.touchwa.icatt.R.styleable.TWRCollapsingView_collapsingEmptyText, -1);
        } finally {
            typedArray.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.twr_collapsing_view_layout, this);

        headerContainer = (RelativeLayout) findViewById(R.id.twr_collapsing_view_header_container);
        mainContainer = (RelativeLayout) findViewById(R.id.twr_collapsing_view_main_container);
        header = (TextView) findViewById(R.id.twr_collapsing_view_header);
        arrow = (ImageView) findViewById(R.id.twr_collapsing_view_arrow);
        mListView = (ExpandableHeightListView) findViewById(R.id.twr_collapsing_view_ListView);
        TextView emptyTextView = (TextView) findViewById(R.id.twr_collapsing_view_emptyView);

        if (headerButtonTitle != -1) {
            header.setText(this.getResources().getString(headerButtonTitle));
        }

        if (headerButtonIcon != -1) {
            header.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(headerButtonIcon), null, null, null);
        }

        if (headerButtonBackgroundColor != -1) {
            headerContainer.setBackgroundResource(headerButtonBackgroundColor);
        }

        if (emptyListText != -1) {
            emptyTextView.setText(this.getResources().getString(emptyListText));
        }

        // The list shows emptyTextView in place of its rows while the adapter reports no items.
        mListView.setEmptyView(emptyTextView);

        headerContainer.setOnClickListener(this);

        // Positions include any header view added through setHeaderView, since ListView counts
        // headers; the click is dropped when no listener is set.
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            Callback.onItemClick_enter(view1, position);
            try {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view1, position, id);
                }
            } finally {
                Callback.onItemClick_exit();
            }

        });

    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;

        if (this.mHeaderView != null) {
            // Added as not selectable, so it takes no item clicks; each call adds another header,
            // and null only clears the field.
            mListView.addHeaderView(this.mHeaderView, null, false);
        }
    }

    public void setFooterView(View footerView) {
        this.mFooterView = footerView;

        if (this.mFooterView != null) {
            mListView.addFooterView(this.mFooterView, null, false);
        }
    }

    private void updateUI() {
        mainContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Called before expanded is flipped: collapsing from open turns the arrow from 0 to 180
     * degrees, and opening turns it back from 180 to 0, over 200 ms. fillAfter keeps the arrow at
     * the end angle once the animation ends.
     */
    private void rotateArrow() {
        Animation rotation;
        if (expanded) {
            rotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotation.setDuration(200);
        rotation.setFillAfter(true);
        arrow.startAnimation(rotation);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        mListView.setAdapter(this.adapter);
        // setExpanded(true) makes the list measure all its rows, so it can sit at full height
        // inside a scroll view.
        mListView.setExpanded(true);
    }

    /**
     * Enables CHANGING transitions on the given scroll view so that expanding and collapsing
     * animate; null leaves the scroll view untouched.
     */
    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
        if (mScrollView != null) {
            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            layoutTransition.addTransitionListener(
                    new LayoutTransition.TransitionListener() {
                        @Override
                        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                            // We ignore this event
                        }

                        @Override
                        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                            // endTransition fires for each view that finishes a transition in that
                            // scroll view; nothing scrolls after a collapse.
                            if (expanded){
                                Rect headerRect = new Rect(0, 0, headerContainer.getWidth(), headerContainer.getHeight());
                                // Converts the header rectangle from header coordinates to scroll
                                // view coordinates. For example, a 60px header at y 400 gives a
                                // bottom of 460, and scrolling to 460 puts the header just above
                                // the top edge, with the list starting there.
                                mScrollView.offsetDescendantRectToMyCoords(headerContainer, headerRect);
                                mScrollView.smoothScrollTo(0, headerRect.bottom);
                            }
                        }
                    });

            mScrollView.setLayoutTransition(layoutTransition);
        }
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_enter(view);
        try {
            // Only the header container is registered with this listener. The arrow must rotate
            // before the flag flips, because rotateArrow picks its direction from the current
            // state.
            if (view.getId() == R.id.twr_collapsing_view_header_container) {
                rotateArrow();
                expanded = !expanded;
                updateUI();
            }
        } finally {
            Callback.onClick_exit();
        }
    }

}
