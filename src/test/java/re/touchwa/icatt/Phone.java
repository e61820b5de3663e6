/*
 * Drives the app under Robolectric with a list of activity controllers as its back stack, and a
 * settle loop that idles the main looper, draws frames, turns intents the app started into new
 * controllers and tears down the activities that are finishing. Results travel through entries of
 * caller and intent, plus the started activity once there is one; each is answered when that
 * activity closes or when result() supplies a file. Finding and tapping search the dialog's window
 * before the activity's, and screen() prints the visible view tree and drains the notes about
 * intents that went outside. newProcess() nulls the app's singletons so each launch starts fresh,
 * and Console copies preferences and server data to and from the target folder around a session.
 */
package re.touchwa.icatt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import re.touchwa.icatt.pushnotification.fcm.TWRInstanceIDListenerService;
import re.touchwa.icatt.requests.TWRRequestQueue;
import re.touchwa.icatt.server.CampusServer;

/**
 * Stands in for a phone. It plays the system's part for the app under Robolectric: it starts the
 * app as the launcher does (the manifest's application, then its launcher activity), starts the
 * activities the app asks for and keeps their back stack, hands results back, delivers push
 * messages and taps notifications, and keeps the app's preferences between runs. Commands come
 * from standard input (see README.md) and each is answered by printing the screen. Tests drive the
 * app through the same methods.
 */
public class Phone {

    /**
     * Console copies the app's preference files here at the end of a session and copies them back
     * into the app's data folder before the next launch.
     */
    private static final File STORAGE = new File("target/phone/shared_prefs");


    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The back stack, bottom first; its last entry is the foreground activity that current()
     * returns.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    /**
     * Each entry is {caller, intent} while the target lies outside the app, or {caller, intent,
     * started activity} once a controller was built; close() answers the three-element entries,
     * result() the newest entry of either kind.
     */
    private final List<Object[]> mWaitingForResult = new ArrayList<>();
    /**
     * Notes of what the system did outside the app (intents for other apps, granted permissions),
     * printed and cleared by the next screen().
     */
    private final List<String> mOutside = new ArrayList<>();
    /**
     * Kept after the snackbar disappears, so screen() still reports it.
     */
    private String mLastSnackbar;
    /**
     * Weak keys let web views that are thrown away go; each value is the address whose load was
     * last reported to that view's chrome client.
     */
    private final Map<View, String> mLoadedUrls = new WeakHashMap<>();

    /**
     * The end of the app's process: its network threads end, and a cancelled request's reply is
     * dropped at delivery, even one already on its way, so none reaches the next test's app.
     */
    public static void quit() {
        RequestQueue queue = requestQueue();
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }

    /** The app's network queue, or null before its first request. */
    private static RequestQueue requestQueue() {
        // Read by reflection from the queue singleton's static field, which is null until the app
        // has created it.
        TWRRequestQueue queue = ReflectionHelpers.getStaticField(TWRRequestQueue.class, "mInstance");
        return queue == null ? null : queue.getRequestQueue();
    }

    /** As after a new start of the app's process: its singletons (and EventBus's) start empty. */
    public static void newProcess() {
        quit();
        // In each listed class, every static field that is neither final nor primitive is set to
        // null; final and primitive statics keep their values.
        for (String name : new String[]{"TWRApplicationBase", "util.SessionManager", "util.Router", "util.CacheManager", "util.Utils",
                "util.TWRCalendar", "requests.TWRRequestQueue", "step.model.ResearchModel", "step.model.AdModel"}) {
            for (Field field : ReflectionHelpers.loadClass(Phone.class.getClassLoader(), "re.touchwa.icatt." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
        // EventBus.getDefault() then builds a new bus, so subscribers registered by the previous
        // app are gone.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // A new app has new folders: the file provider maps them again.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Starts the launcher activity of the app's manifest in a new process, as the launcher does. */
    public Phone launch() {
        newProcess();
        // A phone grants the manifest's normal-protection permissions at install.
        shadowOf(mApp).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        open(launcher);
        // Lets the launcher activity run its lifecycle, and any activities it starts, before
        // returning.
        settle();
        return this;
    }

    public int stackSize() {
        return mStack.size();
    }

    /** A condition the phone waits for; one that throws does not hold yet. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the app (network replies included) until the condition holds, at most 15 s; the screen then. */
    public String until(Condition condition) throws Exception {
        // 300 rounds of 50 ms make the 15 s limit; every wait also settles the app.
        for (int i = 0; i < 300 && !holds(condition); i++) waitFor(50);
        // Checked once more without catching, so a condition that throws surfaces its own
        // exception instead of the timeout.
        if (!condition.holds()) throw new AssertionError("timed out on\n" + screen());
        return screen();
    }

    private static boolean holds(Condition condition) {
        try {
            return condition.holds();
        } catch (Exception | AssertionError notYet) {
            return false;
        }
    }

    public Activity current() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    /** Runs one command line; false for "quit". */
    public boolean run(String line) throws Exception {
        // Splits off only the command word; each command parses the rest itself.
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            // An empty line or "screen" changes nothing; the app is only settled and the screen
            // printed.
            case "": case "screen": break;
            case "tap": click(find(rest), false); break;
            case "longtap": click(find(rest), true); break;
            // "type KEY TEXT": the text after the first space may itself hold spaces, and with no
            // text the field is emptied.
            case "type": type(rest.split("\\s+", 2)[0], rest.contains(" ") ? rest.split("\\s+", 2)[1] : ""); break;
            case "pick": pick(rest.split("\\s+")[0], Integer.parseInt(rest.split("\\s+")[1])); break;
            case "page": page(rest.split("\\s+")[0], Integer.parseInt(rest.split("\\s+")[1])); break;
            // The item id is resolved in the app's ids first, then in the platform's.
            case "menu": shadowOf(current()).clickMenuItem(id(rest)); break;
            case "drawer": drawer(); break;
            case "back": back(); break;
            case "scroll": scroll(find(rest)); break;
            // Without a number, "wait" waits 2000 ms.
            case "wait": waitFor(rest.isEmpty() ? 2000 : Long.parseLong(rest)); break;
            case "start": start(rest.split("\\s+")); break;
            case "result": result(new File(rest)); break;
            // Splits only before a word followed by "=", so values may hold spaces: "a=x y b=z"
            // gives a = "x y" and b = "z".
            case "push": push(rest.split("\\s+(?=\\w+=)")); break;
            case "notification": notification(); break;
            case "shot": shot(new File(rest)); break;
            case "quit": return false;
            default: System.out.println("unknown command: " + words[0]);
        }
        // Every command ends with a settle, so the activities it started or finished are in place
        // before the screen is printed.
        settle();
        return true;
    }

    // ---- the system's part

    /** Runs the main looper, then starts and finishes activities as the app asked, until calm. */
    public void settle() {
        // At most 20 rounds, each giving the looper 5 × 20 ms of its clock, with a frame after
        // every step.
        for (int round = 0; round < 20; round++) {
            for (int i = 0; i < 5; i++) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                frame();
            }
            boolean changed = false;
            Intent next;
            // Intents the app started since the last round are opened in the order they were
            // started.
            while ((next = shadowOf(mApp).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            // Walks from the top down, so removing index i leaves the indexes still to visit
            // unchanged.
            for (int i = mStack.size() - 1; i >= 0; i--) {
                if (mStack.get(i).get().isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
            // A round that neither opened nor closed anything ends the loop.
            if (!changed) break;
        }
        // Once the stack is calm, each window is scanned for new page loads to report and for a
        // snackbar's text.
        for (View root : roots()) {
            loaded(root);
            View snackbar = findById(root, "snackbar_text");
            if (snackbar instanceof TextView) mLastSnackbar = ((TextView) snackbar).getText().toString();
        }
    }

    /** Tells the chrome client of each web view that has a new address that its page has loaded, as a phone's engine does. */
    private void loaded(View view) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            WebChromeClient chrome = shadowOf((WebView) view).getWebChromeClient();
            // put returns the address seen before, so the chrome client hears 100% only once for
            // each new address, not on every settle.
            if (url != null && !url.equals(mLoadedUrls.put(view, url)) && chrome != null) chrome.onProgressChanged((WebView) view, 100);
        }
        // Recurses into every child, hidden ones included.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) loaded(((ViewGroup) view).getChildAt(i));
    }

    /** Draws a frame, as the phone's renderer does: scrolls and drawer slides move on with it. */
    private void frame() {
        for (View root : roots()) {
            // Recorded, not painted: the whole window is drawn (views outside a clip are skipped).
            Picture frame = new Picture();
            // A window that has not been laid out has zero size and is not drawn.
            if (root.getWidth() > 0 && root.getHeight() > 0) root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
            frame.endRecording();
        }
    }

    private void open(Intent intent) {
        Class<? extends Activity> activityClass = null;
        // Only a component of the app's own package becomes an activity class; any other intent
        // leaves activityClass null and is handled below as going to another app.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(mApp.getPackageName())) {
            try {
                // A class name in the app's package that fails to load is an error, not an intent
                // for another app.
                activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Activity caller = current();
        Object[] forResult = null;
        if (caller != null) {
            // Peeked first and taken only when it matches, so a result request made for another
            // intent stays on the caller's queue.
            ShadowActivity.IntentForResult pending = shadowOf(caller).peekNextStartedActivityForResult();
            // filterEquals ignores extras, so an intent that differs from the request only in its
            // extras still counts as that request.
            if (pending != null && pending.intent.filterEquals(intent)) {
                shadowOf(caller).getNextStartedActivityForResult();
                forResult = new Object[]{caller, intent};
            }
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
            // The system asks the user, who allows: the phone grants and answers the activity.
            ShadowActivity.PermissionsRequest request = shadowOf(caller).getLastRequestedPermission();
            // Granted before the answer, so permission checks made while handling the result agree
            // with it.
            shadowOf(mApp).grantPermissions(request.requestedPermissions);
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[request.requestedPermissions.length]);
            mOutside.add("permissions allowed: " + String.join(", ", request.requestedPermissions));
            ActivityController<? extends Activity> top = mStack.get(mStack.size() - 1);
            // The top activity pauses and resumes around the answer, as it would behind the
            // system's permission dialog.
            top.pause();
            // Through the activity's own result path, which ends its pending request, so it may ask again.
            shadowOf(caller).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
            top.resume();
            return;
        }
        if (activityClass == null) {
            // Another app would take it: the phone notes it, and a result stays awaited.
            mOutside.add(describe(intent));
            // Kept as a two-element entry: close() skips it, and only result() can answer it.
            if (forResult != null) mWaitingForResult.add(forResult);
            return;
        }
        // CLEAR_TASK empties the whole stack before the new activity is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mStack.isEmpty()) destroy(mStack.remove(mStack.size() - 1));
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < mStack.size(); i++) {
                // Only the lowest activity of that class in the stack is matched, and everything
                // above it is destroyed.
                if (mStack.get(i).get().getClass() == activityClass) {
                    while (mStack.size() > i + 1) destroy(mStack.remove(mStack.size() - 1));
                    // With SINGLE_TOP the existing instance gets the intent through onNewIntent
                    // and stays; without it, it is destroyed and built anew below.
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        mStack.get(i).newIntent(intent).resume();
                        return;
                    }
                    destroy(mStack.remove(i));
                    break;
                }
            }
        }
        ActivityController<? extends Activity> previous = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        // The system's order: the old top pauses, setup() creates and resumes the new one, then
        // the old one saves its state and stops; an old top that is already finishing is left for
        // close().
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        if (previous != null && !previous.get().isFinishing()) previous.saveInstanceState(new android.os.Bundle()).stop();
        mStack.add(controller);
        // The entry gains the started activity, so close() can match it when that activity
        // finishes.
        if (forResult != null) mWaitingForResult.add(new Object[]{forResult[0], forResult[1], controller.get()});
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = mStack.remove(index);
        Activity finished = controller.get();
        // Taken after the removal: the closed activity was on top when its index equals the new
        // size.
        boolean wasTop = index == mStack.size();
        destroy(controller);
        for (Object[] waiting : new ArrayList<>(mWaitingForResult)) {
            // Only entries that carry the finished activity are answered; two-element entries
            // belong to intents that went outside.
            if (waiting.length > 2 && waiting[2] == finished) {
                mWaitingForResult.remove(waiting);
                ShadowActivity shadow = shadowOf(finished);
                // The caller receives the code and data the finished activity set through
                // setResult, as its shadow recorded them.
                shadowOf((Activity) waiting[0]).receiveResult((Intent) waiting[1], shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        if (wasTop && !mStack.isEmpty()) {
            ActivityController<? extends Activity> top = mStack.get(mStack.size() - 1);
            // The activity below returns through restart and resume, unless it is finishing too.
            if (!top.get().isFinishing()) top.restart().resume();
        }
    }

    private static void destroy(ActivityController<? extends Activity> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (Exception e) {
            // Already on its way out: nothing else to undo.
        }
    }

    private static String describe(Intent intent) {
        return "opened outside the app: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                + (intent.getComponent() != null ? " " + intent.getComponent().flattenToShortString() : "");
    }

    // ---- the user's part

    public void waitFor(long millis) throws InterruptedException {
        // Real time, not looper time: the sleeps let network threads deliver replies while settle
        // runs the main looper every 25 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(25);
            settle();
        }
    }

    /**
     * Waits until the app has had, and handled, the reply of each request it sent, and a second of
     * its clock has run the animations and delayed steps that follow.
     */
    public void idle() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            settle();
            // While any request is still unfinished, the loop waits in 50 ms steps, up to 300
            // rounds.
            if (waiting()) {
                Thread.sleep(50);
                continue;
            }
            // Ten more settles, about a second of looper time at 100 ms each, run the handling of
            // the replies; if that sent new requests, the loop goes on waiting for them.
            for (int step = 0; step < 10; step++) settle();
            if (!waiting()) return;
        }
        throw new AssertionError("no reply came to the app's requests");
    }

    private static boolean waiting() {
        RequestQueue queue = requestQueue();
        // The queue's own set of unfinished requests, read by reflection; with no queue yet, an
        // empty set is used.
        Set<?> sent = queue == null ? Set.of() : ReflectionHelpers.getField(queue, "mCurrentRequests");
        // Synchronized on the set, because network threads change it while this thread reads it.
        synchronized (sent) {
            return !sent.isEmpty();
        }
    }

    public View find(String key) {
        if (key.contains(" in ")) {
            // "ID in TEXT": the view of that id in the row (the nearest enclosing view) that shows the text
            String id = key.substring(0, key.indexOf(" in "));
            // Starts at the view that shows the text and walks out through its parents, so the
            // nearest enclosing view that holds the id wins.
            for (View row = find(key.substring(key.indexOf(" in ") + 4)); row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View view = findById(row, id);
                if (view != null) return view;
            }
        }
        // Without " in ", or when no enclosing view holds that id, the whole key is looked up as
        // an id and then as a text, the dialog's window first.
        for (View root : roots()) {
            View view = findById(root, key);
            if (view == null) view = findByText(root, key);
            if (view != null) return view;
        }
        throw new IllegalArgumentException("No visible view " + key);
    }

    public void click(View view, boolean longClick) {
        // A tap on a text's link (a clickable span) is the link's, as a finger on it would be.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // Only ClickableSpan links count, and the first one in the text is the one tapped.
        ClickableSpan[] links = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
        if (!longClick && links.length > 0) {
            links[0].onClick(view);
            return;
        }
        for (View target = view; target != null; ) {
            ViewParent parent = target.getParent();
            // A row that takes its own taps gets them, as on a phone; other rows go to the list.
            if (parent instanceof AdapterView && !(parent instanceof Spinner) && !(longClick ? target.isLongClickable() : target.hasOnClickListeners())) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                if (!longClick) {
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, target, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            // mListenerInfo stays null until the view gets a listener; a view with a touch
            // listener receives a real down and up pair instead of performClick.
            Object listeners = ReflectionHelpers.getField(target, "mListenerInfo");
            if (listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
                long now = android.os.SystemClock.uptimeMillis();
                // Down at (1, 1) and up 50 ms later at the same point, inside the view's corner.
                target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                return;
            }
            // A view that cannot take the tap passes it up to its parent, as a finger on an
            // unclickable child reaches the clickable view around it.
            if (longClick ? target.isLongClickable() : target.isClickable()) {
                if (longClick) target.performLongClick(); else target.performClick();
                return;
            }
            target = parent instanceof View ? (View) parent : null;
        }
        // When no view up the tree takes it, the view that was found still gets performClick or
        // performLongClick.
        if (longClick) view.performLongClick(); else view.performClick();
    }

    public void type(String key, String text) {
        View view = find(key);
        // A key that names a container finds the first EditText inside it in child order, with no
        // check for visibility.
        EditText field = view instanceof EditText ? (EditText) view : firstEditText(view);
        field.requestFocus();
        field.setText(text);
    }

    public void pick(String key, int position) {
        View view = find(key);
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(position);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // getChildAt counts only the rows on screen, so position 7 with the first visible row
            // at 5 is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Scrolled and settled first, so the row has a view holder to tap.
            list.scrollToPosition(position);
            settle();
            click(list.findViewHolderForAdapterPosition(position).itemView, false);
        }
    }

    public void page(String key, int position) {
        View view = find(key);
        if (view instanceof ViewPager) ((ViewPager) view).setCurrentItem(position);
        else if (view instanceof TabLayout) ((TabLayout) view).getTabAt(position).select();
    }

    public void drawer() {
        DrawerLayout drawer = current().findViewById(id("drawer_layout"));
        drawer.openDrawer(GravityCompat.END);
    }

    public void back() {
        Dialog dialog = dialog();
        // A dialog that is showing takes the back press before the activity.
        if (dialog != null) dialog.onBackPressed();
        else current().onBackPressed();
    }

    public void scroll(View view) {
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            // Asks for a scroll by the full height of the content; ScrollView stops it at the
            // bottom.
            scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        } else if (view instanceof AdapterView) {
            ((AdapterView<?>) view).setSelection(((AdapterView<?>) view).getCount() - 1);
        } else {
            // Any other view moves by one view height.
            view.scrollBy(0, view.getHeight());
        }
    }

    /** Starts an activity by name, as the launcher or another app could; VALUEs are strings. */
    public void start(String... words) {
        // A name starting with "." is relative to the app's package, e.g.
        // ".rooms.activity.SeatDetailActivity".
        String name = words[0].startsWith(".") ? "re.touchwa.icatt" + words[0] : words[0];
        // NEW_TASK as from outside the app; open() reads only CLEAR_TASK, CLEAR_TOP and
        // SINGLE_TOP.
        Intent intent = new Intent().setClassName(mApp, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            // A word without "=" becomes an extra with an empty string.
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        open(intent);
    }

    /**
     * Answers the activity that waits for a result (camera, gallery, file picker) with a file, as
     * the phone's pickers do: its content:// address in the phone's documents provider.
     */
    public void result(File file) {
        // The newest waiting entry is answered, whether or not an activity was started for it.
        Object[] waiting = mWaitingForResult.remove(mWaitingForResult.size() - 1);
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        shadowOf((Activity) waiting[0]).receiveResult((Intent) waiting[1], Activity.RESULT_OK,
                new Intent().setData(new Uri.Builder().scheme("content").authority(Documents.AUTHORITY).path(file.getAbsolutePath()).build()));
    }

    /** The phone's documents provider: a picked file's name, size and bytes. */
    public static class Documents extends ContentProvider {
        static final String AUTHORITY = "phone.documents";

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // A single row: the file's name and its length in bytes, which File.length gives as 0
            // for a missing file.
            cursor.addRow(new Object[]{new File(uri.getPath()).getName(), new File(uri.getPath()).length()});
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only; a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * No MIME type is given, and insert, delete and update change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Hands a push message with that data to the app's messaging service, as the phone does. */
    public void push(String... pairs) {
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        for (String pair : pairs) {
            String[] kv = pair.split("=", 2);
            // A pair without "=" maps its key to an empty string; a repeated key replaces the
            // earlier value but keeps its place in the order.
            data.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        // A new service instance for each message, created through its lifecycle before the
        // message is delivered.
        Robolectric.setupService(TWRInstanceIDListenerService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Taps the newest notification the app posted. */
    public void notification() throws Exception {
        List<Notification> all = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification in the manager's list is taken as the newest; with none posted,
        // the lookup throws.
        PendingIntent tap = all.get(all.size() - 1).contentIntent;
        // Each intent the pending intent holds is opened as if the app had started it, in their
        // saved order.
        for (Intent intent : shadowOf(tap).getSavedIntents()) open(intent);
    }

    /** Saves a picture of the screen (real pixels only under Robolectric's native graphics). */
    public void shot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        // At least 1 × 1, because a window that has not been laid out has zero size and
        // createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        // The dialog's window is drawn over the activity's, starting at the canvas origin.
        if (dialog != null) dialog.getWindow().getDecorView().draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    // ---- what the screen shows

    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        if (activity == null) return "no activity\n";
        // The app's package prefix is dropped, so a name prints as
        // ".rooms.activity.SeatDetailActivity".
        out.append("activity: ").append(activity.getClass().getName().replace("re.touchwa.icatt", "")).append('\n');
        // The action bar's title when the activity has one, else the activity's own title.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        out.append("title: ").append(title).append('\n');
        tree(activity.getWindow().getDecorView(), 0, out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog:\n");
            tree(dialog.getWindow().getDecorView(), 1, out);
        }
        if (mLastSnackbar != null) out.append("last snackbar: ").append(mLastSnackbar).append('\n');
        // Robolectric keeps the text of the latest toast shown, so it stays on every screen until
        // another toast replaces it.
        if (ShadowToast.getTextOfLatestToast() != null) out.append("last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (String outside : mOutside) out.append(outside).append('\n');
        // Notes are printed once: each screen lists only what happened since the one before.
        mOutside.clear();
        return out.toString();
    }

    private void tree(View view, int depth, StringBuilder out) {
        if (!shown(view)) return;
        // Only views with a positive id get a name, and entryName gives null for ids with no
        // resource entry.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? entryName(view.getId()) : null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // A web view is a view group too, but what it shows is its page.
        boolean shown = !(view instanceof ViewGroup) || id != null || view instanceof WebView;
        if (shown) {
            StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) line.append(" #").append(id);
            if (text != null && text.length() > 0) line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            else if (view instanceof EditText && ((EditText) view).getHint() != null) line.append(" hint=\"").append(((EditText) view).getHint()).append('"');
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
            if (view instanceof Checkable && ((Checkable) view).isChecked()) line.append(" [checked]");
            if (!view.isEnabled()) line.append(" [disabled]");
            if (view.isSelected()) line.append(" [selected]");
            out.append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tree(group.getChildAt(i), shown ? depth + 1 : depth, out);
        }
    }

    // ---- helpers

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        // The dialog's window goes first, so find() matches what lies on top.
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The newest dialog showing over the foreground activity (others went with their activity). */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
            // A dialog counts only while it is showing and its context, unwrapped through
            // ContextWrappers down to an activity, is the current activity.
            if (dialogs.get(i).isShowing() && context == current()) return dialogs.get(i);
        }
        return null;
    }

    private int id(String name) {
        int id = mApp.getResources().getIdentifier(name, "id", mApp.getPackageName());
        // getIdentifier gives 0 when the name is not one of the app's ids; the platform's ids
        // under "android" are tried next.
        return id != 0 ? id : mApp.getResources().getIdentifier(name, "id", "android");
    }

    private String entryName(int id) {
        try {
            // Views with generated ids have no resource entry, and that exception means no name.
            return mApp.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** Visible, and not a page of a pager that is scrolled away. */
    private static boolean shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (!(view.getParent() instanceof ViewPager)) return true;
        ViewPager pager = (ViewPager) view.getParent();
        // The page's left edge on screen; a page counts as shown when any part of it overlaps
        // 0..width. With width 360 and scroll 360, the page at 360 gets left 0 and shows, and the
        // page at 0 gets left -360 and does not.
        int left = view.getLeft() - pager.getScrollX();
        // A pager that has not been measured shows all its pages.
        return pager.getWidth() == 0 || (left > -view.getWidth() && left < pager.getWidth());
    }

    /**
     * The children in search order: where they may lie on top of one another (a drawer over the
     * content), the topmost first; in rows, lists and columns, in reading order.
     */
    private static List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
        // In the other groups, such as frames and drawers, later children lie on top, so the list
        // is reversed to search the top first.
        if (!(group instanceof LinearLayout || group instanceof AdapterView || group instanceof RecyclerView)) Collections.reverse(children);
        return children;
    }

    private View findById(View root, String name) {
        if (!shown(root)) return null;
        if (root.getId() > 0 && name.equals(entryName(root.getId()))) return root;
        if (root instanceof ViewGroup) {
            for (View child : children((ViewGroup) root)) {
                View found = findById(child, name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findByText(View root, String text) {
        if (!shown(root)) return null;
        // The text is trimmed and compared ignoring case, so "tap save" matches a button that
        // shows "Save ".
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equalsIgnoreCase(text)) return root;
        if (root instanceof ViewGroup) {
            for (View child : children((ViewGroup) root)) {
                View found = findByText(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText firstEditText(View root) {
        // Depth first in child order, with no check for visibility.
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- storage kept between runs

    private void restoreStorage() throws Exception {
        // The app's data folder under Robolectric, where its SharedPreferences files are kept.
        File prefs = new File(mApp.getDataDir(), "shared_prefs");
        File[] saved = STORAGE.listFiles();
        // On the first run nothing is saved yet, and the app starts with no preferences.
        if (saved == null) return;
        prefs.mkdirs();
        // Called before launch(), so the app's first reads already see the saved files.
        for (File file : saved) Files.copy(file.toPath(), new File(prefs, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void saveStorage() throws Exception {
        // Waits for writes queued by SharedPreferences.apply() to reach disk before the files are
        // copied.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        File[] prefs = new File(mApp.getDataDir(), "shared_prefs").listFiles();
        STORAGE.mkdirs();
        // Old copies are deleted first, so a preference file the app removed does not come back
        // next run.
        for (File old : STORAGE.listFiles()) old.delete();
        if (prefs == null) return;
        for (File file : prefs) Files.copy(file.toPath(), new File(STORAGE, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- the start command

    public static void main(String[] args) {
        // Runs Console as a JUnit test, so that Robolectric's runner sets up the Android
        // environment for it.
        org.junit.runner.Result result = new JUnitCore().run(Console.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start: the campus server stand-in, then the app, then commands from standard input. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Console {
        @Test
        public void run() throws Exception {
            // The server keeps its data between runs too, as a real one does.
            File serverData = new File("target/phone/campus-data.json");
            // Starts from the data a previous run saved when there is some, else from the server's
            // own starting data.
            CampusServer server = serverData.exists() ? CampusServer.start(serverData) : CampusServer.start();
            Phone phone = new Phone();
            // Preferences are restored before launch, so the app starts with them.
            phone.restoreStorage();
            phone.launch();
            System.out.println("campus server stand-in at " + server.address());
            System.out.print(phone.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("> " + line);
                try {
                    // An error in one command is printed and the session goes on; the screen is
                    // still printed after it.
                    if (!phone.run(line)) break;
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                System.out.print(phone.screen());
            }
            // Reached when standard input ends or a "quit" line arrives.
            phone.saveStorage();
            server.save(serverData);
            server.stop();
        }
    }
}
