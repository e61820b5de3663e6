/*
 * Static helpers that set up and label views for three screens: the accommodation filter bottom
 * sheet, the course detail subscription panel, and styled text. For the price filter,
 * defineMinMaxPriceBottomSheet turns stored price values into picker positions with
 * getPriceFilterIndexFromValues. It styles each picker with the two reflection helpers and sends
 * picker and button events to the fragment. The label setters rewrite single TextViews from
 * resource strings. The two setUserCourseStatus overloads share the subscribe/unsubscribe
 * containers but each shows a different content block. The class holds no fields, and the
 * view-based methods find their widgets by id under the view passed in.
 */
package re.touchwa.icatt.util;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import it.bhuman.icatt.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import re.touchwa.icatt.accommodation.fragment.AccommodationListFragment;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.course.fragment.CourseDetailFragment;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.remoteexams.RemoteExamsManager;
import re.touchwa.icatt.romemedicine.models.Exam;

public class ViewUtils {

    /**
     * The two int arguments are price values, not positions: each is searched for in its min or
     * max value array, and the position found selects the picker row. For example, with a value
     * array of {0, 200, 400} and an argument of 400, the picker opens on row 2.
     */
    public static void defineMinMaxPriceBottomSheet(View bottomSheet, final TWRFragment fragment, int selectedMinPriceIndex, int selectedMaxPriceIndex) {
        NumberPicker minPriceNp = (NumberPicker) bottomSheet.findViewById(R.id.filterMinPrice);
        NumberPicker maxPriceNp = (NumberPicker) bottomSheet.findViewById(R.id.filterMaxPrice);
        AppCompatButton buttonDone = (AppCompatButton) bottomSheet.findViewById(R.id.buttonPriceDone);

        // Both pickers show this same label array, and positions found in the two value arrays
        // index into it, so the three arrays are expected to line up position by position.
        String[] priceFilterArray = bottomSheet.getContext().getResources().getStringArray(R.array.ACCOMMODATION_price_filter);
        NumberPicker[] priceNumberPickerArray = {minPriceNp, maxPriceNp};

        for (int i = 0; i < priceNumberPickerArray.length; i++) {
            NumberPicker numberPicker = priceNumberPickerArray[i];
            int selectedIndex = 0;

            // The picker's id decides which value array and which stored value apply to it.
            if (numberPicker.getId() == R.id.filterMinPrice) {
                selectedIndex = ViewUtils.getPriceFilterIndexFromValues(bottomSheet.getContext().getResources().getIntArray(R.array.ACCOMMODATION_min_price_values), selectedMinPriceIndex);
            } else if (numberPicker.getId() == R.id.filterMaxPrice) {
                selectedIndex = ViewUtils.getPriceFilterIndexFromValues(bottomSheet.getContext().getResources().getIntArray(R.array.ACCOMMODATION_max_price_values), selectedMaxPriceIndex);
            }
            // The range is set before the value because NumberPicker clamps setValue to its
            // current min and max. The max is label count minus one, so the displayed values cover
            // the range exactly.
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(priceFilterArray.length - 1);
            numberPicker.setValue(selectedIndex);
            numberPicker.setDisplayedValues(priceFilterArray);
            // Blocking descendant focus keeps the picker's inner EditText from taking focus, so
            // rows are chosen by scrolling rather than typing.
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            ViewUtils.setNumberPickerDividerColor(numberPicker, bottomSheet.getContext().getResources().getColor(R.color.colorDivider));
            ViewUtils.setNumberPickerTextColor(numberPicker, bottomSheet.getContext().getResources().getColor(R.color.black));
            // Only an AccommodationListFragment receives value changes; for any other fragment the
            // pickers are styled but report nothing.
            if (fragment instanceof AccommodationListFragment) {
                numberPicker.setOnValueChangedListener((AccommodationListFragment) fragment);
            }
        }
        // The done button also gets a click listener only for AccommodationListFragment.
        if (fragment instanceof AccommodationListFragment) {
            buttonDone.setOnClickListener((AccommodationListFragment) fragment);
        }
    }

    /**
     * Linear search that returns the first matching position. A value that is absent also gives 0,
     * so it looks the same as a match at the first entry; for example, searching {0, 200, 400} for
     * 300 returns 0.
     */
    private static int getPriceFilterIndexFromValues(int filterIntValues[], int valueToFind) {
        int index = 0;
        for (int j = 0; j < filterIntValues.length; j++) {
            if (filterIntValues[j] == valueToFind) {
                index = j;
                break;
            }
        }
        return index;
    }


    /**
     * The "all" wording is used only when both values equal the first entries of their own value
     * arrays. Any other pair is printed as raw numbers: min 200 and max 600 go into the min-max
     * format first, and that text is then placed in the price label format.
     */
    public static void setFilterPriceLabel(View bottomSheet, int minPriceFilterValue, int maxPriceFilterValue) {

        TextView priceFilterTxt = (TextView) bottomSheet.findViewById(R.id.filterPriceLabel);
        int[] minPriceFilterValues = bottomSheet.getContext().getResources().getIntArray(R.array.ACCOMMODATION_min_price_values);
        int[] maxPriceFilterValues = bottomSheet.getContext().getResources().getIntArray(R.array.ACCOMMODATION_max_price_values);
        if (minPriceFilterValue == minPriceFilterValues[0] && maxPriceFilterValue == maxPriceFilterValues[0]) {
            priceFilterTxt.setText(String.format(bottomSheet.getContext().getString(R.string.ACCOMMODATION_price_label), bottomSheet.getContext().getString(R.string.ACCOMMODATION_price_all)));
        } else {
            String label = String.format(bottomSheet.getContext().getString(R.string.ACCOMMODATION_price_min_max), String.valueOf(minPriceFilterValue), String.valueOf(maxPriceFilterValue));
            priceFilterTxt.setText(String.format(bottomSheet.getContext().getString(R.string.ACCOMMODATION_price_label), label));
        }
    }

    public static void setFilterZoneLabel(View bottomSheet, Integer[] zoneFilterIndexes) {
        Resources resources = bottomSheet.getContext().getResources();
        TextView zoneFilterTxt = (TextView) bottomSheet.findViewById(R.id.filterZoneLabel);
        // A null array means no zone filter, shown as the "all" label.
        if (zoneFilterIndexes == null) {
            zoneFilterTxt.setText(String.format(resources.getString(R.string.ACCOMMODATION_zone_label),
                    resources.getString(R.string.ACCOMMODATION_zone_all)));
            return;
        }
        // For {1, 3} this gives "1, 3". It is built before the check below but used only when not
        // every zone is selected.
        String labelForZone = join(zoneFilterIndexes, ", ");
        // Only the counts are compared: selecting as many indexes as there are zone values is
        // shown as "all", whatever the indexes are.
        if (zoneFilterIndexes.length == resources.getStringArray(R.array.ACCOMMODATION_zone_values).length) {
            zoneFilterTxt.setText(String.format(resources.getString(R.string.ACCOMMODATION_zone_label),
                    resources.getString(R.string.ACCOMMODATION_zone_all)));
        } else {
            zoneFilterTxt.setText(String.format(resources.getString(R.string.ACCOMMODATION_zone_label),
                    labelForZone));
        }
    }

    public static void setFilterFlatLabel(View bottomSheet, String flatFilterLabel) {
        Resources resources = bottomSheet.getContext().getResources();
        TextView flatFilterTxt = (TextView) bottomSheet.findViewById(R.id.filterFlatLabel);
        // The keys are matched as exact strings; an unmatched key leaves the label unchanged, and
        // a null key throws NullPointerException, as Java does for a switch on a null String.
        switch (flatFilterLabel) {
            case "ALLOGGI_retrieve_appartamenti": {
                flatFilterTxt.setText(String.format(resources.getString(R.string.ACCOMMODATION_flat_label),
                        resources.getString(R.string.ACCOMMODATION_flat_apartment)));
                break;
            }
            case "ALLOGGI_retrieve_condivisioni": {
                flatFilterTxt.setText(String.format(resources.getString(R.string.ACCOMMODATION_flat_label),
                        resources.getString(R.string.ACCOMMODATION_flat_share)));
                break;
            }
            case "ALLOGGI_retrieve_contropartite": {
                flatFilterTxt.setText(String.format(resources.getString(R.string.ACCOMMODATION_flat_label),
                        resources.getString(R.string.ACCOMMODATION_flat_counterpart)));
                break;
            }
        }
    }

    /**
     * Variant for the Course model: it shows the padani block, and when the user is registered it
     * fills in the date, status, available mode and chosen mode.
     */
    public static void setUserCourseStatus(CourseDetailFragment fragment, View rootView, Course course, CourseDetail.TeachingUnit teachingUnit) {
        Resources resources = fragment.getContext().getResources();

        RelativeLayout subscribeContainer = (RelativeLayout) rootView.findViewById(R.id.subscribeContainer);
        RelativeLayout unsubscribeContainer = (RelativeLayout) rootView.findViewById(R.id.unsubscribeContainer);

        AppCompatButton subscribeBtn = (AppCompatButton) rootView.findViewById(R.id.subscribeButton);
        AppCompatButton unsubscribeBtn = (AppCompatButton) rootView.findViewById(R.id.unsubscribeButton);
        AppCompatButton editBtn = (AppCompatButton) rootView.findViewById(R.id.EditButton);

        TextView appealDate = (TextView) rootView.findViewById(R.id.appealDate);
        TextView appealState = (TextView) rootView.findViewById(R.id.appealStatus);
        TextView appealMode = (TextView) rootView.findViewById(R.id.appealMode);
        TextView selectedMode = (TextView) rootView.findViewById(R.id.selectedMode);

        RelativeLayout selectionContainer = (RelativeLayout) rootView.findViewById(R.id.selection_container);
        View separator = rootView.findViewById(R.id.selection_separator);

        LinearLayout romaniContent = (LinearLayout) rootView.findViewById(R.id.romani_content);
        LinearLayout padaniContent = (LinearLayout) rootView.findViewById(R.id.padani_content);
        // The other overload flips these two blocks, so whichever overload ran last decides which
        // block is shown.
        romaniContent.setVisibility(View.GONE);
        padaniContent.setVisibility(View.VISIBLE);
        // Only the visible action button keeps the fragment as listener; the hidden one is cleared
        // so a stale click cannot reach the fragment.
        if (!course.iscrittoAppello) {
            subscribeContainer.setVisibility(View.VISIBLE);
            unsubscribeContainer.setVisibility(View.GONE);
            subscribeBtn.setOnClickListener(fragment);
            unsubscribeBtn.setOnClickListener(null);
        } else {
            subscribeContainer.setVisibility(View.GONE);
            unsubscribeContainer.setVisibility(View.VISIBLE);
            // The first format parses the ISO-like appeal timestamp with a numeric zone offset;
            // the other two re-render it as a day-name date and an HH:mm time in the default
            // locale.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            SimpleDateFormat sformatter = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
            SimpleDateFormat sTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // If parsing fails, the stack trace is printed and date stays null. The preformatted
            // server text is then shown instead.
            Date date = null;
            try {
                date = s.parse(course.courseRegistration.dataAppello);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The on-site label is the default and is replaced only when a chosen mode is present.
            String selMode = resources.getString(R.string.EXAM_MODE_on_site);
            if (course.modSvolgimentoScelta != null) {
                selMode = RemoteExamsManager.getModeLabelShort(course.modSvolgimentoScelta);
            }
            String modAvai = RemoteExamsManager.getModeAvaibleLabelShort(course.modAppPresRemoto);
            String appealDateText = course.courseRegistration.dataAppelloFormattata;
            if (date != null) {
                // Result shape: "day-name dd MMM yyyy - <hour label> HH:mm".
                appealDateText = String.format("%1$s - %2$s %3$s", sformatter.format(date), resources.getString(R.string.COURSE_detail_appeal_date_hour), sTime.format(date));
            }

            // The view, label and value arrays are built in matching order, and both font
            // arguments are Roboto-Bold.
            Utils.generateTextWithCalligraphy(new TextView[]{appealDate, appealState, appealMode, selectedMode}, "%1$s %2$s",
                    new String[]{resources.getString(R.string.COURSE_detail_appeal_date),
                            resources.getString(R.string.COURSE_detail_appeal_status),
                            resources.getString(R.string.EXAM_MODE_DETAIL_exam_mode),
                            resources.getString(R.string.EXAM_MODE_DETAIL_selected_mode)},
                    new String[]{appealDateText,
                            resources.getString(R.string.registered),
                            modAvai,
                            selMode},
                    "Roboto-Bold", "Roboto-Bold");
            // The edit button's visibility changes only when modAppPresRemoto is positive;
            // otherwise it keeps whatever visibility it already had.
            if (course.modAppPresRemoto > 0) {
                if (!course.iscrizioneAperta) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout while
                    // registration is closed.
                    editBtn.setVisibility(View.INVISIBLE);
                } else {
                    editBtn.setVisibility(View.VISIBLE);
                }
            }

            unsubscribeBtn.setOnClickListener(fragment);
            editBtn.setOnClickListener(fragment);
            subscribeBtn.setOnClickListener(null);
        }
    }

    /**
     * Variant for the Exam model. The last-appeal string decides registration: null or empty
     * counts as not registered, and otherwise the same string is shown as the appeal date. Here
     * the values use Roboto-Regular.
     */
    public static void setUserCourseStatus(re.touchwa.icatt.romemedicine.course.fragment.CourseDetailFragment fragment, View rootView, Exam exam) {
        Resources resources = fragment.getContext().getResources();

        RelativeLayout subscribeContainer = (RelativeLayout) rootView.findViewById(R.id.subscribeContainer);
        RelativeLayout unsubscribeContainer = (RelativeLayout) rootView.findViewById(R.id.unsubscribeContainer);

        AppCompatButton subscribeBtn = (AppCompatButton) rootView.findViewById(R.id.subscribeButton);
        AppCompatButton unsubscribeBtn = (AppCompatButton) rootView.findViewById(R.id.unsubscribeButton);

        TextView appealState = (TextView) rootView.findViewById(R.id.appealStatus);
        LinearLayout romaniContent = (LinearLayout) rootView.findViewById(R.id.romani_content);
        LinearLayout padaniContent = (LinearLayout) rootView.findViewById(R.id.padani_content);
        TextView romanAppealDate = (TextView) rootView.findViewById(R.id.roman_appealDate);

        romaniContent.setVisibility(View.VISIBLE);
        padaniContent.setVisibility(View.GONE);

        if (TextUtils.isEmpty(exam.iscr_ult_appello)) {
            subscribeContainer.setVisibility(View.VISIBLE);
            unsubscribeContainer.setVisibility(View.GONE);
            subscribeBtn.setOnClickListener(fragment);
            unsubscribeBtn.setOnClickListener(null);
        } else {
            subscribeContainer.setVisibility(View.GONE);
            unsubscribeContainer.setVisibility(View.VISIBLE);
            Utils.generateTextWithCalligraphy(new TextView[]{romanAppealDate, appealState}, "%1$s %2$s",
                    new String[]{resources.getString(R.string.COURSE_detail_appeal_date),
                            resources.getString(R.string.COURSE_detail_appeal_status)},
                    new String[]{exam.iscr_ult_appello,
                            resources.getString(R.string.registered)},
                    "Roboto-Bold",
                    "Roboto-Regular");
            unsubscribeBtn.setOnClickListener(fragment);
            subscribeBtn.setOnClickListener(null);
        }
    }

    // Replaces the private selection divider drawable of the picker via reflection
    public static void setNumberPickerDividerColor(NumberPicker picker, int color) {
        // The fields are read from NumberPicker.class itself, so a subclass instance still exposes
        // the private field. If the name is not found, the loop ends and nothing changes.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first field with the matching name.
                break;
            }
        }
    }

    // Colors both the wheel paint (via reflection) and the inner EditText of the picker
    public static void setNumberPickerTextColor(NumberPicker picker, int color) {
        // The paint field is looked up on the picker's runtime class, so for a NumberPicker
        // subclass getDeclaredField throws NoSuchFieldException. That exception is only logged,
        // and neither the wheel nor the EditText is recolored.
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // Only EditText children trigger the recoloring, so a picker without one is
                    // left untouched.
                    final Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Changing the Paint does not schedule a redraw on its own, so invalidate
                    // makes the wheel repaint with the new color.
                    picker.invalidate();
                } catch (NoSuchFieldException e) {
                    TWRLog.w("NumberPickerTextColor", e.getMessage());
                } catch (IllegalAccessException e) {
                    TWRLog.w("NumberPickerTextColor", e.getMessage());
                } catch (IllegalArgumentException e) {
                    TWRLog.w("NumberPickerTextColor", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns null, not an empty string, for a null or empty array, so callers must handle null.
     */
    public static <T> String join(T[] arr, String separator) {
        StringBuilder sb = new StringBuilder();
        if (arr == null || arr.length == 0) return null;

        for (T t : arr) {
            // Elements are appended through their string form, so a null element becomes "null".
            sb.append(t).append(separator);
        }
        // Removes the trailing separator: {1, 2, 3} with ", " first builds "1, 2, 3, " and ends as
        // "1, 2, 3".
        sb.delete(sb.length() - separator.length(), sb.length());
        return sb.toString();
    }

    public static void concatenateStringsWithDivider(TextView textView, String first, String last) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(first);
        // Three spaces are added so that the middle one can be replaced by the divider image with
        // one space on each side.
        ssb.append("   ");
        ssb.append(last);

        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.accent_divider);
        // The drawable needs bounds before ImageSpan can draw it; the intrinsic size is used here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan is = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        // The span covers only the middle space: with first = "Ab", the text is "Ab   Cd" and the
        // span covers index 3.
        ssb.setSpan(is, first.length() + 1, first.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    public static void linkifyTextInTextViewWithUnderline(TextView textView, String textToLink, int textColor, ClickableSpan clickableSpan) {
        // Empty or missing link text leaves the view unchanged.
        if (TextUtils.isEmpty(textToLink)){
            return;
        }
        // The span string is built from the plain text, so any spans already on the view's text
        // are dropped.
        SpannableString linkString = new SpannableString(textView.getText().toString());
        int startIndexOfLink = textView.getText().toString().indexOf(textToLink);
        // If the link text does not occur, the view is left unchanged; only its first occurrence
        // gets the spans.
        if (startIndexOfLink < 0){
            return;
        }
        // Underline, color and click spans share one range: in "Read the terms" with link "terms",
        // the range is 9 to 14.
        linkString.setSpan(new UnderlineSpan(), startIndexOfLink, textToLink.length() + startIndexOfLink, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        linkString.setSpan(new ForegroundColorSpan(textColor), startIndexOfLink, textToLink.length() + startIndexOfLink, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        linkString.setSpan(clickableSpan, startIndexOfLink, textToLink.length() + startIndexOfLink, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(linkString, TextView.BufferType.SPANNABLE);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setLinkTextColor(textColor);
    }
}
