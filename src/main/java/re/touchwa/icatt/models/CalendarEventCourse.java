/*
 * Extends CalendarEvent with course fields read from the same JSON object. These cover the
 * teaching unit, teaching, integrated course, teacher, room and edition, the appello type and
 * partitioning, and a list of CourseDetail.TeachingUnit. The parent constructor runs first, so the
 * shared date, time and flag fields and parsedDate are set before these. The empty constructor
 * leaves every field at its initializer.
 */
package re.touchwa.icatt.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarEventCourse extends CalendarEvent {

    public String codUnitaDidattica = "";
    public String descUnitaDidattica = "";
    public String codInsegnamento = "";
    public String descInsegnamento = "";
    public String codCorsoIntegrato = "";
    public String descCorsoIntegrato = "";
    public String codDocente = "";
    public String descDocente = "";
    public String codAula = "";
    public String descAula = "";
    public int idEdizione = -1;
    public String descTipoAppello = "";
    public String codTipoAppello = "";
    public String partizionamantoAppello = "";
    public String modSvolgimentoScelta = "";
    public int flgPresRemoto = 0;
    /**
     * Initialized at declaration, so it is an empty list rather than null, even after the
     * no-argument constructor.
     */
    public ArrayList<CourseDetail.TeachingUnit> teachingUnits = new ArrayList<>();


    public CalendarEventCourse() {
    }

    // Constructor
    public CalendarEventCourse(JSONObject jObject) {
        // Must come first, and it also computes parsedDate from DATA_EVENTO.
        super(jObject);
        this.codUnitaDidattica = jObject.optString("COD_UNITA_DIDATTICA");
        // Several description fields read keys whose names differ from the field names, such as
        // NOM_UNITA_DIDATTICA and COG_NOM_DOCENTE.
        this.descUnitaDidattica = jObject.optString("NOM_UNITA_DIDATTICA");
        this.codInsegnamento = jObject.optString("COD_INSEGNAMENTO");
        this.descInsegnamento = jObject.optString("DES_INSEGNAMENTO");
        this.codCorsoIntegrato = jObject.optString("COD_CORSO_INTEGRATO");
        this.descCorsoIntegrato = jObject.optString("DES_CORSO_INTEGRATO");
        this.codDocente = jObject.optString("COD_DOCENTE");
        this.descDocente = jObject.optString("COG_NOM_DOCENTE");
        this.codAula = jObject.optString("COD_AULA");
        this.descAula = jObject.optString("DES_AULA");
        // Unlike the other ints, a missing ID_EDIZIONE keeps -1 through the explicit fallback. A
        // missing FLG_PRES_REMOTO gives 0.
        this.idEdizione = jObject.optInt("ID_EDIZIONE", -1);
        this.descTipoAppello = jObject.optString("DES_TIPO_APPELLO");
        this.codTipoAppello = jObject.optString("COD_TIPO_APPELLO");
        this.partizionamantoAppello = jObject.optString("PARTIZIONAMENTO_APPELLO");
        this.modSvolgimentoScelta = jObject.optString("MOD_SVOLGIMENTO_SCELTA");
        this.flgPresRemoto = jObject.optInt("FLG_PRES_REMOTO");




        // Adding Teaching Units
        // Parsing can lead to a CourseDetail.TeachingUnit or an Array of CourseDetail.TeachingUnit

        this.teachingUnits.clear();
        // A missing key, or a value that is neither an object nor an array, matches neither branch
        // and leaves the list empty.
        Object teachingObject = jObject.opt("UNITA_DIDATTICHE");

        if (teachingObject instanceof JSONObject) {
            JSONObject unityJsonObj = (JSONObject) teachingObject;
            CourseDetail.TeachingUnit teachingUnit = new CourseDetail.TeachingUnit(unityJsonObj);
            this.teachingUnits.add(teachingUnit);
        }
        else if (teachingObject instanceof JSONArray) {
            JSONArray unityJsonArray = (JSONArray) teachingObject;
            for (int i=0; i < unityJsonArray.length(); i++) {
                // optJSONObject gives null for a non-object element, and that null is passed to
                // the TeachingUnit constructor unchanged.
                JSONObject unityJsonObj = unityJsonArray.optJSONObject(i);
                CourseDetail.TeachingUnit teachingUnit = new CourseDetail.TeachingUnit(unityJsonObj);
                this.teachingUnits.add(teachingUnit);
            }
        }



    }

}
