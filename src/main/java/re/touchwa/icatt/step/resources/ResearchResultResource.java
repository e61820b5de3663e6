/*
 * Immutable outcome of running a research, pairing the found ads with the parameters that produced
 * them so observers can show a result against its query.
 */
package re.touchwa.icatt.step.resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.models.ResearchParams;

public class ResearchResultResource {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    @Nullable
    public final ArrayList<Ad> data;
    /**
     * Kept with the ads so observers know which query a result belongs to; null except in success.
     */
    @Nullable
    public final ResearchParams params;
    @Nullable
    public final String message;

    private ResearchResultResource(Status status, @Nullable ArrayList<Ad> data, @Nullable ResearchParams params, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.params = params;
        this.message = message;
    }

    public static ResearchResultResource success(@NonNull ArrayList<Ad> data, @NonNull ResearchParams params) {
        return new ResearchResultResource(Status.SUCCESS, data, params, null);
    }

    public static ResearchResultResource error(@Nullable String msg ) {
        return new ResearchResultResource(Status.ERROR, null, null, msg);
    }

    /**
     * Loading and error leave both data and params null, so observers must check status before
     * reading either.
     */
    public static ResearchResultResource loading() {
        return new ResearchResultResource(Status.LOADING, null, null, null);
    }
}
