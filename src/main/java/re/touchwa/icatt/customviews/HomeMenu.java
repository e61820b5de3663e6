package re.touchwa.icatt.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.dynatrace.android.callback.Callback;

import it.bhuman.icatt.R;

import re.touchwa.icatt.models.User;
import re.touchwa.icatt.util.Utils;

public class HomeMenu extends FrameLayout {
    private int backgroundResource;
    private int iconResource;
    private int textResource;
    /**
     * Read in init and checked in setState: false replaces the overlay drawables with a
     * transparent container background.
     */
    private boolean hasOverlay = true;
    /**
     * Holds the last value given to setLink; the click handlers use the value captured when they
     * were created, not this field.
     */
    private String intentClass;

    public HomeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, re.touchwa.icatt.R.styleable.HomeMenu, defStyleAttr, defStyleRes);

        try {
            // Missing resources give -1, and a missing overlay gives true.
            backgroundResource = typedArray.getResourceId(re.touchwa.icatt.R.styleable.HomeMenu_homeMenuBackground, -1);
            iconResource = typedArray.getResourceId(re.touchwa.icatt.R.styleable.HomeMenu_homeMenuIcon, -1);
            textResource = typedArray.getResourceId(re.touchwa.icatt.R.styleable.HomeMenu_homeMenuText, -1);
            hasOverlay = typedArray.getBoolean(re.touchwa.icatt.R.styleable.HomeMenu_homeMenuHasOverlay, true);
            intentClass = typedArray.getString(re.touchwa.icatt.R.styleable.HomeMenu_homeMenuIntentClass);
        } finally {
            // Recycled even if a read throws, and before inflation, since nothing below reads the
            // array.
            typedArray.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.home_menu_layout, this);
        final ViewGroup containerLayout = findViewById(R.id.home_menu_container);

    }

    @Override
    public Parcelable onSaveInstanceState() {

        //begin boilerplate code so parent classes can save state
        Parcelable superState = super.onSaveInstanceState();

        return superState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Saves only this view's own state, so children of home_menu_layout write nothing into the
        // container; if several tiles are inflated from the same layout, their repeated child ids
        // would otherwise overwrite each other's entries.
        this.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        this.dispatchThawSelfOnly(container);
    }

    protected void createIntentWithCustomTabs(Context context, String url) {

        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // The toolbar takes the primary colour; opening slides the tab in from the right, and
        // closing slides it back out to the right.
        builder.setToolbarColor(this.getResources().getColor(R.color.colorPrimary));
        builder.setStartAnimations(context, R.anim.twr_slide_in_right, R.anim.twr_slide_out_left);
        builder.setExitAnimations(context, R.anim.twr_slide_in_left, R.anim.twr_slide_out_right);

        final CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public void setTileBackgroundImage(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        final ImageView backgroundImage = (ImageView) findViewById(R.id.home_menu_backgroundImage);
        // Clips the image to its outline, so the rounded drawable that setState sets as its
        // background also rounds the image.
        backgroundImage.setClipToOutline(true);
        // -1 means no resource: the field is still updated, but the current image is kept.
        if (backgroundResource != -1) {
            backgroundImage.setImageResource(backgroundResource);
        }

    }

    public void setState(Context context, AppCompatActivity activity, String status, String intentClass, User loggedUser) {
        ImageView backgroundImage = (ImageView) findViewById(R.id.home_menu_backgroundImage);
        ViewGroup containerLayout = findViewById(R.id.home_menu_container);
        ImageView iconImage = (ImageView) findViewById(R.id.home_menu_iconImage);
        TextView menuTextView = (TextView) findViewById(R.id.home_menu_textView);
        int resourceID = -1;
        int styleID = -1;
        // "A" attaches the link, tints the icon white and uses the normal rounded drawable and
        // label style. "D" uses the disabled drawable, the tileIconDisabled tint and the disabled
        // label style, and it leaves any existing click listener in place. A null status throws
        // NullPointerException here.
        if (status.equals("A")) {
            setLink(context, activity, intentClass, loggedUser);
            iconImage.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
            resourceID = R.drawable.rounded_home_menu_item;
            styleID = R.style.Main_MenuLabel;
        } else if (status.equals("D")) {
            iconImage.setColorFilter(ContextCompat.getColor(context, R.color.tileIconDisabled), PorterDuff.Mode.MULTIPLY);
            resourceID = R.drawable.rounded_home_menu_item_disabled;
            styleID = R.style.Main_MenuLabelDisable;
        }
        menuTextView.setTextAppearance(context, styleID);
        // Without an overlay, only the container is made transparent; the background image's own
        // background is not touched.
        if (!hasOverlay) {
            containerLayout.setBackgroundResource(R.drawable.md_transparent);
        } else {
            // The same drawable goes to both the container and the image, so the overlay shape and
            // the image's clip outline match.
            containerLayout.setBackground(context.getDrawable(resourceID));
            backgroundImage.setBackground(context.getDrawable(resourceID));
        }
    }

    public void setTileIcon(int resource) {
        this.iconResource = resource;
        // -1 stores the value but leaves the current icon.
        if (resource != -1) {
            ((ImageView) findViewById(R.id.home_menu_iconImage)).setImageResource(resource);
        }
    }

    public void setTileText(int resource) {
        this.textResource = resource;
        if (resource != -1) {
            final TextView textView = findViewById(R.id.home_menu_textView);
            textView.setText(this.getResources().getString(resource));
        }
    }

    public void setLink(Context context, AppCompatActivity activity, String intentClass, User loggedUser) {
        this.intentClass = intentClass;
        if (intentClass != null) {
            if (intentClass.startsWith("http://")) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Callback.onClick_enter(view);
                        try {
                            createIntentWithCustomTabs(context, intentClass);
                        } finally {
                            Callback.onClick_exit();
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(intentClass)) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Callback.onClick_enter(v);
                        try {
                            Utils.appViewManager(context, activity, intentClass, loggedUser);
                        } finally {
                            Callback.onClick_exit();
                        }
                    }
                });
            }
        } else {
            this.setOnClickListener(null);
        }
    }
}
