/*
 * Small badge inflated from twr_badge_view: a TextView whose text, text colour and background tint
 * come from TWRBadgeView XML attributes and can be changed later through setters. Each setter
 * stores the value and applies it to the TextView immediately.
 */
package re.touchwa.icatt.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import it.bhuman.icatt.R;

public class TWRBadgeView extends FrameLayout {
    private int badgeTextColor;
    private int badgeBackgroundColor;
    private String badgeText;

    private TextView mTextView;


    public TWRBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, re.touchwa.icatt.R.styleable.TWRBadgeView, defStyleAttr, defStyleRes);

        try {
            // The default -1 is 0xFFFFFFFF, opaque white, so an unset text colour draws white.
            this.badgeTextColor = typedArray.getColor(re.touchwa.icatt.R.styleable.TWRBadgeView_twrBadgeTextColor, -1);
            this.badgeBackgroundColor = typedArray.getColor(re.touchwa.icatt.R.styleable.TWRBadgeView_twrBadgeBackgroundColor, -1);
            this.badgeText = typedArray.getString(re.touchwa.icatt.R.styleable.TWRBadgeView_twrBadgeText);
        } finally {
            typedArray.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.twr_badge_view, this);

        // Every setter uses mTextView, so the setters only work after init has inflated the
        // layout, which the constructor ensures.
        mTextView = (TextView) findViewById(R.id.textView);

        if (this.badgeTextColor == -1){
            mTextView.setTextColor(this.badgeTextColor);
        } else {
            mTextView.setTextColor(this.badgeTextColor);
        }

        // A background of -1 counts as unset, and the layout's own background drawable is left
        // untinted.
        if (this.badgeBackgroundColor != -1){
            setBadgeBackgroundColor(this.badgeBackgroundColor);
        }

        mTextView.setText(this.badgeText);
    }

    public void setBadgeTextColor(int badgeTextColor) {
        this.badgeTextColor = badgeTextColor;
        mTextView.setTextColor(this.badgeTextColor);
    }

    public void setBadgeBackgroundColor(int badgeBackgroundColor) {
        this.badgeBackgroundColor = badgeBackgroundColor;
        // Wraps the TextView's current background so setTint recolours its shape instead of
        // replacing it with a flat colour; the TextView needs a background from the layout.
        Drawable background = DrawableCompat.wrap(mTextView.getBackground());
        DrawableCompat.setTint(background, this.badgeBackgroundColor);
        mTextView.setBackground(background);
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        mTextView.setText(this.badgeText);
    }

}
