/*
 * Reads one year entry from JSON; a missing anno gives 0, not -1, and a missing visibilita gives
 * false.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

public class CourseYear implements Serializable{

    public int year = -1;
    // true quando l'anno è visibile
    public boolean visibility = false;

    public CourseYear(JSONObject json) {
        year = json.optInt("anno");
        visibility = json.optBoolean("visibilita");
    }

}
