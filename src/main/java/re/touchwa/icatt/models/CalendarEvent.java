/*
 * Parses one calendar entry from a JSON object with upper-case keys. It reads the event date,
 * start and end time strings, flags sent as integers, and a room-calendar id. It also derives a
 * display date from the event date. CalendarEventCourse builds on it, and that subclass's
 * no-argument constructor goes through the empty constructor here.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

import re.touchwa.icatt.util.Utils;

public class CalendarEvent implements Serializable {

    public String dataEvento = "";
    public String oraInizio = "";
    public String oraFine = "";
    public boolean appello = false;
    public boolean aulaStudio = false;
    public boolean cambioAula = false;
    public boolean esercitazione = false;
    public boolean preferito = false;
    public boolean primaScelta = false;
    public boolean sospensione = false;
    public boolean straordinario = false;
    /**
     * Starts at -1, but the JSON constructor replaces it through optInt, which gives 0 rather than
     * -1 when the key is absent.
     */
    public int idCalendarioAula = -1;


    // This field has not to do with the source
    public String parsedDate = "";


    public CalendarEvent(){
        // Null constructor used by CalendarEventCourse
    }

    // Constructor
    public CalendarEvent(JSONObject jObject) {
        this.dataEvento = jObject.optString("DATA_EVENTO");
        this.oraInizio = jObject.optString("ORA_INIZIO");
        this.oraFine = jObject.optString("ORA_FINE");
        // Only the integer 1 counts as true. A 0, any other number or a missing key gives false.
        this.appello = jObject.optInt("FLAG_APPELLO") == 1;
        this.aulaStudio = jObject.optInt("FLAG_AULA_STUDIO") == 1;
        this.cambioAula = jObject.optInt("FLAG_CAMBIOAULA") == 1;
        this.esercitazione = jObject.optInt("FLAG_ESERCITAZIONE") == 1;
        this.preferito = jObject.optInt("FLAG_PREFERITO") == 1;
        this.primaScelta = jObject.optInt("FLAG_PRIMA_SCELTA") == 1;
        this.sospensione = jObject.optInt("FLAG_SOSPENSIONE") == 1;
        this.straordinario = jObject.optInt("FLAG_STRAORDINARIO") == 1;
        this.idCalendarioAula = jObject.optInt("ID_CALENDARIO_AULA");
        // Reads dataEvento with the pattern dd/MM/yyyy, then formats the inner result's getTime()
        // value with the pattern dd EEE, which gives a day number followed by a short weekday
        // name.
        this.parsedDate = Utils.parseDateTimeFromFormat(Utils.parseDateTimeFromFormat(this.dataEvento, "dd/MM/yyyy").getTime(), "dd EEE");

    }

}
