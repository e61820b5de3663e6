/*
 * Finds coordinates for a list of Accommodation objects away from the calling thread and hands the
 * result to a closure. run wraps Toolkit.getLatLngForAccommodations in a SimpleBackgroundTask tied
 * to the currently active activity. onRun does the lookup, onSuccess passes the returned list to
 * the closure, and onCancel passes null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import java.util.ArrayList;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.models.Accommodation;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SimpleBackgroundTask;
import re.touchwa.icatt.util.Toolkit;

/**
 * This class performs an asynchronous request to retrieve list coordinates.
 **/

public class TWRLocationRequest extends TWRBaseRequest {

    public TWRLocationRequest(Context context) {
        super(context);
        mTag = "TWRLocationRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {

        super.run(closure, params);

        new SimpleBackgroundTask<ArrayList<Accommodation>>(TWRApplicationBase.getActiveActivity()) {

            @Override
            protected ArrayList<Accommodation> onRun() {

                // params[0] must be an ArrayList of Accommodation. The cast checks only that it is
                // an ArrayList; the element type is not checked at runtime.
                ArrayList<Accommodation> accommodations = (ArrayList<Accommodation>) params[0];
                // The lookup uses the request's own context, not the activity the task was built
                // with.
                return Toolkit.getLatLngForAccommodations(TWRLocationRequest.this.mContext, accommodations);
            }

            @Override
            protected void onSuccess(ArrayList<Accommodation> accommodations) {
                closure.exec(accommodations);
            }

            @Override
            protected void onCancel() {
                // Cancellation and a missing result look the same to the closure: both arrive as
                // null.
                closure.exec(null);
            }
        }.execute();

    }
}
