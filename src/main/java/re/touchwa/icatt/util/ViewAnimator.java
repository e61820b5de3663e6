/*
 * Builds the rows of a slide-out menu and animates them in and out one after another.
 * showMenuContent inflates one row per item, hands it to the listener's container and schedules a
 * flip-in for each. Pressing an enabled row calls switchItem, which schedules flip-outs. When the
 * last row's flip-out ends, the listener's onSwitch gets the chosen item, its result replaces the
 * stored ScreenShotable, and the drawer closes. viewList is shared between both phases, with
 * indexes matching list, and rows stay disabled while animations run.
 */
package re.touchwa.icatt.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.animation.FlipAnimation;
import re.touchwa.icatt.interfaces.Resourceble;
import re.touchwa.icatt.interfaces.ScreenShotable;
import re.touchwa.icatt.model.SlideMenuItem;

public class ViewAnimator<T extends Resourceble> {
    /**
     * Milliseconds for each row's flip, in and out.
     */
    private final int ANIMATION_DURATION = 175;

    private ViewAnimatorListener animatorListener;
    /**
     * Rows built by the latest showMenuContent, in list order; delayed steps and last-row checks
     * index into it.
     */
    private List<View> viewList = new ArrayList<>();
    private List<T> list;
    private AppCompatActivity appCompatActivity;
    private ScreenShotable screenShotable;
    private DrawerLayout drawerLayout;


    public ViewAnimator(AppCompatActivity appCompatActivity, List<T> list, ScreenShotable screenShotable,
                        DrawerLayout drawerLayout, ViewAnimatorListener animatorListener) {
        this.appCompatActivity = appCompatActivity;
        this.list = list;
        this.screenShotable = screenShotable;
        this.drawerLayout = drawerLayout;
        this.animatorListener = animatorListener;
    }

    public void showMenuContent() {
        setViewsClickable(false);
        viewList.clear();
        // Kept as a double so i / enter_size is a fraction, not integer division. With 4 items,
        // row 2 starts at 2 / 4 * 525 = 262 ms and the last row at 393 ms.
        double enter_size = list.size();
        for (int i = 0; i < enter_size; i++) {
            // Every item must be a SlideMenuItem, or this cast throws.
            SlideMenuItem slideMenuItem = (SlideMenuItem) list.get(i);

            View view = appCompatActivity.getLayoutInflater().inflate(R.layout.menu_list_item, null);
            RelativeLayout background = view.findViewById(R.id.menu_item_image_container);

            // Only items whose state is true get a touch handler; the others get the disabled
            // colour and do nothing when touched.
            if (slideMenuItem.isState()) {
                final int position = i;
                final int stdColor;
                final int focusedColor;
                // The first row uses the reverse pair of colours from the other rows.
                if (i == 0) {
                    stdColor = appCompatActivity.getResources().getColor(R.color.colorPrimary);
                    focusedColor = appCompatActivity.getResources().getColor(R.color.colorAccent);
                    background.setBackgroundColor(stdColor);
                } else {
                    stdColor = appCompatActivity.getResources().getColor(R.color.colorAccent);
                    focusedColor = appCompatActivity.getResources().getColor(R.color.colorPrimary);
                    background.setBackgroundColor(stdColor);
                }

                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // ACTION_DOWN starts the switch at once and shows the focused colour; any
                        // other action restores the standard colour. Returning true consumes every
                        // event.
                        if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
                            background.setBackgroundColor(stdColor);
                        } else {
                            // Passes the row's vertical centre on screen, e.g. a top of 400 and a
                            // height of 120 give 460.
                            int[] location = new int[]{0, 0};
                            view.getLocationOnScreen(location);
                            switchItem(list.get(position), location[1] + view.getHeight() / 2);
                            background.setBackgroundColor(focusedColor);
                        }
                        return true;
                    }
                });
            } else {
                background.setBackgroundColor(appCompatActivity.getResources().getColor(R.color.slideMenuItemDisbled));
            }

            ((ImageView) view.findViewById(R.id.menu_item_image)).setImageResource(list.get(i).getImageRes());
            ((TextView) view.findViewById(R.id.menu_item_title)).setText(list.get(i).getTitle());

            // Each row starts gone and disabled until its delayed flip-in makes it visible.
            view.setVisibility(View.GONE);
            view.setEnabled(false);
            viewList.add(view);
            animatorListener.addViewToContainer(view);

            final int position = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checks the index against the current viewList, since a later showMenuContent
                    // clears it before this delayed step may run.
                    if (position < viewList.size()) {
                        animateView(position);
                    }

                    // The last row's step enables all rows and takes the screenshot once its flip
                    // has started, without waiting for it to end.
                    if (position == viewList.size() - 1) {
                        if (screenShotable != null) {
                            screenShotable.takeScreenShot();
                        }
                        setViewsClickable(true);
                    }
                }
            }, (long) (i / enter_size * 525.0));
        }
    }

    /**
     * Delays grow with the index exactly as in showMenuContent, so row 0 hides first whatever the
     * loop order. The step for i equal to list.size() finds no row and does nothing.
     */
    private void hideMenuContent(final Resourceble slideMenuItem, final ScreenShotable screenShotable, final int topPosition) {
        setViewsClickable(false);
        final double enter_size = list.size();
        for (int i = list.size(); i >= 0; i--) {
            final int position = i;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (position < viewList.size()) {
                        animateHideView(position, slideMenuItem, screenShotable, topPosition);
                    }
                }
            }, (long) (i / enter_size * 525.0));
        }
    }

    private void setViewsClickable(boolean isClickable) {

        // disableHomeButton is called on every call, whether rows are being enabled or disabled.
        animatorListener.disableHomeButton();
        for (View view : viewList) {
            view.setEnabled(isClickable);
        }
    }

    private void animateView(int position) {
        final View view = viewList.get(position);
        view.setVisibility(View.VISIBLE);

        Animation flipAnimation = new FlipAnimation(90, 0, 0, view.getHeight() / 2.0F);
        flipAnimation.setDuration(ANIMATION_DURATION);
        // fillAfter keeps the final frame until onAnimationEnd calls clearAnimation.
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(flipAnimation);
    }

    private void animateHideView(final int position, final Resourceble slideMenuItem, final ScreenShotable screenShotable, final int topPosition) {
        final View view = viewList.get(position);

        Animation flipAnimation = new FlipAnimation(0, 90, 0, view.getHeight() / 2.0F);
        flipAnimation.setDuration(ANIMATION_DURATION);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // INVISIBLE rather than GONE, so the hidden row keeps its place in the layout.
                view.setVisibility(View.INVISIBLE);

                // Only the last row's end does the switch, after the earlier rows were scheduled
                // to finish. The ScreenShotable returned by onSwitch is the one the next switch
                // hands on.
                if (position == viewList.size() - 1) {
                    animatorListener.enableHomeButton();
                    ViewAnimator.this.screenShotable = animatorListener.onSwitch(slideMenuItem, screenShotable, topPosition);
                    drawerLayout.closeDrawers();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(flipAnimation);
    }


    /**
     * Passes the ScreenShotable stored at press time; it is replaced only when the hide finishes.
     */
    private void switchItem(Resourceble slideMenuItem, int topPosition) {
        hideMenuContent(slideMenuItem, screenShotable, topPosition);
    }


    /**
     * Callbacks from the host screen: home-button state, adding rows to its container, and
     * performing the switch to the chosen item.
     */
    public interface ViewAnimatorListener {
        void disableHomeButton();

        void enableHomeButton();

        ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position);

        void addViewToContainer(View view);
    }
}
