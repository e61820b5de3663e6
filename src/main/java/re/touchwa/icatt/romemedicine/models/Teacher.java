package re.touchwa.icatt.romemedicine.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.customclasses.TWRArrayList;

/*
{"nome":"NOME","cognome":"COGNOME","codiceDocente":"CODICEDOCENTE","codPadre":"104.302.453","frazionamento":"1","descrAgg":" ","codiceInsegnamento":"ANTEP1S20619999","descrizioneInsegnamento":"ANATOMIA UMANA (I° MOD)","descrizioneCanale":"GRUPPO DOCENZA 30002","flagPreferito":"S","tipoOrario":"FR","annoAccademico":"2017","idLezione":"381671","idEdizione":"13032"}
*/
public class Teacher implements Serializable {
    /**
     * Base fields come from the constructor's JSON. The TWRArrayList fields are filled later by
     * the decorate methods, each of which replaces only its own list.
     */
    public String nome = "";
    public String cognome = "";
    public String codiceDocente = "";
    public String codPadre = "";
    public int frazionamento = 0;
    public String descrAgg = "";
    public String tipoOrario = "";
    public int annoAccademico = 0;
    public String email = "";
    public String telefono_1 = "";
    public String telefono_2 = "";
    public String ricevimento = "";  // "Lunedi', mercoledi' e venerdi': 15.00-16.00"

    public String codiceInsegnamento = "";
    public String descrizioneInsegnamento = "";
    public String descrizioneCanale = "";
    public boolean flagPreferito = false;
    /**
     * The -1 defaults never survive, because the constructor always assigns optInt, which gives 0
     * for a missing key.
     */
    public int idLezione = -1;
    public int idEdizione = -1;

    // extra strutture dati
    public TWRArrayList<TimeLesson> timeLessons;
    public TWRArrayList<TimeLesson> timeExercises;
    public TWRArrayList<TimeAppeal> timeAppeals;
    public TWRArrayList<Warning> roomChanges;
    public TWRArrayList<Warning> postponed;
    public TWRArrayList<Warning> extraClasses;

    public Exam exam;

    public Teacher(JSONObject obj) {
        // Lists are created before any parsing, so the decorate methods and getWarningCount never
        // meet null.
        timeLessons = new TWRArrayList<TimeLesson>();
        timeExercises = new TWRArrayList<TimeLesson>();
        timeAppeals = new TWRArrayList<TimeAppeal>();
        roomChanges = new TWRArrayList<Warning>();
        postponed = new TWRArrayList<Warning>();
        extraClasses = new TWRArrayList<Warning>();

        this.nome = obj.optString("nome");
        this.cognome = obj.optString("cognome");
        this.codiceDocente = obj.optString("codiceDocente");
        this.codPadre = obj.optString("codPadre");
        this.frazionamento = obj.optInt("frazionamento");
        this.descrAgg = obj.optString("descrAgg");
        this.codiceInsegnamento = obj.optString("codiceInsegnamento");
        this.descrizioneInsegnamento = obj.optString("descrizioneInsegnamento");
        this.descrizioneCanale = obj.optString("descrizioneCanale");
        // "S" marks a favourite; true/false or their string forms are also accepted. Any other
        // value reads as false.
        this.flagPreferito = "S".equals(obj.optString("flagPreferito")) || obj.optBoolean("flagPreferito");
        this.tipoOrario = obj.optString("tipoOrario");
        this.annoAccademico = obj.optInt("annoAccademico");
        this.idLezione = obj.optInt("idLezione");
        this.idEdizione = obj.optInt("idEdizione");
    }

    /**
     * Reads DocentiListResponse.docenti as a single object. If either level is missing or not an
     * object, it returns without touching the contact fields, so earlier values remain.
     */
    public void decorateTeacher(JSONObject obj) {
        obj = obj.optJSONObject("DocentiListResponse");
        if (obj == null) return;
        obj = obj.optJSONObject("docenti");
        if (obj == null) return;
        this.email = obj.optString("email");
        this.telefono_1 = obj.optString("telefono_1");
        this.telefono_2 = obj.optString("telefono_2");
        this.ricevimento = obj.optString("ricevimento");
    }

    public String getFullName() {
        // Name first, then surname: "NOME" and "COGNOME" give "NOME COGNOME".
        return String.format("%1$s %2$s", this.nome, this.cognome);
    }

    /**
     * {
     *   "AvvisiLezioniResponse" : {
     *     "avvisi" : [
     *       {
     *         "testo" : "Per motivi di sicurezza e' necessario liberare l'aula 1 del Blocco E per l'effettuazione di riparazioni urgenti."
     *       }
     *     ],
     *     "esitoOperazione" : "Operazione eseguita con successo."
     *   }
     * }
     */
    public void decorateRoomChange(JSONObject obj) {
        // Cleared before any early return. A response without AvvisiLezioniResponse therefore
        // leaves the list empty rather than stale, and repeated calls never duplicate entries.
        roomChanges.clear();
        obj = obj.optJSONObject("AvvisiLezioniResponse");
        if (obj == null) return;
        ArrayList<Warning> warnings = new ArrayList<>();
        // Several notices arrive as an array and one notice as a bare object. Any other value, or
        // no value, adds nothing.
        Object avvisi = obj.opt("avvisi");
        // nodo e array
        if (avvisi instanceof JSONArray) {
            JSONArray avvisiArray = (JSONArray) avvisi;
            for (int i=0; i<avvisiArray.length(); i++) {
                warnings.add(new Warning(avvisiArray.optJSONObject(i)));
            }
        }
        // solo nodo (avviso singolo)
        else if (avvisi instanceof JSONObject) {
            JSONObject avviso = (JSONObject) avvisi;
            warnings.add(new Warning(avviso));
        }
        this.roomChanges.addAll(warnings);
    }

    // come sopra
    public void decoratePostponed(JSONObject obj) {
        postponed.clear();
        obj = obj.optJSONObject("AvvisiLezioniResponse");
        if (obj == null) return;
        ArrayList<Warning> warnings = new ArrayList<>();
        Object avvisi = obj.opt("avvisi");
        // nodo e array
        if (avvisi instanceof JSONArray) {
            JSONArray avvisiArray = (JSONArray) avvisi;
            for (int i=0; i<avvisiArray.length(); i++) {
                warnings.add(new Warning(avvisiArray.optJSONObject(i)));
            }
        }
        // solo nodo (avviso singolo)
        else if (avvisi instanceof JSONObject) {
            JSONObject avviso = (JSONObject) avvisi;
            warnings.add(new Warning(avviso));
        }
        this.postponed.addAll(warnings);
    }

    // come sopra
    public void decorateExtraClasses(JSONObject obj) {
        extraClasses.clear();
        obj = obj.optJSONObject("AvvisiLezioniResponse");
        if (obj == null) return;
        ArrayList<Warning> warnings = new ArrayList<>();
        Object avvisi = obj.opt("avvisi");
        // nodo e array
        if (avvisi instanceof JSONArray) {
            JSONArray avvisiArray = (JSONArray) avvisi;
            for (int i=0; i<avvisiArray.length(); i++) {
                warnings.add(new Warning(avvisiArray.optJSONObject(i)));
            }
        }
        // solo nodo (avviso singolo)
        else if (avvisi instanceof JSONObject) {
            JSONObject avviso = (JSONObject) avvisi;
            warnings.add(new Warning(avviso));
        }
        this.extraClasses.addAll(warnings);
    }

    /**
     * {
     *  "OrarioLezioniResponse" : {
     *    "anno" : "2019",
     *    "codice" : "TRLL002181",
     *    "annoDiCorso" : "2"
     *    "orarioLezioni" : [ {
     *      "ora" : "08-09",
     *      "giorno" : "2",
     *      "codAula" : "1",
     *      "descAula" : "AULA 1 BLOCCO E",
     *      "hourOfDay" : "2017-11-21T09:00:00.000CEST",
     *      "dayOfWeek" : "MARTEDI"
     *    } ]
     *  }
     */
    public void decorateLessons(JSONObject obj) {
        // The local list shadows the field, so the final addAll must stay qualified with this.
        // Otherwise the local list is added to itself.
        timeLessons.clear();
        obj = obj.optJSONObject("OrarioLezioniResponse");
        if (obj == null) return;
        ArrayList<TimeLesson> timeLessons = new ArrayList<>();
        Object orari = obj.opt("orarioLezioni");
        // array (solito caso)
        if (orari instanceof JSONArray) {
            JSONArray orariArray = (JSONArray) orari;
            for (int i=0; i<orariArray.length(); i++) {
                timeLessons.add(new TimeLesson(orariArray.optJSONObject(i)));
            }
        }
        // singolo nodo (orario singolo)
        else if (orari instanceof JSONObject) {
            JSONObject orario = (JSONObject) orari;
            timeLessons.add(new TimeLesson(orario));
        }
        this.timeLessons.addAll(timeLessons);
    }

    /**
     * "OrarioEsercitazioniResponse": {
     * "anno": "2019",
     * "codice": "TRL0003356",
     * "annoDiCorso": "3",
     * "gruppoOrariEsercitazione": [
     * {
     * "categoriaDirittoStudio": "",
     * "frequenza": "N - Non obbligatoria",
     * "orarioEsercitazioni": [
     * {
     * "ora": "08-09",
     * "giorno": "3",
     * "codAula": "125",
     * "descAula": "AULA 125 BLOCCO A",
     * "hourOfDay": "2018-12-03T18:00:00.000+01:00",
     * "dayOfWeek": "MERCOLEDI'",
     * "poi": null,
     * "nomeEsercitatore": "COGNOME  NOME",
     * "cognomeEsercitatore": ""
     * }
     * ]
     * },
     * {
     * "categoriaDirittoStudio": "",
     * "frequenza": "N - Non obbligatoria",
     * "orarioEsercitazioni": [
     * {
     * "ora": "11-12",
     * "giorno": "3",
     * "codAula": "116",
     * "descAula": "AULA 116 BLOCCO A",
     * "hourOfDay": "2018-12-03T21:00:00.000+01:00",
     * "dayOfWeek": "MERCOLEDI'",
     * "poi": null,
     * "nomeEsercitatore": "COGNOME  NOME",
     * "cognomeEsercitatore": ""
     * }
     * ]
     * }
     * ]
     * }
     * }
     */
    public void decorateExercises(JSONObject obj) {
        // There are two levels, each either an array or a single object: first the groups, then
        // orarioEsercitazioni inside each group. All entries are flattened into one list in group
        // order, and group fields such as frequenza are not kept.
        timeExercises.clear();
        obj = obj.optJSONObject("OrarioEsercitazioniResponse");
        if (obj == null) return;
        ArrayList<TimeLesson> timeExercises = new ArrayList<>();
        // gli esercizi possono appartenere a piu' gruppi
        Object esercitazioni = obj.opt("gruppoOrariEsercitazione");
        // singolo nodo (non array) - gruppo singolo
        if (esercitazioni instanceof JSONObject) {
            JSONObject gruppoES = (JSONObject) esercitazioni;
            // dal gruppo, accedo all'orario
            Object oEx = gruppoES.opt("orarioEsercitazioni");
            // gruppo con array
            if (oEx instanceof JSONArray) {
                JSONArray oExArray = (JSONArray) oEx;
                for (int ii = 0; ii < oExArray.length(); ii++) {
                    timeExercises.add(new TimeLesson(oExArray.optJSONObject(ii)));
                }
            }
            // gruppo singolo orario singolo
            else if (oEx instanceof JSONObject) {
                JSONObject oExObj = (JSONObject) oEx;
                timeExercises.add(new TimeLesson(oExObj));
            }
        }
        // multi gruppo
        else if (esercitazioni instanceof JSONArray) {
            JSONArray esercitazioniArray = (JSONArray) esercitazioni;
            // scendo nei gruppi
            for (int i = 0; i < esercitazioniArray.length(); i++) {
                // Each element of the group array must be an object. Otherwise optJSONObject gives
                // null and the opt call below throws.
                JSONObject gruppoES = esercitazioniArray.optJSONObject(i);
                // dal gruppo, accedo all'orario
                Object oEx = gruppoES.opt("orarioEsercitazioni");
                // riavvolgo la solita logica di prima!
                // gruppo con array
                if (oEx instanceof JSONArray) {
                    JSONArray oExArray = (JSONArray) oEx;
                    // scendo negli orari se array
                    for (int ii = 0; ii < oExArray.length(); ii++) {
                        timeExercises.add(new TimeLesson(oExArray.optJSONObject(ii)));
                    }
                }
                // oppure di singolo orario
                else if (oEx instanceof JSONObject) {
                    JSONObject oExObj = (JSONObject) oEx;
                    timeExercises.add(new TimeLesson(oExObj));
                }
            }
        }
        this.timeExercises.addAll(timeExercises);
    }

    /**
     * Same clear-then-fill pattern for OrarioAppelliResponse.orarioAppelli, as an array or a
     * single object.
     */
    public void decorateAppeals(JSONObject obj) {
        timeAppeals.clear();
        obj = obj.optJSONObject("OrarioAppelliResponse");
        if (obj == null) return;
        ArrayList<TimeAppeal> timeAppeals = new ArrayList<>();
        // gli appelli possono essere spaiati (P,A,C,...)
        Object appelli = obj.opt("orarioAppelli");
        // array
        if (appelli instanceof JSONArray) {
            JSONArray appelliArray = (JSONArray) appelli;
            for (int i=0; i<appelliArray.length(); i++) {
                timeAppeals.add(new TimeAppeal(appelliArray.optJSONObject(i)));
            }
        }
        // nodo singolo
        else if (appelli instanceof JSONObject) {
            JSONObject appello = (JSONObject) appelli;
            timeAppeals.add(new TimeAppeal(appello));
        }
        this.timeAppeals.addAll(timeAppeals);
    }

    /**
     * Counts only the three notice lists: for example, 2 room changes + 1 postponed + 0 extra
     * classes = 3. Lessons, exercises and appeals are not included.
     */
    public int getWarningCount() {
        return roomChanges.size() + extraClasses.size() + postponed.size();
    }

    /**
     * Raggruppa gli appelli per idAppelloProfitto; le parti di un gruppo sono ordinate P, A, C.
     */
    public ArrayList<TimeAppeal> gatherAppeals() {
        // Sorts timeAppeals in place by date, so the field's order changes. Ids given to ungrouped
        // appeals below are also written back permanently.
        ArrayList<TimeAppeal> currAppeals = new ArrayList<>();
        // processed keeps first-seen order, so groups come out in the date order of their earliest
        // member.
        ArrayList<Integer> processed = new ArrayList<>();
        Collections.sort(timeAppeals);
        int grpStart = -1;
        // grpStart drops by one for every appeal, grouped or not. An appeal with id 0 therefore
        // gets minus its 1-based position: the third appeal in date order becomes -3. These ids
        // are distinct, so each such appeal forms its own group.
        for(TimeAppeal ta : timeAppeals) {
            // inserisco un id unico per distinguere gli appelli che non sono a gruppo
            if (ta.idAppelloProfitto == 0) {
                ta.idAppelloProfitto += grpStart;
                processed.add(ta.idAppelloProfitto);
            } else if (processed.contains(ta.idAppelloProfitto) == false) {
                processed.add(ta.idAppelloProfitto);
            }
            grpStart--;
        }

        // Scans all appeals for each id, so the cost grows with groups times appeals.
        for (int currId : processed) {
            ArrayList<TimeAppeal> subgroupAppeals = new ArrayList<>();
            for (TimeAppeal a : timeAppeals) {
                if (currId == a.idAppelloProfitto) {
                    // non sono sorteggiati / o tipo_appello non serve
                    if (a.codTipoAppello.isEmpty()) {
                        a.isAlone = true;
                        subgroupAppeals.add(a);
                    }
                    else {
                        subgroupAppeals.add(a);
                    }
                }
            }
            // A group of one is always marked alone. A larger group is rebuilt by
            // sortSubGroupAppeal, which puts members coded P, A or C first and the rest after.
            if (subgroupAppeals.size() == 1) subgroupAppeals.get(0).isAlone = true;
            else if (subgroupAppeals.size() > 1) subgroupAppeals = sortSubGroupAppeal(subgroupAppeals);

            currAppeals.addAll(subgroupAppeals);
        }
        return currAppeals;
    }

    /**
     * Output order is all P, then all A, then all C, then any other code. Within one code, the
     * input (date) order is kept.
     */
    private ArrayList<TimeAppeal> sortSubGroupAppeal(ArrayList<TimeAppeal> subgroupAppeals) {
        ArrayList<TimeAppeal> orderedAppeals = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        for(int i=0; i<3; ++i) {
            String typeString = "";
            switch (i) {
                case 0: typeString = "P"; break;
                case 1: typeString = "A"; break;
                case 2: typeString = "C"; break;
            }
            for(TimeAppeal subApp : subgroupAppeals) {
                if(subApp.codTipoAppello.equals(typeString)) {
                    orderedAppeals.add(subApp);
                }
            }
        }
        for(TimeAppeal subApp : subgroupAppeals) {
            String code = subApp.codTipoAppello;
            if(!code.equals("P") && !code.equals("A") && !code.equals("C")) {
                orderedAppeals.add(subApp);
            }
        }
        return orderedAppeals;
    }
}
