/*
 * Carries a list of RequestCategory objects as an event payload; the constructor replaces the
 * default empty list with the one given.
 */
package re.touchwa.icatt.warning.events;

import java.util.ArrayList;

import re.touchwa.icatt.models.RequestCategory;

public class RequestInfoEvent {
    public ArrayList<RequestCategory> categories = new ArrayList<>();

    public RequestInfoEvent(ArrayList<RequestCategory> inputs) {
        categories = inputs;
    }
}
