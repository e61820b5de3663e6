package re.touchwa.icatt.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.afollestad.materialdialogs.Theme;
import com.androidadvance.topsnackbar.TSnackbar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;

import it.bhuman.icatt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.BEMessageActivity;
import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.course.adapters.CourseDetailViewPagerAdapter;
import re.touchwa.icatt.course.fragment.CourseDetailFragment;
import re.touchwa.icatt.customviews.ObservableScrollView;
import re.touchwa.icatt.customviews.TWRBadgeView;
import re.touchwa.icatt.feedback.FeedbackManager;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRMindRegistration;
import re.touchwa.icatt.romemedicine.course.adapters.RomeCourseDetailViewPagerAdapter;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;

/**
 * Static helpers for preferences, dates, dialogs, snackbars, styled text, charts and external
 * links. Only registerForPushNotifications needs the instance from getInstance.
 */
public class Utils {

    public static Activity activityToManage;
    public static boolean sharedNeedCalendarRefresh;
    private static Utils mInstance;
    private static MaterialDialog materialDialog;
    private Context mContext;

    private Utils(Context mContext) {
        this.mContext = mContext;
    }

    public static Utils getInstance(Context context) {
        // Only the first context is kept for the life of the process. Later calls ignore their
        // argument. There is no synchronisation.
        if (mInstance == null) mInstance = new Utils(context);

        return mInstance;
    }

    public static String getLanguageCode() {
        String lang = Locale.getDefault().getLanguage();

        // Locale.getLanguage() still reports the legacy ISO codes "iw", "in" and "ji" for Hebrew,
        // Indonesian and Yiddish. Only these three are replaced, in upper case. Every other code
        // keeps the lower case the locale returns.
        if (lang.equalsIgnoreCase("IW"))
            lang = "HE"; //caso ebraico che torna il codice sbagliato
        else if (lang.equalsIgnoreCase("IN"))
            lang = "ID";
        else if (lang.equalsIgnoreCase("JI"))
            lang = "YI";
        return lang;
    }

    /**
     * Verifica la validità di una stringa che si suppone contenga
     * una email valida
     *
     * @param email La stringa con l'email da verificare
     * @return true se la stringa è un'email, false altrimenti
     */
    public static boolean isValidEmail(CharSequence email) {
        // Null or empty input returns false before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Ottiene lo User dallo storage
     *
     * @param context il context da cui preleveremo lo user
     * @return user loggato, se presente
     */
    public static User getUserRegistryTypeFromShared(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("iCATT_SHARED", Context.MODE_PRIVATE);
        // With no stored user the empty string fails to parse, and the method returns null after
        // logging.
        String userString = prefs.getString("USER", "");

        User user = null;
        try {
            JSONObject jsonUser = new JSONObject(userString);
            user = new User(jsonUser);
        } catch (Exception e) {
            Log.e(context.getPackageName(), ExceptionUtils.getStackTrace(e));
        }

        return user;
    }

    /**
     * Ottiene un valore dell'anagrafica dello User salvato nello storage
     *
     * @param context il context da cui preleveremo lo user
     * @param key     il valore cui fare richiesta nell'anagrafica dello User
     * @return il valore associato alla chiave, stringa vuota in caso di errore
     */
    public static String getValueFromRegistryWithKey(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("iCATT_SHARED", Context.MODE_PRIVATE);
        String userString = prefs.getString("USER", "");

        String value = "";
        try {
            // A missing "anagrafica" makes jsonUser null. The resulting exception is caught and ""
            // is returned. optString also yields "" for a missing key.
            JSONObject jsonUser = new JSONObject(userString).optJSONObject("anagrafica");
            value = jsonUser.optString(key);
        } catch (Exception e) {
            Log.e(context.getPackageName(), ExceptionUtils.getStackTrace(e));
        }
        return value;
    }

    public static String getUsernameFromShared(Context context) {
        return getStringFromShared(context,
                "iCATT_SHARED",
                "USERNAME");
    }

    /**
     * Genera un file nella cartella di cache con il nome passato come parametro
     * con i dati ottenuti dalla risposta di un TWRBaseRequest per
     * dati attachment
     *
     * @param context Il context ove scrivere il file
     * @param bytes   L'array che rappresenta il file
     * @param myPath  Il nome del file
     * @return l'Uri del file generato, null in caso di errore
     */
    public static Uri createFileWithName(Context context, byte[] bytes, String myPath) {
        try {
            Uri uri;
            String myFullPath = context.getCacheDir().getAbsolutePath();
            File f = new File(myFullPath, myPath);
            String cacheCanonicalPath = new File(myFullPath).getCanonicalPath();
            // The canonical path must sit strictly inside the cache directory. "../x" resolves
            // outside and is rejected, and the trailing separator stops a sibling such as
            // "<cache>2/x" from passing the prefix test. An empty name resolves to the cache
            // directory itself and is rejected too.
            if (!f.getCanonicalPath().startsWith(cacheCanonicalPath + File.separator))
                throw new IOException("Invalid file name: " + myPath);
            // An existing file is truncated and overwritten. If createNewFile returns false,
            // nothing is written, but a Uri is still returned.
            if (f.exists()) {
                FileOutputStream fos = new FileOutputStream(f, false);
                fos.write(bytes);
                fos.flush();
                fos.close();
            } else if (f.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(bytes);
                fos.flush();
                fos.close();
            }
            // This makes the file readable by every user, not only the owner, so the returned file
            // Uri can be opened outside the app.
            f.setReadable(true, false);
            uri = Uri.fromFile(f);
            uri = Uri.parse(uri.toString());
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(context.getClass().getCanonicalName(), ExceptionUtils.getStackTrace(e));
        }

        return null;
    }

    /**
     * Effettua il parsing di una stringa contenente una data in un
     * oggetto Date
     *
     * @param date   La stringa da parsare
     * @param format Il formato in cui è scritta la data in input
     * @return L'oggetto Date rappresentativo del parametro in input e del pattern di date fornito
     */
    public static Date parseDateTimeFromFormat(String date, String format) {

        // Uses the default locale and time zone, so month and day names must match the device
        // language.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date dateParsed;
        try {
            dateParsed = formatter.parse(date);
        } catch (Exception e) {
            Log.e("UTILS", ExceptionUtils.getStackTrace(e));
            // On any parse failure this falls back to the current time. Callers cannot tell a bad
            // input from "now".
            dateParsed = new Date();
        }
        return dateParsed;
    }

    /**
     * Costruisce la rappresentazione della data in input
     * con il formato indicato nel seguente pattern
     *
     * @param date   long rappresentativo della data
     * @param format pattern da applicare
     * @return La data nella forma indicata dal pattern fornito come parametro
     */
    public static String parseDateTimeFromFormat(long date, String format) {
        SimpleDateFormat format_date = new SimpleDateFormat(format, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // The text is rendered in the device's default time zone.
        cal.setTimeInMillis(date);
        format_date.setCalendar(cal);

        return format_date.format(cal.getTime());
    }

    /**
     * Tenta di ottenere il class object da una stringa data
     *
     * @param className il nome della classe
     * @return la classe se la stringa fornita ne rappresente uno noto
     */
    public static Class<?> getClassFromString(String className) {

        if (className != null) {
            // A name without the app package is treated as a suffix. ".maps.activity.MapsActivity"
            // becomes "re.touchwa.icatt.maps.activity.MapsActivity", so the suffix needs its
            // leading dot. Null input or an unknown class returns null.
            if (!className.contains("re.touchwa.icatt"))
                className = "re.touchwa.icatt" + className;
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
            }

        }
        return null;
    }

    /**
     * Prepara il menu di navigazione tra Tab
     *
     * @param courseDetailFragment Il fragment relativo all'insegnamento da approfondire
     * @param tu                   La unità di lavoro all'interno di un insegnamento relativo all'approfondimento
     * @param parent               la view parent da cui relazionare il TabLayout
     */
    public static void bindCourseMenu(final CourseDetailFragment courseDetailFragment,
                                      CourseDetail.TeachingUnit tu, View parent) {
        final Resources resources = parent.getResources();
        String[] titles = {
                resources.getString(R.string.COURSE_detail_tab_warnings),
                resources.getString(R.string.COURSE_detail_tab_lessons),
                resources.getString(R.string.COURSE_detail_tab_appeals)
        };
        int[] icons = {
                R.drawable.tab_icon_warning,
                R.drawable.tab_icon_lesson,
                R.drawable.tab_icon_appeal
        };
        final TabLayout tabLayout = parent.findViewById(R.id.tabLayout);
        final ViewPager viewPager = parent.findViewById(R.id.viewPager);
        // Old tabs are cleared so that binding again does not add a second set.
        tabLayout.removeAllTabs();
        CourseDetailViewPagerAdapter adapter = new CourseDetailViewPagerAdapter(
                courseDetailFragment.getChildFragmentManager(), tu, titles);
        viewPager.setAdapter(adapter);
        // All pages stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager, true);

        // titles and icons are indexed by tab position, so the adapter must not report more than
        // three pages.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = createCourseMenuTab(tabLayout, i, titles[i], icons[i], tu);
            if (i == 0) {
                tabView.setSelected(true);
                tab.select();
            }
            // The custom view is set after setupWithViewPager, because that call rebuilds the tabs
            // from the adapter.
            tab.setCustomView(tabView);
        }
    }

    /**
     * Prepara il menu di navigazione tra Tab per gli esami da Roma
     *
     * @param courseDetailFragment Il fragment relativo all'insegnamento da approfondire
     * @param exam                 L'esame relativo all'approfondimento
     * @param teacher              Il docente relativo all'approfondimento
     * @param parent               la view parent da cui relazionare il TabLayout
     */
    public static void bindCourseMenu(final re.touchwa.icatt.romemedicine.course.fragment.CourseDetailFragment courseDetailFragment,
                                      Exam exam, Teacher teacher, View parent) {
        final Resources resources = parent.getResources();
        String[] titles = {
                resources.getString(R.string.COURSE_detail_tab_warnings),
                resources.getString(R.string.COURSE_detail_tab_lessons),
                resources.getString(R.string.COURSE_detail_tab_appeals)
        };
        int[] icons = {
                R.drawable.tab_icon_warning,
                R.drawable.tab_icon_lesson,
                R.drawable.tab_icon_appeal
        };
        final TabLayout tabLayout = parent.findViewById(R.id.tabLayout);
        final ViewPager viewPager = parent.findViewById(R.id.viewPager);
        tabLayout.removeAllTabs();
        RomeCourseDetailViewPagerAdapter adapter = new RomeCourseDetailViewPagerAdapter(
                courseDetailFragment.getChildFragmentManager(), exam, teacher, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(viewPager, true);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = createCourseMenuTab(tabLayout, i, titles[i], icons[i], null);
            if (i == 0) {
                tabView.setSelected(true);
                tab.select();
            }
            tab.setCustomView(tabView);
        }
    }

    /**
     * Crea la Tab all'interno del menu relativo all'approfondimento.
     * È possibile non impostare un TeachingUnit in quanto l'oggetto serve per proporre il numero
     * dei warnings
     *
     * @param tabLayout Il {@link TabLayout} di riferimento
     * @param index     L'indice della tab
     * @param title     Il titolo della tab
     * @param icon      L'id dell'icona da mostrare
     * @param tu        la TeachingUnit (self-explanatory)
     */
    private static View createCourseMenuTab(TabLayout tabLayout, int index, String title, int icon, CourseDetail.TeachingUnit tu) {
        View tabView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.course_menu_tab_layout, null);
        AppCompatTextView tabText = tabView.findViewById(R.id.tabText);
        AppCompatImageView tabIcon = tabView.findViewById(R.id.tabIcon);
        TWRBadgeView badgeView = tabView.findViewById(R.id.badgeView);
        tabText.setText(title);
        tabIcon.setImageResource(icon);
        // Only the first tab shows the badge. With a null tu, the badge keeps its layout default.
        if (index > 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            if (tu != null)
                badgeView.setBadgeText(String.valueOf(tu.getWarningsCount()));
        }
        return tabView;
    }

    /**
     * Preleva, dallo storage, una preferenza relativa ad un valore stringa
     *
     * @param context        Il context da cui otteniamo lo storage
     * @param preferenceName Il nome dello storage
     * @param key            La key dentro allo storage
     * @return La stringa associata alla chiave indicata
     */
    public static String getStringFromShared(Context context, String preferenceName, String key) {
        // A missing key returns "", not null.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Preleva, dallo storage, una preferenza relativa ad un valore intero
     *
     * @param context        Il context da cui otteniamo lo storage
     * @param preferenceName Il nome dello storage
     * @param key            La key dentro allo storage
     * @param defaultValue   Il valore di default da cui partire
     * @return Il valore intero associato alla chiave indicata
     */
    public static int getIntegerFromShared(Context context, String preferenceName, String key, int defaultValue) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * Salva, nello storage, una preferenza relativa ad un valore Object
     *
     * @param context        Il context da cui otteniamo lo storage
     * @param sharedName     Il nome dello storage
     * @param key            La key dentro allo storage
     * @param value          la variabile passata come valore da salvare
     */
    public static void setSharedValue(Context context, String sharedName, String key, Object value) {
        Context newContext = context;
        if (newContext == null)
            newContext = TWRApplicationBase.getActiveActivity().getApplicationContext();
        // Whenever the application reports a current context, it overrides the one passed in. The
        // argument is only used when none is available.
        Context currentContext = TWRApplicationBase.getCurrentContext();
        if (currentContext != null) newContext = currentContext;
        SharedPreferences.Editor editor = newContext.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
        // Only Boolean, String, Integer, Float and Long are written. Any other type, or null,
        // leaves the key untouched, yet apply() still runs.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        // apply() writes asynchronously. A read right after this sees the in-memory value, but the
        // disk write may not have finished.
        editor.apply();
    }

    /**
     * Incrementa il contatore di feedback, se minore di un valore prestabilito
     *
     * @param context Il context da cui otteniamo lo storage
     */
    public static void increaseFeedbackCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("iCATT_SHARED", Context.MODE_PRIVATE);
        int feedbackCounter = prefs.getInt("FEEDBACK_COUNTER", 0);
        // The counter stops at 5. Once it is there, nothing more is written.
        if (feedbackCounter < 5) {
            feedbackCounter++;
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("FEEDBACK_COUNTER", feedbackCounter);
            edit.apply();
        }
    }

    /**
     * Restituisce il contatore di feedback
     *
     * @param context Il context da cui otteniamo lo storage
     */
    public static int getFeedbackCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("iCATT_SHARED", Context.MODE_PRIVATE);
        return prefs.getInt("FEEDBACK_COUNTER", 0);
    }

    public static MaterialDialog.Builder createMaterialDialog(final Activity activity, String title, String content, String positiveText) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive((dialog, which) -> {

                })
                .titleGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.END)
                .theme(Theme.LIGHT)
                .stackingBehavior(StackingBehavior.ADAPTIVE);
    }

    public static MaterialDialog.Builder createMaterialDialog(final Activity activity, String title, int customView, String positiveText) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .customView(customView, true)
                .positiveText(positiveText)
                .onPositive((dialog, which) -> {

                })
                .titleGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.END)
                .theme(Theme.LIGHT)
                .stackingBehavior(StackingBehavior.ADAPTIVE);
    }

    public static MaterialDialog.Builder createMaterialDialog(final Activity activity, String title, String content, String positiveText, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(callback)
                .titleGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.END)
                .theme(Theme.LIGHT)
                .stackingBehavior(StackingBehavior.ADAPTIVE);
    }

    public static MaterialDialog.Builder createMaterialDialog(final Activity activity, String title, String content, String positiveText, String negativeText, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .callback(callback)
                .titleGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .theme(Theme.LIGHT)
                .stackingBehavior(StackingBehavior.ADAPTIVE);
    }

    public static MaterialDialog.Builder createMaterialDialog(final Activity activity, String title, int customView, String positiveText, String negativeText, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .customView(customView, true)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .callback(callback)
                .titleGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.END)
                .theme(Theme.LIGHT)
                .stackingBehavior(StackingBehavior.ADAPTIVE);
    }

    public static MaterialDialog.Builder createProgressDialog(Activity activity, String title, String content) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .cancelable(false)
                .progress(true, 0)
                .theme(Theme.LIGHT);
    }

    public static MaterialDialog.Builder createSingleChoiceDialog(Activity activity, String title, int index, MaterialDialog.ListCallbackSingleChoice callback, String positiveText, String[] strings) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .items(strings)
                .itemsCallbackSingleChoice(index, callback)
                .positiveText(positiveText)
                .theme(Theme.LIGHT);
    }

    public static MaterialDialog.Builder createMultiChoiceDialog(Activity activity, String title, Integer[] multiSelectedIndices, MaterialDialog.ListCallbackMultiChoice callback, String positiveText, String[] strings) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .items(strings)
                .itemsCallbackMultiChoice(multiSelectedIndices, callback)
                .positiveText(positiveText)
                .theme(Theme.LIGHT);
    }

    public static MaterialDialog.Builder createInputTextDialog(Activity activity, String title, String inputHint, String prefill, boolean allowEmptyInput, MaterialDialog.InputCallback callback, String cancelText, String confirmationText) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .titleColor(activity.getResources().getColor(R.color.colorPrimary))
                .input(inputHint, prefill, allowEmptyInput, callback)
                .negativeText(cancelText)
                .positiveText(confirmationText)
                .theme(Theme.LIGHT);
    }

    private static int getFontId(String fontName) {
        int fontId;
        switch (fontName) {
            case "Roboto-Italic":
                fontId = R.font.roboto_italic;
                break;
            case "Roboto-Medium":
                fontId = R.font.roboto_medium;
                break;
            case "Roboto-BlackItalic":
                fontId = R.font.roboto_black_italic;
                break;
            case "Roboto-ThinItalic":
                fontId = R.font.roboto_thin_italic;
                break;
            case "Roboto-BoldItalic":
                fontId = R.font.roboto_bold_italic;
                break;
            case "RobotoCondensed-Bold":
                fontId = R.font.roboto_condensed_bold;
                break;
            case "RobotoCondensed-Light":
                fontId = R.font.roboto_condensed_light;
                break;
            case "RobotoCondensed-Regular":
                fontId = R.font.roboto_condensed_regular;
                break;
            case "Roboto-LightItalic":
                fontId = R.font.roboto_light_italic;
                break;
            case "Roboto-Bold":
                fontId = R.font.roboto_bold;
                break;
            case "Roboto-Thin":
                fontId = R.font.roboto_thin;
                break;
            case "Roboto-Black":
                fontId = R.font.roboto_black;
                break;
            case "Roboto-Light":
                fontId = R.font.roboto_light;
                break;
            case "Roboto-MediumItalic":
                fontId = R.font.roboto_medium_italic;
                break;
            case "RobotoCondensed-Italic":
                fontId = R.font.roboto_condensed_italic;
                break;
            case "RobotoCondensed-LightItalic":
                fontId = R.font.roboto_condensed_light_italic;
                break;
            case "RobotoCondensed-BoldItalic":
                fontId = R.font.roboto_condensed_bold_italic;
                break;
            default:
                fontId = R.font.roboto_regular;
                break;
        }
        return fontId;
    }

    public static void generateTextWithCalligraphy(TextView attCreditsLabel, String label, String fontName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        TypefaceSpan attCreditsLabelSpan = null;
        int attCreditLabelFontId = getFontId(fontName);
        // The TypefaceSpan(Typeface) constructor only exists from API 28. Below that, the span
        // stays null and no custom font is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attCreditsLabelSpan = new TypefaceSpan(ResourcesCompat.getFont(attCreditsLabel.getContext(), attCreditLabelFontId));
        }
        builder.append(label);
        builder.setSpan(attCreditsLabelSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        attCreditsLabel.setText(builder, TextView.BufferType.SPANNABLE);
    }

    public static void generateTextWithCalligraphyColorsAndRelativeSpan(TextView attCreditsLabel, String textFormat, String firstArg, String secondArg, String firstFontName, String secondFontName, int firstColor, int secondColor, float size) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        TypefaceSpan attCreditsLabelSpan = null;
        TypefaceSpan attCreditsSpan = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int fontId = getFontId(firstFontName);
            attCreditsLabelSpan = new TypefaceSpan(ResourcesCompat.getFont(attCreditsLabel.getContext(), fontId));
            fontId = getFontId(secondFontName);
            attCreditsSpan = new TypefaceSpan(ResourcesCompat.getFont(attCreditsLabel.getContext(), fontId));
        }
        // Preconditions: the formatted text must start with firstArg, and secondArg must occur in
        // it. Otherwise indexOf returns -1 and setSpan throws. Example: "%1$s %2$s" with "CFU" and
        // "12" gives "CFU 12": first span 0–3, second span 4–6.
        String attCreditsString = String.format(textFormat, firstArg, secondArg);
        builder.append(attCreditsString);
        builder.setSpan(attCreditsLabelSpan, 0, firstArg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(firstColor), 0, firstArg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span runs from the first occurrence of secondArg to the end. If firstArg also
        // contains secondArg, the span starts inside the first part.
        builder.setSpan(attCreditsSpan, attCreditsString.indexOf(secondArg), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(secondColor), attCreditsString.indexOf(secondArg), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(size), attCreditsString.indexOf(secondArg), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        attCreditsLabel.setText(builder, TextView.BufferType.SPANNABLE);
    }

    public static void generateTextWithCalligraphyColorsAndRelativeSpan(TextView attCreditsLabel, String textFormat, String firstArg, String secondArg, String firstFontName, String secondFontName, int firstColor, int secondColor, float firstSize, float secondSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        TypefaceSpan attCreditsLabelSpan = null;
        TypefaceSpan attCreditsSpan = null;
        String attCreditsString;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int fontId = getFontId(firstFontName);
            attCreditsLabelSpan = new TypefaceSpan(ResourcesCompat.getFont(attCreditsLabel.getContext(), fontId));
            fontId = getFontId(secondFontName);
            attCreditsSpan = new TypefaceSpan(ResourcesCompat.getFont(attCreditsLabel.getContext(), fontId));
        }
        attCreditsString = String.format(textFormat, firstArg, secondArg);

        builder.append(attCreditsString);
        builder.setSpan(attCreditsLabelSpan, 0, firstArg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(firstColor), 0, firstArg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both RelativeSizeSpans cover the secondArg range, so their factors multiply. 1.2 and 1.5
        // give 1.8 times the base size.
        builder.setSpan(new RelativeSizeSpan(firstSize), attCreditsString.indexOf(secondArg), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(attCreditsSpan, attCreditsString.indexOf(secondArg), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(secondColor), attCreditsString.indexOf(secondArg), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(secondSize), attCreditsString.indexOf(secondArg), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        attCreditsLabel.setText(builder, TextView.BufferType.SPANNABLE);
    }

    public static void generateTextWithCalligraphy(TextView[] views, String textFormat, String[] firstList,
                                                   String[] secondList, String firstFontName, String secondFontName) {
        SpannableStringBuilder builder;
        TypefaceSpan attCreditsLabelSpan = null;
        TypefaceSpan attCreditsSpan = null;
        Context context = views[0].getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int fontId = getFontId(firstFontName);
            attCreditsLabelSpan = new TypefaceSpan(ResourcesCompat.getFont(context, fontId));
            fontId = getFontId(secondFontName);
            attCreditsSpan = new TypefaceSpan(ResourcesCompat.getFont(context, fontId));
        }
        // views, firstList and secondList are read by the same index, so both lists need at least
        // views.length items.
        for (int i = 0; i < views.length; i++) {
            // A view with an empty second value is hidden and is never set back to VISIBLE here.
            if (TextUtils.isEmpty(secondList[i]))
                views[i].setVisibility(View.GONE);
            else {
                builder = new SpannableStringBuilder();
                String attCreditsString = String.format(textFormat, firstList[i], secondList[i]);
                // For this view, textFormat is ignored and the two parts are joined with nothing
                // between them.
                if (views[i].getId() ==
                        R.id.accommodationNote)
                    attCreditsString = String.format("%1$s%2$s",
                            firstList[i], secondList[i]);
                builder.append(attCreditsString);
                builder.setSpan(attCreditsLabelSpan, 0, firstList[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(attCreditsSpan, attCreditsString.indexOf(secondList[i]), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                views[i].setText(builder, TextView.BufferType.SPANNABLE);
            }
        }
    }

    public static void generateTextWithCalligraphy(TextView[] views, String textFormat, String[] firstList,
                                                   String[] secondList, String firstFontName, String secondFontName,
                                                   int firstColor, int secondColor) {
        SpannableStringBuilder builder;
        TypefaceSpan attCreditsLabelSpan = null;
        TypefaceSpan attCreditsSpan = null;
        Context context = views[0].getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int fontId = getFontId(firstFontName);
            attCreditsLabelSpan = new TypefaceSpan(ResourcesCompat.getFont(context, fontId));
            fontId = getFontId(secondFontName);
            attCreditsSpan = new TypefaceSpan(ResourcesCompat.getFont(context, fontId));
        }
        for (int i = 0; i < views.length; i++) {
            if (TextUtils.isEmpty(secondList[i]))
                views[i].setVisibility(View.GONE);
            else {
                builder = new SpannableStringBuilder();
                String attCreditsString = String.format(textFormat, firstList[i], secondList[i]);
                builder.append(attCreditsString);
                builder.setSpan(attCreditsLabelSpan, 0, firstList[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(firstColor), 0, firstList[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(attCreditsSpan, attCreditsString.indexOf(secondList[i]), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(secondColor), attCreditsString.indexOf(secondList[i]), attCreditsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                views[i].setText(builder, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Genera e mostra all'utente uno snackbar da una {@link TWRActivity}
     *
     * @param activity La {@link TWRActivity} da cui si mostra lo snackbar
     * @param message  Il messaggio da mostrare
     * @param <T>      La {@link TWRActivity} estesa da cui si prova a creare uno snackbar
     */
    public static <T extends TWRActivity> void createSnackBar(T activity, String message) {
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        setSnackbarBelowToolbar(snackbar.getView(), activity.getToolbarHeight());
        setSnackbarDefaultColors(snackbar.getView(), activity);
        snackbar.show();
    }

    /**
     * Genera e mostra all'utente uno snackbar da una {@link TWRActivity} con un {@link TSnackbar.Callback}
     *
     * @param activity La {@link TWRActivity} da cui si mostra lo snackbar
     * @param message  Il messaggio da mostrare
     * @param callback Il callback personalizzato da usare nello snackbar per la gestione del dismiss
     * @param duration La durata dello snackbar
     * @param <T>      La {@link TWRActivity} estesa da cui si prova a creare uno snackbar
     */
    public static <T extends TWRActivity> void createSnackBar(T activity, String message, TSnackbar.Callback callback, int duration) {
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, duration);
        setSnackbarBelowToolbar(snackbar.getView(), activity.getToolbarHeight());
        setSnackbarDefaultColors(snackbar.getView(), activity);
        snackbar.setCallback(callback);
        snackbar.show();
    }

    /**
     * Genera e mostra all'utente uno snackbar di errore da una {@link TWRActivity}
     *
     * @param activity La {@link TWRActivity} da cui si mostra lo snackbar
     * @param message  Il messaggio da mostrare
     * @param <T>      La {@link TWRActivity} estesa da cui si prova a creare uno snackbar
     */
    public static <T extends TWRActivity> void createErrorSnackBar(T activity, String message) {
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setIconLeft(R.drawable.notification_icon_error, 20);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(activity.getResources().getColor(R.color.redButton));
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(activity.getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Genera e mostra all'utente uno snackbar di errore da una {@link TWRActivity}
     *
     * @param activity La {@link TWRActivity} da cui si mostra lo snackbar
     * @param message  Il messaggio da mostrare
     * @param callback Il callback personalizzato da usare nello snackbar per la gestione del dismiss
     * @param <T>      La {@link TWRActivity} estesa da cui si prova a creare uno snackbar
     */
    public static <T extends TWRActivity> void createErrorSnackBar(T activity, String message, TSnackbar.Callback callback) {
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content), message, TSnackbar.LENGTH_LONG);
        snackbar.setIconLeft(R.drawable.notification_icon_error, 20);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(activity.getResources().getColor(R.color.redButton));
        TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(activity.getResources().getColor(R.color.white));
        snackbar.setCallback(callback);
        snackbar.show();
    }

    /**
     * Sposta con un top margin lo snackbar sotto alla toolbar
     *
     * @param view          Lo {@link View} dello snackbar
     * @param toolbarHeight l'altezza della toolbar
     */
    private static void setSnackbarBelowToolbar(View view, int toolbarHeight) {
        try {
            // This assumes the snackbar sits in a FrameLayout. Any other parent throws, and the
            // exception is caught, so the snackbar keeps its default position.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(0, toolbarHeight, 0, 0);
            view.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Imposta i colori dello snackbar in base al colore {@link R.color#colorPrimary}
     * e {@link R.color#white}
     *
     * @param view     Lo {@link View} dello snackbar
     * @param activity l'{@link Activity} di riferimento per le risorse
     */
    private static void setSnackbarDefaultColors(View view, Activity activity) {
        view.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        TextView snackbarText = view.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(activity.getResources().getColor(R.color.white));
        snackbarText.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public static void createDataEntryForPieChartInUserBooklet(PieChart pieChart) throws Exception {
        String userString = getStringFromShared(pieChart.getContext(), "iCATT_SHARED", "USER");
        // Throws if USER is missing or not JSON. A missing "anagrafica" makes the optInt calls
        // below throw NullPointerException.
        JSONObject json_user = new JSONObject(userString).optJSONObject("anagrafica");

        List<PieEntry> entries = new ArrayList<>();
        float total = json_user.optInt("CREDITI");
        float done = json_user.optInt("CREDITI_ESAMI");
        // Float division, so a zero CREDITI total does not throw here. Example: 90 done of 180
        // gives "50" and "%" as the format arguments.
        String message = String.format(pieChart.getContext().getString(R.string.BOOKLET_calc_cfu), String.valueOf((int) ((done * 100) / total)), "%");

        entries.add(new PieEntry(done, ""));
        entries.add(new PieEntry((total - done), ""));

        Description description = new Description();
        description.setText("");
        int colorId = pieChart.getContext().getResources().getColor(R.color.colorAccent);
        PieDataSet dataSet = new PieDataSet(entries, pieChart.getContext().getString(R.string.BOOKLET_perc_cfu));
        // The remaining-credits slice uses the same colour with alpha 125 out of 255.
        dataSet.setColors(colorId, ColorUtils.setAlphaComponent(colorId, 125));
        PieData data = new PieData(dataSet);
        data.setHighlightEnabled(false);
        data.setDrawValues(false);
        pieChart.setData(data);
        pieChart.setCenterText(message);
        pieChart.setCenterTextColor(colorId);
        pieChart.setCenterTextTypeface(ResourcesCompat.getFont(pieChart.getContext(), R.font.roboto_regular));
        pieChart.animateY(750);
        pieChart.setDescription(description);
        pieChart.setDrawEntryLabels(false);

        pieChart.getLegend().setEnabled(false);
        pieChart.setRotationAngle(-90);
        pieChart.setRotationEnabled(false);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Any selection is cleared as soon as it is made, so slices never stay
                // highlighted.
                pieChart.highlightValues(null);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        pieChart.invalidate();
    }

    /**
     * Costruisce e relaziona i dati per mostrare de grafico a linee, relativo al voto
     * degli esami e scrive i testi di quest'ultimi nel caso sia presente un solo esame
     * con voto
     *
     * @param activity   L'activity controllata
     * @param mLineChart Grafico a linee da costruire
     * @param scrollView l'utilizzo di uno scroll view, per cui viene escluso l'evento di scroll
     * @param exams      la lista di esami di cui si deve costruire il grafico.
     * @param singleRowDetails relativo contenimento nel caso di singolo esame
     */
    public static void createDataEntryForLineChartInUserBooklet(Activity activity, LineChart mLineChart,
                                                                ObservableScrollView scrollView, ArrayList<re.touchwa.icatt.models.Exam> exams,
                                                                LinearLayout singleRowDetails) throws Exception {


        int colorId = mLineChart.getContext().getResources().getColor(R.color.defaultEditTextColor);
        int
                index = 0,
                singleExamIndex = 0,
                position = 0;
        List<Entry> entries = new ArrayList<>();
        // If no exam has a grade, both bounds keep these starting values and the axes get them
        // unchanged, because setData below is skipped.
        float minVoto = Float.MAX_VALUE, maxVoto = Float.MIN_VALUE;
        for (re.touchwa.icatt.models.Exam exam : exams) {
            // -1 marks an exam with no grade. Such exams are left out of the chart, but they still
            // advance position.
            if (exam.voto_reale != -1) {
                int refVoto = exam.voto_reale;
                Entry entry;
                // A grade of 31 is plotted as 30, and min/max use the clamped value. The Entry
                // still carries the Exam, so the dialog shows the stored grade through
                // votoFormatted.
                if (refVoto == 31) {
                    entry = new Entry(index, 30, exam);
                    refVoto = 30;
                } else
                    entry = new Entry(index, refVoto, exam);

                entries.add(entry);
                ++index;

                float floatvoto = refVoto;
                if (floatvoto < minVoto)
                    minVoto = floatvoto;
                if (floatvoto > maxVoto)
                    maxVoto = floatvoto;
                // posizione nella lista dell'ultimo esame con voto
                singleExamIndex = position;
            }
            position++;
        }

        //region Inizializzazione del grafico degli esami
        LineDataSet set = new LineDataSet(entries, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawValues(false);
        set.setColors(colorId);
        set.setCircleColor(colorId);
        set.setDrawCircleHole(false);
        set.setCircleRadius(5f);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        Description description = new Description();
        description.setText("");

        // With exactly one graded exam the details go in singleRowDetails, and the tap dialog
        // below is turned off for that case.
        if (entries.size() == 1) {
            re.touchwa.icatt.models.Exam exam = exams.get(singleExamIndex);
            TextView examScoreLabel = singleRowDetails.findViewById(R.id.one_exam_vote);
            TextView examDetailsLabel = singleRowDetails.findViewById(R.id.one_exam_description);

            singleRowDetails.setVisibility(View.VISIBLE);
            examScoreLabel.setText(exam.votoFormatted(activity));
            examDetailsLabel.setText(exam.descrizione_insegnamento +
                    " " + exam.creditiFormativiFormatted(activity) + " " + exam.formatted_data_esame);
        } else
            singleRowDetails.setVisibility(View.GONE);

        LineData data = new LineData(dataSets);
        if (!entries.isEmpty())
            mLineChart.setData(data);
        mLineChart.animateY(750);
        mLineChart.setDescription(description);
        mLineChart.getLegend().setEnabled(false);

        mLineChart.getXAxis().setDrawAxisLine(false);
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawLabels(false);

        mLineChart.getAxisLeft().setAxisMinValue(minVoto);
        mLineChart.getAxisLeft().setAxisMaxValue(maxVoto);
        mLineChart.getAxisLeft().setGranularityEnabled(true);
        mLineChart.getAxisLeft().setValueFormatter(new BookletValueFormatter(activity));

        mLineChart.getAxisRight().setAxisMinValue(minVoto);
        mLineChart.getAxisRight().setAxisMaxValue(maxVoto);
        mLineChart.getAxisRight().setGranularityEnabled(true);
        mLineChart.getAxisRight().setValueFormatter(new BookletValueFormatter(activity));
        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                if (entries.size() > 1) {
                    // The 100 ms delay lets the scroll view report whether a scroll is under way.
                    // Taps that arrive while it is scrolling are dropped.
                    new Handler().postDelayed(() -> {

                        // ignoro il click durante lo scroll
                        if (scrollView.isScrolling())
                            return;

                        // One static dialog is shared by all charts. While it is open, further
                        // taps only refill its fields. Dismissing it clears the field, so the next
                        // tap builds a new one.
                        if (materialDialog == null) {
                            materialDialog = createMaterialDialog(activity, null,
                                    R.layout.exam_marker_view, activity.getString(android.R.string.ok)).show();
                            materialDialog.setOnDismissListener(dialog -> materialDialog = null);
                        }
                        View view = materialDialog.getCustomView();
                        TextView name = view.findViewById(R.id.examName);
                        TextView date = view.findViewById(R.id.examDate);
                        TextView cfu = view.findViewById(R.id.examCFU);
                        TextView mark = view.findViewById(R.id.examVote);

                        re.touchwa.icatt.models.Exam exam = (re.touchwa.icatt.models.Exam) e.getData();
                        if (exam != null) {
                            name.setText(exam.descrizione_insegnamento);
                            date.setText(exam.formatted_data_esame);
                            cfu.setText(exam.creditiFormativiFormatted(activity));
                            mark.setText(exam.votoFormatted(activity));
                        }
                    }, 100);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        mLineChart.invalidate();
        //endregion
    }

    /**
     * Verifica la presenza dell'applicazione Moovit sul device, in caso negativo
     * la reindirizza al link di download, in caso di presenza, apre Moovit
     * verso la destinazione indicata
     *
     * @param activity  Perchè un'intent ha bisogno dell'activity
     * @param latitude  latitudine di destinazione
     * @param longitude longitudine di destinazione
     */
    public static void useMoovitToNavigate(AppCompatActivity activity, double latitude, double longitude) {
        try {
            //		if the application is installed
            activity.getPackageManager().getPackageInfo("com.tranzmate", PackageManager.GET_ACTIVITIES);
            // The deep-link format takes latitude, longitude and the app name, in that order.
            String uri = String.format(activity.getString(R.string.MOOVIT_deeplinking), String.valueOf(latitude), String.valueOf(longitude), activity.getString(R.string.app_name));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // NEW_TASK lets these intents start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            //		if the application is NOT installed
            String url = "http://app.appsflyer.com/com.tranzmate" + "?pid=DL&c=" + activity.getString(R.string.app_name);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Tenta di aprire la Blackboard.
     * Se l'applicazione non è installata sul device, reindirizza l'utente
     * al Play Store. Se non riesce nemmeno ad aprire il Play Store, apre
     * il link della Blackboard
     *
     * @param context Il context di riferimento
     */
    public static void openBlackBoardApp(Context context) {
        // The fallbacks run in order: course deep link, store link, web link. Only the last
        // startActivity has no catch.
        try {
            Intent mBlackboardCoursesIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.BLACKBOARD_COURSES)));
            mBlackboardCoursesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mBlackboardCoursesIntent);

        } catch (ActivityNotFoundException e) {

            try {
                Intent mBlackboardIntentMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.MARKET_LINK)));
                mBlackboardIntentMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mBlackboardIntentMarket);

            } catch (ActivityNotFoundException g) {
                Intent mBlackboardLinkIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.BLACKBOARD_LINK)));
                mBlackboardLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(mBlackboardLinkIntent);
            }
        }
    }

    /**
     * Manda il token FCM al backend e, in caso di successo, lo segna nelle sharedpref
     *
     * @param token        Il token FCM
     * @param platformType Il platype, se android, IOS, CRUX, etc
     */
    public void registerForPushNotifications(String token, String platformType) {

        byte[] packageArray = new byte[0];
        String packageName = mContext.getPackageName();

        try {
            // UTF-8 is always supported, so the catch is never reached and packageArray keeps the
            // encoded name.
            packageArray = packageName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the value on one line. The package name "a.b" would give "YS5i".
        String base64id = android.util.Base64.encodeToString(packageArray, Base64.NO_WRAP);
        String userSession = SessionManager.getInstance(mContext).getLoginSession();
        User user = null;
        if (userSession != null) {
            try {
                JSONObject userStub = new JSONObject(userSession);
                user = new User(userStub);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject params = new JSONObject();
        try {

            params.put("token", token);
            params.put("app_id", base64id);
            // The registry is empty when there is no login session or it fails to parse. The token
            // is still sent.
            params.put("registry", (user != null ? user.getMatricola() : ""));
            params.put("language", getLanguageCode());
            params.put("platform_type", platformType);
            params.put("version", 2);
        } catch (Exception e) {
            Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(), ExceptionUtils.getStackTrace(e));
        }

        (new TWRMindRegistration(mContext)).run(object -> {
            if (!(object instanceof JSONObject)) return;
            // The flag is set only on status 200, and it goes to the default shared preferences,
            // not to iCATT_SHARED.
            if (((JSONObject) object).optInt("status") != 200) return;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            sharedPreferences.edit().putBoolean("sendTokenToServer", true).apply();
        }, params);
    }

    /**
     * Unisce una lista di stringhe per formare una stringa unica
     *
     * @param list Stringhe da unire
     * @return Stringa composta
     */
    public static String joinStrings(ArrayList<String> list) {
        if (list == null)
            return "";

        // Example: ["a", null, "", "b"] gives "a, b". The separator goes before each later
        // non-empty item, and a null first item counts as empty.
        StringBuilder s = new StringBuilder();

        if (list.size() > 0) {
            if (list.get(0) != null)
                s = new StringBuilder(list.get(0));
            else
                s = new StringBuilder();
        }

        // The first item is not checked for emptiness, so ["", "b"] gives ", b".
        for (int i = 1; i < list.size(); i++)
            s.append(list.get(i) == null || list.get(i).isEmpty() ? "" : ", " + list.get(i));


        return s.toString();
    }

    /**
     * Elimina tutti gli spazi indesiderati
     *
     * @param stringSentenceWithBlanks Frase in cui eliminare gli spazi
     * @return Stringa senza blank spaces
     */
    public static String removeBlankSpaces(String stringSentenceWithBlanks) {
        if (stringSentenceWithBlanks != null)
            return stringSentenceWithBlanks.replaceAll("\\s+", "");
        else
            return "";
    }

    /**
     * Como suggerisce il nome, ritorna l'anno accademico corrente, diviso
     * nelle sue parti separate da '/'
     */
    public static String[] getCurrentAcademicYear(Context context) {
        User user;
        String aac;
        if (!SessionManager.getInstance(context).isRomeUser()) {
            user = Utils.getUserRegistryTypeFromShared(context);
            // Non-Rome users read the year from the stored user, and Rome users read it from the
            // session. "A/B" gives ["A", "B"].
            aac = user.getAac();
        } else {
            aac = SessionManager.getOaacesa();
        }

        return aac.split("/");
    }

    public static void finishBackgroundActivity(Context context, String message) {
        // Only the activity stored in activityToManage is finished. The field keeps that reference
        // afterwards.
        if (activityToManage != null) {

            Log.e("ACTIVITY NAME", activityToManage.getLocalClassName());
            activityToManage.finish();
        }
    }

    public static String getBTFIDString(BridgeTeachingFields btf) {

        return btf.getCodiceInsegnamento() +
                btf.getDescrizioneCanale() +
                btf.getTeacherCode() +
                btf.getDescrizioneInsegnamento() +
                btf.getIdLezione() +
                btf.getIdEdizione();
    }

    /**
     * ritorna un codice comparabile per una versione, eliminandone i punti,
     * in questo caso ci ritorna quindi un intero
     * ES: 1.16 -> 116
     *
     * @param versionName la versionname dell'app aka VERSION_NAME
     * @return un intero relativo alla versione formattata
     */
    public static Integer getComparableVersionNumber(String versionName) {

        // The dots are removed and the digits read as one integer: "1.16" gives 116 and "2.0.1"
        // gives 201. Any non-digit left over throws NumberFormatException.
        return Integer.valueOf(versionName.replace(".", ""));
    }

    /**
     * Dato che può ritornare uno tra JSONObject e JSONArray, gestiamo la conversione a lista
     * di JSONObject in caso di array unico
     *
     * @param value la stringa JSON da interpretare con <code>JSONTokener#nextValue</code>
     * @return lista di JSONObject costruiti in base al risultato memorizzato nel value
     */
    public static ArrayList<JSONObject> retrieveListObjctFromString(String value) {

        ArrayList<JSONObject> jsonObjects = new ArrayList<>();
        try {
            // nextValue may also return a string, number or boolean. These leave the list empty,
            // as does an empty or malformed input.
            Object json = new JSONTokener(value).nextValue();
            if (json instanceof JSONObject) {
                jsonObjects.add((JSONObject) json);

            } else if (json instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) json;

                for (int i = 0; i < jsonArray.length(); i++)
                    jsonObjects.add(jsonArray.getJSONObject(i));

            }

        } catch (JSONException e) {
            Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(), ExceptionUtils.getStackTrace(e));
        }

        return jsonObjects;
    }

    /**
     * Verifica la presenza di risposte di tipo "html" tra le risposte
     *
     * @param json     La risposta
     * @param callback la chiamata da eseguire dopo la verifica
     */
    public static void manageHtmlResponse(JSONObject json, Closure callback) {
        //intercetto errori di html
        if (!checkForHtml(json))
            callback.exec(json);
    }

    /**
     * Verifica la presenza di risposte di tipo "html" tra le risposte
     *
     * @param json     La risposta
     * @param callback la chiamata da eseguire dopo la verifica
     * @param request  la TWRBaseRequest da eseguire nel caso in cui la risposta
     *                 non contenga html
     */
    public static void manageHtmlResponse(JSONObject json, Closure callback, TWRBaseRequest request) {
        //intercetto errori di html
        if (!checkForHtml(json))
            request.run(callback);
    }


    /**
     * Verifica se il JSON in input, contenente una chiamata verso il BE, ha un html
     * e, in tal caso, lo mostra all'utente tramite {@link BEMessageActivity}.
     *
     * @param response Il JSON della chiamata eseguita
     * @return true se c'era il campo 'html', false altrimenti
     */
    private static boolean checkForHtml(JSONObject response) {
        // optString returns "" for a missing key, never null, so only a non-empty "html" value
        // counts.
        String html = response.optString("html");
        if (html != null && html.length() > 0) {
            // The HTML message screen opens and the current activity finishes before this returns
            // true.
            showBEHtmlMessage(html);
            return true;
        }
        return false;
    }

    /**
     * The current activity is finished after the message activity starts, so the user cannot go
     * back to it.
     */
    public static void showBEHtmlMessage(String html) {
        Intent intentHtmlMessage = new Intent(TWRApplicationBase.getActiveActivity(), BEMessageActivity.class);
        intentHtmlMessage.putExtra("HTML", html);
        TWRApplicationBase.getActiveActivity().startActivity(intentHtmlMessage);
        TWRApplicationBase.getActiveActivity().finish();
    }

    /**
     * Verifica se siamo nel contesto del package del caso Roma,
     * tentando di comporre la stringa firstPart con il secondo.
     * Ex: se firstPart = ".screen.ui", allora
     * returnString = ".romemedicine.screen.ui", altrimenti si ha il
     * solo firstPart
     *
     * @param context   l'activity attuale
     * @param firstPart il path sotto al package dell'app che vogliamo costruire
     * @return il path completo da cui si vuole provare a risalire al .java finale
     */
    public static String checkRomeMedicinePackage(Activity context, String firstPart) {

        // Example: ".screen.ui" becomes ".romemedicine.screen.ui" for medicine-Rome users and
        // stays unchanged for everyone else.
        String returnString = firstPart;
        if (SessionManager.getInstance(context).isMedicineRomeUser()) {
            String joinString = ".romemedicine";
            returnString = joinString + firstPart;
        }

        return returnString;
    }

    public static void appViewManager(Context context, AppCompatActivity activity, String ref, User refUser) {

        // A null ref throws NullPointerException in the string switch.
        switch (ref) {
            case "BLACK_BOARD":
                openBlackBoardApp(activity);
                break;
            case "FEEDBACK":
                FeedbackManager manager = new FeedbackManager(activity, refUser);
                manager.showFeedbackView();
                break;
            default:
                // Every route not handled above resets IS_FROM_TEACHER_LIST before the event is
                // posted, and the event carries ref as its target.
                setSharedValue(context,
                        "CACHE_SHARED",
                        "IS_FROM_TEACHER_LIST",
                        false);
                EventBus.getDefault().post(new IntentEvent(ref));
                break;
        }
    }

    /**
     * Fornendo una stringa di data in formato yyyy/MM/dd se ne ricava il
     * suo equivalente in formato dd/MM/yyyy
     *
     * @param date Data da formattare
     * @return Stringa con data formattata
     */
    public static String formatDate(String date) {
        String newDate = "";
        try {
            // The default locale and lenient parsing are used, so an out-of-range day or month
            // rolls over instead of failing. Any parse error returns "".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date d = sdf.parse(date);
            sdf.applyPattern("dd/MM/yyyy");
            newDate = sdf.format(d);

        } catch (Exception e) {
            Log.e("UTILS", ExceptionUtils.getStackTrace(e));
        }

        return newDate;
    }

    /**
     * Restituisce una stringa con la sola prima lettera maiuscola.
     *
     * @param text Testo con parole da formattare
     * @return Testo formattato
     */
    public static String toUpperCaseFirstOnly(String text) {
        // Only the first character is upper-cased, and the rest keeps its case. An empty string
        // throws StringIndexOutOfBoundsException.
        return text.substring(0, 1).toUpperCase() + text.substring(1);

    }

    /**
     * Posta un intent event per mostrare informazioni relative ad un punto di interesse selezionato
     * relativo alla tipologia di punto da generare
     */
    public static void showPoiInformation(String activityName) {

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_STRING", activityName);
        // The map screen receives the point type under BUNDLE_STRING.
        EventBus.getDefault().post(new IntentEvent(".maps.activity.MapsActivity", bundle));
    }

    /**
     * Converte un file (allegatoURI) in una stringa Base64, utilizzabile per l'invio
     *
     * @param cr         Il contentProvider
     * @param uriToFile  l'ur del file
     * @return la stringa Base64 rappresentativa del file fisico, null in caso di errore
     */
    public static String ConvertToBase64String(ContentResolver cr, Uri uriToFile) {
        Log.d("ConvertToBAse64String", "onActivityResult: uri" + uriToFile.toString());
        String base64String = null;
        try {
            byte[] bytes;
            try (InputStream inputStream = cr.openInputStream(uriToFile)) {
                bytes = getBytes(inputStream);
            }
            Log.d("ConvertToBAse64String", "onActivityResult: bytes size = " + bytes.length);
            // DEFAULT inserts a line break every 76 characters, unlike the NO_WRAP encoding used
            // for app_id.
            base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
            Log.d("ConvertToBAse64String", "onActivityResult: Base64string = " + base64String);
        } catch (Exception e) {
            Log.d("ConvertToBAse64String", "onActivityResult: " + ExceptionUtils.getStackTrace(e));
            // On failure an error event is posted and null is returned.
            EventBus.getDefault().post(new ErrorEvent(TWRApplicationBase.getCurrentContext().getString(R.string.general_error)));
        }

        return base64String;
    }

    /**
     * Estrae dall'inputStream un array in formato byte[] fino alla chiusura di quest'ultimo
     *
     * @param inputStream lo stream dal quale vogliamo estrarre l'array
     * @return un'array in formato byte[] rappresentativo del file fisico
     * @throws IOException ogni volta che è presente un problema di lettura
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 2048;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        // Reads until end of stream in 2048-byte chunks. The stream is left open, and closing it
        // stays with the caller.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Ottiene il nome del file ritornando, se esiste il nome del file
     * passato tramite scelta utente.
     *
     * @param cr        Il contentResolver
     * @param uriToFile Uri del file, tramite selezione utente
     * @return Il nome del file, includendo la sua estensione
     */
    public static String getFileNameFromUri(ContentResolver cr, Uri uriToFile) throws Exception {

        Cursor returnCursor = cr.query(uriToFile, null, null, null, null);
        String fileName = "";
        if (returnCursor != null) {

            // If the cursor has no DISPLAY_NAME column, the index is -1. If it has no rows,
            // moveToFirst is false. Either way getString throws.
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            fileName = returnCursor.getString(nameIndex);
            returnCursor.close();
        }
        return fileName;
    }

    public static String getTimeToFilename() {

        // Zero-padded fields make names sort in time order within one time zone, for example 15
        // characters like "yyyyMMdd_HHmmss".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return simpleDateFormat.format(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Chiude la tastiera, dato un {@link Activity}, relativo alla vista attualmente a schermo
     *
     * @param a {@link Activity} relativo alla vista attualmente a schermo
     */
    public static void closeKeyboard(Activity a) {

        try {
            View view = a.getCurrentFocus();
            // With no focused view there is no window token, so nothing is hidden.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e(a.getClass().getSimpleName(), ExceptionUtils.getStackTrace(e));
        }
    }
}
