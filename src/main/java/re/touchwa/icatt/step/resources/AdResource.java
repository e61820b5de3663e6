/*
 * Immutable state of an ad list, built through factories: success has no message, error keeps a
 * message and any list passed in, and loading may carry the list already shown.
 */
package re.touchwa.icatt.step.resources;

import java.util.ArrayList;

import re.touchwa.icatt.models.Ad;

public class AdResource {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;

    /**
     * May be null; each factory stores the caller's list reference as given.
     */
    public final ArrayList<Ad> data;

    public final String message;

    private AdResource(Status status, ArrayList<Ad> data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static AdResource success(ArrayList<Ad> data) {
        return new AdResource(Status.SUCCESS, data, null);
    }

    public static AdResource error(String msg, ArrayList<Ad> data) {
        return new AdResource(Status.ERROR, data, msg);
    }

    public static AdResource loading(ArrayList<Ad> data) {
        return new AdResource(Status.LOADING, data, null);
    }
}
