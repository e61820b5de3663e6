/*
 * Immutable snapshot of the ad-detail screen state, built only through three factories that fix
 * which fields are filled: success carries the ad plus its flags, error carries a message and
 * optionally the ad, and loading carries an optional ad.
 */
package re.touchwa.icatt.step.resources;

import re.touchwa.icatt.models.Ad;

public class AdDetailResource {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    public final Ad data;
    public final String message;
    /**
     * Null in the error and loading states, and also null in success when the caller passes null.
     */
    public final Boolean isItalian;
    public final Boolean isPreferred;
    /**
     * True only when a success call asks for it; error and loading always set it false.
     */
    public final boolean shouldShowFeedback;

    private AdDetailResource(Status status, Ad data, String message, Boolean isItalian, Boolean isPreferred, boolean shouldShowFeedback) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.isItalian = isItalian;
        this.isPreferred = isPreferred;
        this.shouldShowFeedback = shouldShowFeedback;
    }

    public static AdDetailResource success(Ad data, Boolean isItalian, boolean isPreferred, boolean shouldShowFeedback) {
        return new AdDetailResource(Status.SUCCESS, data, null, isItalian, isPreferred, shouldShowFeedback);
    }

    public static AdDetailResource error(String msg, Ad data) {
        return new AdDetailResource(Status.ERROR, data, msg, null, null, false);
    }

    public static AdDetailResource loading(Ad data) {
        return new AdDetailResource(Status.LOADING, data, null, null, null, false);
    }
}
