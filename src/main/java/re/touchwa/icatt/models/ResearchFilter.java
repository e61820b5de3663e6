/*
 * Converts web-service JSON responses into lists of code/description pairs that carry a selected
 * flag, one list per kind of search filter. Each public parse method reads one top-level key and
 * checks its value: the service sends a single object when there is one result and an array when
 * there are more, so both shapes are handled. Arrays go through fromArray. A null response, a
 * missing key or any other value type gives an empty list. Every filter starts unselected;
 * setSelected is the only way to change it.
 */
package re.touchwa.icatt.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResearchFilter
{
    private String codice;
    private String descrizione;
    private boolean isSelected;


    public ResearchFilter(String codice, String descrizione, boolean isSelected)
    {
        this.codice = codice;
        this.descrizione = descrizione;
        this.isSelected = isSelected;
    }

    /**
     * The two field-name arguments decide which JSON keys become the code and the description, so
     * one constructor serves every filter kind. optString returns "" for a missing key, so an
     * object without its description key yields an empty description rather than null.
     */
    public ResearchFilter(JSONObject json, String fieldCodice, String fieldDescrizione)
    {
        this.codice = json.optString(fieldCodice);
        this.descrizione = json.optString(fieldDescrizione);
        this.isSelected = false;
    }

    /**
     * Builds one filter per array element, keeping the array's order. A null array gives an empty
     * list.
     */
    private static ArrayList<ResearchFilter> fromArray(JSONArray array, String fieldCodice, String fieldDescrizione)
    {
        ArrayList<ResearchFilter> filters = new ArrayList<>();
        if(array == null)           
        {
            return filters;
        }

        for(int i = 0; i < array.length(); i++)
        {
            JSONObject obj = array.optJSONObject(i);
            ResearchFilter filter = new ResearchFilter(obj, fieldCodice, fieldDescrizione);
            filters.add(filter);
        }
        
        return filters;
    }

    /**
     * Example: {"AreaOfferta": {"codArea": "A1", "descrizioneArea": "D"}} gives a one-element
     * list. An array of three such objects gives three filters. A missing key or a plain string
     * value gives an empty list.
     */
    public static ArrayList<ResearchFilter> parseOfferArea(JSONObject json)
    {
        ArrayList<ResearchFilter> offerAreas = new ArrayList<>();
        if(json == null)
        {
            return offerAreas;
        }

        Object rawObj = json.opt("AreaOfferta"); // API/WS mette arrays o singole entit√† interpretabili come JSON a seconda del numero di risultati che ritorna..
        if(rawObj instanceof JSONObject)
        {
            JSONObject obj = (JSONObject)rawObj;
            ResearchFilter offerArea = new ResearchFilter(obj, "codArea", "descrizioneArea");
            offerAreas.add(offerArea);
        }
        else if(rawObj instanceof JSONArray)
        {
            JSONArray arr = (JSONArray)rawObj;
            // The list fromArray returns replaces the empty one made above.
            offerAreas = fromArray(arr, "codArea", "descrizioneArea");
        }
        
        return offerAreas;
    }

    /**
     * Reads the "TipoOfferta" key with the same code and description fields that
     * parseCodiciEDescrizTipoOfferta uses.
     */
    public static ArrayList<ResearchFilter> parseOfferType(JSONObject json)
    {
        ArrayList<ResearchFilter> offerTypes = new ArrayList<>();
        if(json == null)
        {
            return offerTypes;
        }

        Object rawOfferTypes = json.opt("TipoOfferta"); // API/WS mette arrays o singole entityes interpretabili come json a seconda del numero di risultati in output...
        if(rawOfferTypes instanceof JSONObject)
        {
            JSONObject obj = (JSONObject)rawOfferTypes;
            ResearchFilter offerType = new ResearchFilter(obj, "codiceTipoOfferta", "descrizioneTipoOfferta");
            offerTypes.add(offerType);
        }
        else if(rawOfferTypes instanceof JSONArray)
        {
            JSONArray arr = (JSONArray)rawOfferTypes;
            offerTypes = fromArray(arr, "codiceTipoOfferta", "descrizioneTipoOfferta");
        }

        return offerTypes;
    }

    /**
     * The code stored for a province is its abbreviation field, descrizioneSiglaProvincia. It is
     * not a separate numeric code.
     */
    public static ArrayList<ResearchFilter> parseProvinces(JSONObject json)
    {
        ArrayList<ResearchFilter> provinces = new ArrayList<>();
        if(json == null)
        {
            return provinces;
        }

        Object rawProvinces = json.opt("Provincia");
        if(rawProvinces instanceof JSONObject) // come sempre, a seconda del numero di risultati, mette un obj json o un array di obj json...
        {
            JSONObject obj = (JSONObject)rawProvinces;
            ResearchFilter provincia = new ResearchFilter(obj, "descrizioneSiglaProvincia", "descrizioneProvincia");
            provinces.add(provincia);
        }
        else if(rawProvinces instanceof JSONArray)
        {
            JSONArray arr = (JSONArray)rawProvinces;
            provinces = fromArray(arr, "descrizioneSiglaProvincia", "descrizioneProvincia");
        }

        return provinces;
    }

    public static ArrayList<ResearchFilter> parseCountries(JSONObject json)
    {
        ArrayList<ResearchFilter> countries = new ArrayList<>();
        if(json == null)
        {
            return countries;
        }

        Object rawCountries = json.opt("Nazione");
        if(rawCountries instanceof JSONObject)
        {
            JSONObject obj = (JSONObject)rawCountries;
            ResearchFilter country = new ResearchFilter(obj, "codiceNazione", "descrizioneNazione");
            countries.add(country);
        }
        else if(rawCountries instanceof JSONArray)
        {
            JSONArray arr = (JSONArray)rawCountries;
            countries = fromArray(arr, "codiceNazione", "descrizioneNazione");
        }

        return countries;
    }

    /**
     * The shape handling and field names match parseOfferType. Only the container key,
     * "listaCodiciEDescrizTipoOfferta", differs.
     */
    public static ArrayList<ResearchFilter> parseCodiciEDescrizTipoOfferta(JSONObject json)
    {
        ArrayList<ResearchFilter> filters = new ArrayList<>();
        if(json == null)
        {
            return filters;
        }

        Object rawFilters = json.opt("listaCodiciEDescrizTipoOfferta");
        if(rawFilters instanceof JSONObject)
        {
            JSONObject obj = (JSONObject)rawFilters;
            ResearchFilter filter = new ResearchFilter(obj, "codiceTipoOfferta", "descrizioneTipoOfferta");
            filters.add(filter);
        }
        else if(rawFilters instanceof JSONArray)
        {
            JSONArray arr = (JSONArray)rawFilters;
            filters = fromArray(arr, "codiceTipoOfferta", "descrizioneTipoOfferta");
        }

        return filters;
    }


    public String getCodice() {
        return codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The only mutator; the code and the description are fixed at construction.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
