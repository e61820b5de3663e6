/*
 * An event type with no data; its class alone is the signal.
 */
package re.touchwa.icatt.commons.events;

public class GoToDashboard {
    public GoToDashboard() {
        super();
    }
}
