/*
 * Holds one course offer from a search response as public fields, filled from a JSON object and
 * carried between screens as a Serializable. Each field starts at a default, and the constructor
 * overwrites every one of them from the JSON key of the same name.
 */
package re.touchwa.icatt.course.models;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One course offer found by the free course search (an entry of RECORD_OFFERTA). Serializable, as
 * the results travel in bundles.
 */
public class CourseSearch implements Serializable {

    public boolean abilitato = false;
    public String codInsegnamento = "";
    public String insegnamento = "";
    public String annoAccademico = "";
    public String tipo = "";
    public String docDocente = "";
    public String nomeDocente = "";
    public String cognomeDocente = "";
    public String codiceCorsoLaurea = "";
    public String descrizioneCorsoLaurea = "";

    public CourseSearch(JSONObject json) {
        // A missing key gives false here and an empty string on the lines below, so this
        // constructor never leaves a field null.
        this.abilitato = json.optBoolean("abilitato", false);
        this.codInsegnamento = json.optString("codInsegnamento");
        this.insegnamento = json.optString("insegnamento");
        this.annoAccademico = json.optString("annoAccademico");
        this.tipo = json.optString("tipo");
        this.docDocente = json.optString("docDocente");
        this.nomeDocente = json.optString("nomeDocente");
        this.cognomeDocente = json.optString("cognomeDocente");
        this.codiceCorsoLaurea = json.optString("codiceCorsoLaurea");
        this.descrizioneCorsoLaurea = json.optString("descrizioneCorsoLaurea");
    }
}
