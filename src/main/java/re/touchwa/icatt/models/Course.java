/*
 * Builds a course record from a JSON object, copying its scalar fields, the nested detail and
 * registration objects, and its teachers. Every field first gets a default and is then overwritten
 * from the response. As a result, fields read from missing keys end up with the opt defaults: an
 * empty string, 0 or false. The whole response is also kept as a string in jsonObject.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Corsi.
 */
public class Course
        implements Serializable
{
    public String codice;
    public String codiceInsPadre;
    public String codiceInsPadrePrec;
    public String codiceInsPadreIscrizioneAppello;
    public String nome;
    public int annoCorso;
    public int annoAccademicoFrequenza;
    public int annoAccademicoEsame;
    public boolean preferito;
    public String origine;
    public boolean iscrittoAppello;
    public ArrayList<Teacher> teachers;
    public CourseDetail courseDetail;
    public boolean flagStampStatino;
    public int annoFrequenzaIscrizAppello;
    public String codiceCorsoDiLaurea;
    public String descrizioneCorsoDiLaurea;
    public int sessione;
    public boolean iscrivibile;
    public String flagIntegrazione;
    public String jsonObject;
    public CourseRegistration courseRegistration;
    public String codiceSedeInsegnamento;

    // modalita svolgimento dell'insegnamento, che dipende dell'utente medesimo
    public String modSvolgimentoScelta;
    /**
     * This is read with optInt below, so a missing key gives 0 rather than the -1 default.
     */
    public int modAppPresRemoto; // 1 se valutazione in presenza 0 se remota

    public String selfDeclarationText;
    public String selfDeclarationCode;

    public boolean iscrizioneAperta;

    public Course (JSONObject response) {
        codice = "";
        codiceInsPadre = "";
        codiceInsPadrePrec = "";
        codiceInsPadreIscrizioneAppello = "";
        nome = "";
        annoCorso = 0;
        annoAccademicoFrequenza = 0;
        annoAccademicoEsame = 0;
        preferito = false;
        origine = "";
        iscrittoAppello = false;
        // teachers is always a non-null list, possibly empty, so callers can iterate without a
        // check.
        teachers = new ArrayList<>();
        courseDetail = null;
        flagStampStatino = false;
        annoFrequenzaIscrizAppello = 0;
        codiceCorsoDiLaurea = "";
        descrizioneCorsoDiLaurea = "";
        sessione = 0;
        iscrivibile = false;
        flagIntegrazione = "";
        jsonObject = "";
        courseRegistration = null;
        codiceSedeInsegnamento = "";
        modSvolgimentoScelta = "";
        modAppPresRemoto = -1;
        selfDeclarationText = "";
        selfDeclarationCode = "";
        iscrizioneAperta=false;

        codice = response.optString("codice");
        codiceInsPadre = response.optString("codiceInsPadre");
        codiceInsPadrePrec = response.optString("codiceInsPadrePrec");
        codiceInsPadreIscrizioneAppello = response.optString("codiceInsPadreIscrizioneAppello");
        nome = response.optString("nome");
        // annoCorso is the value that Career.getCoursesByYearAndTeacher compares against the
        // requested year.
        annoCorso = response.optInt("annoCorso");
        annoAccademicoFrequenza = response.optInt("annoAccademicoFrequenza");
        annoAccademicoEsame = response.optInt("annoAccademicoEsame");
        preferito = response.optBoolean("preferito");
        origine = response.optString("origine");
        iscrittoAppello = response.optBoolean("iscrittoAppello");
        // courseDetail stays null unless dettaglio is a JSON object, so callers must check it.
        if (response.optJSONObject("dettaglio") != null) {
            courseDetail = new CourseDetail(response.optJSONObject("dettaglio"));
        }
        flagStampStatino = response.optBoolean("flagStampStatino");
        annoFrequenzaIscrizAppello = response.optInt("annoFrequenzaIscrizAppello");
        codiceCorsoDiLaurea = response.optString("codiceCorsoDiLaurea");
        descrizioneCorsoDiLaurea = response.optString("descrizioneCorsoDiLaurea");
        sessione = response.optInt("sessione");
        iscrivibile = response.optBoolean("iscrivibile");
        // replace strips the text null, so a value sent as "null" becomes empty; it also removes
        // that substring anywhere else in the value.
        flagIntegrazione = response.optString("flagIntegrazione").replace("null", "");
        modSvolgimentoScelta = response.optString("modSvolgimentoScelta");
        modAppPresRemoto = response.optInt("modAppPresRemoto");
        selfDeclarationText = response.optString("autocertificazioneText");
        iscrizioneAperta = response.optBoolean("iscrizioneAperta");

        Teacher teacher;
        // docenti may be a single object or an array. In both cases a teacher whose codice is "-1"
        // is left out, and any other type leaves teachers empty.
        if (response.opt("docenti") instanceof JSONObject) {
            teacher = new Teacher(response.optJSONObject("docenti"));
            if (!teacher.codice.equals("-1")) {
                teachers.add(teacher);
            }
        } else if (response.opt("docenti") instanceof JSONArray) {
            JSONArray JSONArrayTeachers = response.optJSONArray("docenti");
            for (int i = 0; i < JSONArrayTeachers.length(); i++) {
                teacher = new Teacher(JSONArrayTeachers.optJSONObject(i));
                if (!teacher.codice.equals("-1")) {
                    teachers.add(teacher);
                }
            }
        }

        JSONObject jsonObjectRegistration = response.optJSONObject("iscrizione");
        // courseRegistration stays null unless iscrizione is a JSON object.
        if (jsonObjectRegistration != null) {
            courseRegistration = new CourseRegistration(jsonObjectRegistration);
        }

        // Strips the text null in the same way as flagIntegrazione.
        codiceSedeInsegnamento = response.optString("codiceSedeInsegnamento").replace("null", "");

        // Keeps the whole response as a String, so the original data travels with this
        // Serializable object.
        jsonObject = response.toString();
    }
}
