package re.touchwa.icatt.models;

import org.json.JSONObject;

/**
 * Evento lezione con partecipazione.
 */
public class CalendarEventParticipation
        extends CalendarEvent
{
    public boolean presenza; // (0-non ha partecipato o non era ancora stato messo in presenza, 1-ha partecipato o è stato messo in presenza)
    public Integer statoPresenza; // (1-non ha partecipato o non era ancora stato messo in presenza, 2-ha partecipato o è stato messo in presenza, 3-ha partecipato via video, non in aula)

    public CalendarEventParticipation () {
        presenza = false;
        statoPresenza= -1;
    }

    public CalendarEventParticipation (JSONObject json) {
        super(json);
        presenza = false;
        statoPresenza  = -1;

        // Both fields keep their defaults (false, -1) when a key is absent. FLAG_PRESENZA counts
        // as present only when it equals 1.
        if (json.has("FLAG_PRESENZA")) {
            presenza = (json.optInt("FLAG_PRESENZA") == 1);
        }

        // optInt yields 0 for a non-numeric value, so a present but unparseable STATO_PRESENZA
        // becomes 0 rather than -1.
        if (json.has("STATO_PRESENZA")) {
            statoPresenza = json.optInt("STATO_PRESENZA");
        }

    }


    public int getStatoPresenza() {
        return statoPresenza;
    }


}
