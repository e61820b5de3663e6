/*
 * Names a class to start, with an optional extras Bundle and optional flags; both stay null unless
 * set, and no constructor sets the flags.
 */
package re.touchwa.icatt.commons.events;

import android.os.Bundle;

public class IntentEvent {

    public String className;
    public Bundle bundle = null;
    public Integer flags = null;

    public IntentEvent(String className){
        super();
        this.className = className;
    }

    public IntentEvent(String className, Bundle bundle){
        super();
        this.className = className;
        this.bundle = bundle;
    }

}
