/*
 * Supplies the base class's exception hook: the stack trace is logged under the context's class
 * name and the exception is recorded with Firebase Crashlytics.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class TWRExamModeUpdateRequest extends TWRExamModeUpdateRequestBase {

    public TWRExamModeUpdateRequest(Context context) {
        super(context);
    }

    @Override
    void traceException(Exception e) {
        Log.e(this.mContext.getClass().getCanonicalName(), ExceptionUtils.getStackTrace(e));
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
