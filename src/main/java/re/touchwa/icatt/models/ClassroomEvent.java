/*
 * Extends a calendar event with the classroom code and description read from COD_AULA and
 * DES_AULA, which are empty when absent.
 */
package re.touchwa.icatt.models;

import org.json.JSONObject;

/**
 * Eventi delle aule.
 */
public class ClassroomEvent
        extends CalendarEvent
{
    public String codAula = "";
    public String desAula = "";


    public ClassroomEvent(JSONObject json) {
        super(json);
        codAula = json.optString("COD_AULA");
        desAula = json.optString("DES_AULA");
    }
}
