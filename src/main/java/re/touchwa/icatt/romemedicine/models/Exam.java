/*
 * Parses one exam record from a JSON object into public fields that follow the sample above, and
 * can attach the teachers for that exam. decorateTeachers replaces the teachers list with Teacher
 * objects built from a JSON array. Each of those teachers points back to this Exam through its
 * exam field, so teacher-level code can reach the exam it belongs to. Because that back-reference
 * is an ordinary field, serializing the exam also serializes its teachers, and the reverse holds
 * as well.
 */
package re.touchwa.icatt.romemedicine.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
{"insegnamento":"30002","descrizione_insegnamento":"APPARATO LOCOMOTORE","sostenuto":"S","anno_accademico":"2017","anno_corso":"2","flag_piano":"S","tipo_frequenza":"PARZIALI","crediti_formativi":"5","ammissione_esame":"","voto":"21/18","nuovo_insegnamento":"","nuova_descrizione_insegnamento":"","nuovo_insegnamento_prec":"","nuova_descrizione_insegnamento_prec":"","iscr_ult_appello":"3","docenteEsame":"COGNOME NOME","propedeuticita":"Archivio2Exam","irregolarita":"Archivio2Exam","altriErrori":"Archivio2Exam","appelloId":"164"}
*/
public class Exam implements Serializable {
    public String insegnamento = "";
    public String descrizione_insegnamento = "";
    public String sostenuto = "";
    /**
     * optInt turns a numeric string such as "2017" into 2017, and gives 0 when the key is missing
     * or the value is not numeric.
     */
    public int anno_accademico = 0;
    public int anno_corso = 0;
    public String flag_piano = "";
    public String tipo_frequenza = "";
    public String crediti_formativi = "";
    public String ammissione_esame = "";
    public String voto = "";
    public String nuovo_insegnamento = "";
    public String nuova_descrizione_insegnamento = "";
    public String nuovo_insegnamento_prec = "";
    public String nuova_descrizione_insegnamento_prec = "";
    public String iscr_ult_appello = "";
    public String docenteEsame = "";
    public String propedeuticita = "";
    public String irregolarita = "";
    public String altriErrori = "";
    public String appelloId = "";

    public ArrayList<Teacher> teachers = new ArrayList<>();

    /**
     * A missing key yields "" from optString and 0 from optInt, so every field initializer is
     * overwritten, whatever keys the object holds.
     */
    public Exam(JSONObject obj) {
        insegnamento = obj.optString("insegnamento");
        descrizione_insegnamento = obj.optString("descrizione_insegnamento");
        sostenuto = obj.optString("sostenuto");
        anno_accademico = obj.optInt("anno_accademico");
        anno_corso = obj.optInt("anno_corso");
        flag_piano = obj.optString("flag_piano");
        tipo_frequenza = obj.optString("tipo_frequenza");
        crediti_formativi = obj.optString("crediti_formativi");
        ammissione_esame = obj.optString("ammissione_esame");
        voto = obj.optString("voto");
        nuovo_insegnamento = obj.optString("nuovo_insegnamento");
        nuova_descrizione_insegnamento = obj.optString("nuova_descrizione_insegnamento");
        nuovo_insegnamento_prec = obj.optString("nuovo_insegnamento_prec");
        nuova_descrizione_insegnamento_prec = obj.optString("nuova_descrizione_insegnamento_prec");
        iscr_ult_appello = obj.optString("iscr_ult_appello");
        docenteEsame = obj.optString("docenteEsame");
        propedeuticita = obj.optString("propedeuticita");
        irregolarita = obj.optString("irregolarita");
        altriErrori = obj.optString("altriErrori");
        appelloId = obj.optString("appelloId");
        // When no replacement code is given, both replacement codes fall back to insegnamento. For
        // example, insegnamento "30002" with an empty nuovo_insegnamento makes nuovo_insegnamento
        // "30002", so readers can use the new code without checking it for emptiness.
        if (TextUtils.isEmpty(nuovo_insegnamento)) nuovo_insegnamento = insegnamento;
        if (TextUtils.isEmpty(nuovo_insegnamento_prec)) nuovo_insegnamento_prec = insegnamento;
    }

    /**
     * Clears the list first, so calling this again replaces the teachers instead of appending to
     * them.
     */
    public void decorateTeachers(JSONArray array) {
        teachers.clear();
        for (int i=0; i<array.length(); i++) {
            Teacher t = new Teacher(array.optJSONObject(i));
            // Sets the back-reference before adding, so every teacher in the list knows its exam.
            t.exam = this;
            teachers.add(t);
        }
    }
}
