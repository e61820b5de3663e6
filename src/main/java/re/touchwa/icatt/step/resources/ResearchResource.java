/*
 * Immutable result of loading saved researches, created only through three factories so each
 * status has a fixed shape.
 */
package re.touchwa.icatt.step.resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import re.touchwa.icatt.models.Research;

public class ResearchResource {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    /**
     * Non-null only in the success state; error and loading always set it to null.
     */
    @Nullable
    public final ArrayList<Research> data;
    /**
     * Set only by error, and may still be null there.
     */
    @Nullable
    public final String message;

    private ResearchResource(Status status, @Nullable ArrayList<Research> data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static ResearchResource success(@NonNull ArrayList<Research> data) {
        return new ResearchResource(Status.SUCCESS, data, null);
    }

    public static ResearchResource error(@Nullable String msg ) {
        return new ResearchResource(Status.ERROR, null, msg);
    }

    public static ResearchResource loading() {
        return new ResearchResource(Status.LOADING, null, null);
    }
}
