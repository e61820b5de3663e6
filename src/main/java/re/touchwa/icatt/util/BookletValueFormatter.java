/*
 * Formats chart axis values as whole numbers, except that the value 31 is shown as a localized
 * string resource.
 */
package re.touchwa.icatt.util;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import it.bhuman.icatt.R;

public class BookletValueFormatter implements IAxisValueFormatter {

    private Context mContext;

    public BookletValueFormatter(Context context) {
        this.mContext = context;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value == 31f) {
            return mContext.getString(R.string.BOOKLET_30_e_lode);
        } else {
            // The cast truncates toward zero, so an axis value of 27.8 is shown as 27.
            return String.valueOf((int) value);
        }
    }
}
