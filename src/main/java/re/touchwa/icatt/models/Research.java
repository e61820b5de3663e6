/*
 * Parses saved search records from the "Ricerca" key of a root JSON object, which may hold a
 * single object or an array. Callers go through fromRoot, since the constructor and fromArray are
 * private. fromRoot always returns a list, which is empty for a null root, a missing key or any
 * other value type. Each record copies its string and flag fields and builds its ResearchFilter
 * list by passing the same object to ResearchFilter.parseCodiciEDescrizTipoOfferta.
 */
package re.touchwa.icatt.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Research {

    private int matricola;

    private int idRicerca;

    private String descrizioneRicerca;

    private String condizioneLuogoOfferta;

    private String descCondizioneLuogoOfferta;

    private boolean flagDisabile;

    private boolean flagCollocamento;

    private String dataSalvataggio;

    private String condizioneProvOfferta;

    private String descCondizioneProvOfferta;

    private String condizioneNazioneOfferta;

    private String descCondizioneNazioneOfferta;

    private String condizioneArea;

    private String descCondizioneArea;

    private String paroleChiave;

    private ArrayList<ResearchFilter> listaCodiciEDescrizTipoOfferta;

    /**
     * Missing string keys become "", and a missing matricola or idRicerca becomes 0, through
     * optString and optInt.
     */
    private Research(JSONObject json) {

        matricola = json.optInt("matricola");
        idRicerca = json.optInt("idRicerca");
        descrizioneRicerca = json.optString("descrizioneRicerca");
        condizioneLuogoOfferta = json.optString("condizioneLuogoOfferta");
        descCondizioneLuogoOfferta = json.optString("descCondizioneLuogoOfferta");
        // The flags come from keys prefixed with "condizione" and are false when the key is
        // missing.
        flagDisabile = json.optBoolean("condizioneFlagDisabile");
        flagCollocamento = json.optBoolean("condizioneFlagCollocamento");
        dataSalvataggio = json.optString("dataSalvataggio");
        condizioneProvOfferta = json.optString("condizioneProvOfferta");
        descCondizioneProvOfferta = json.optString("descCondizioneProvOfferta");
        condizioneNazioneOfferta = json.optString("condizioneNazioneOfferta");
        descCondizioneNazioneOfferta = json.optString("descCondizioneNazioneOfferta");
        condizioneArea = json.optString("condizioneArea");
        descCondizioneArea = json.optString("descCondizioneArea");
        paroleChiave = json.optString("paroleChiave");
        listaCodiciEDescrizTipoOfferta = ResearchFilter.parseCodiciEDescrizTipoOfferta(json);
    }

    /**
     * Keeps array order with one Research per element; a null array gives an empty list.
     */
    private static ArrayList<Research> fromArray(JSONArray json) {
        ArrayList<Research> researchs = new ArrayList<>();

        if (json == null)
            return researchs;

        for (int i = 0; i < json.length(); i++) {

            JSONObject jsonItem = json.optJSONObject(i);
            researchs.add(new Research(jsonItem));
        }

        return researchs;
    }

    public static ArrayList<Research> fromRoot(JSONObject root) {

        ArrayList<Research> researchs = new ArrayList<>();

        if (root == null)
            return researchs;

        // A single object is wrapped in a one-element list and an array is handed to fromArray.
        // Anything else, including a missing key, leaves the list empty.
        Object json = root.opt("Ricerca");

        if (json instanceof JSONObject) {
            JSONObject jsonItem = (JSONObject) json;
            researchs.add(new Research(jsonItem));
        } else if (json instanceof JSONArray) {
            researchs = fromArray((JSONArray) json);
        }

        return researchs;
    }

    public String getDescrizioneRicerca() {
        return descrizioneRicerca;
    }

    public String getCondizioneLuogoOfferta() {
        return condizioneLuogoOfferta;
    }

    /**
     * Returns the list built in the constructor rather than a copy, so changes a caller makes to
     * it show up in this object.
     */
    public ArrayList<ResearchFilter> getListaCodiciEDescrizTipoOfferta() { return listaCodiciEDescrizTipoOfferta; }

    public String getCondizioneProvOfferta() { return condizioneProvOfferta; }

    public String getDescCondizioneProvOfferta() { return descCondizioneProvOfferta; }

    public String getCondizioneNazioneOfferta() { return  condizioneNazioneOfferta; }

    public String getDescCondizioneNazioneOfferta() { return  descCondizioneNazioneOfferta; }

    public String getCondizioneArea() { return condizioneArea; }

    public String getParoleChiave() { return  paroleChiave; }

    public int getIdRicerca() { return idRicerca; }

    public boolean getFlagDisabile() { return flagDisabile; }

    public boolean getFlagCollocamento() { return flagCollocamento; }

}
