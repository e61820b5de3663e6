package re.touchwa.icatt.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs onRun on a background thread and hands its result to onSuccess on the main thread. When
 * onRun throws, or the activity is finishing by the time the result is ready, onCancel runs
 * instead.
 */
public abstract class SimpleBackgroundTask<T> {

    private final Activity mActivity;

    public SimpleBackgroundTask(Activity activity) {
        mActivity = activity;
    }

    protected abstract T onRun();

    protected void onSuccess(T result) {
    }

    protected void onCancel() {
    }

    public void execute() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result;
            try {
                result = onRun();
            } catch (Exception e) {
                mainHandler.post(this::onCancel);
                return;
            }
            mainHandler.post(() -> {
                if (mActivity != null && mActivity.isFinishing()) {
                    onCancel();
                } else {
                    onSuccess(result);
                }
            });
        }).start();
    }
}
