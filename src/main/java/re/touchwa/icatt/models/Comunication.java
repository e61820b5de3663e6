/*
 * Holds a communication parsed from JSON, with its metadata and a list of links, and orders
 * communications by priority through compareTo. The JSON constructor reads each field with opt
 * defaults. It accepts links either as a single object or as an array, and putIntoLinks turns each
 * entry into a Link. The no-argument constructor instead sets the numeric fields to -1 and leaves
 * the text fields empty.
 */
package re.touchwa.icatt.models;

import android.util.Log;

import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Utils;

/**
 * Comunicazioni.
 */
public class Comunication
        implements Comparable<Comunication>
{
    private Integer id;
    private Integer tipologia;
    private Boolean lettura_univoca;
    private String titolo;
    private String testo;
    private Boolean bloccante;
    private String versione;
    private Integer priorita;
    private ArrayList<Link> links;

    public Comunication() {
        id = -1;
        tipologia = -1;
        lettura_univoca = false;
        titolo = "";
        testo = "";
        bloccante = false;
        versione = "";
        priorita = -1;
        links = new ArrayList<>();
    }

    public Comunication(JSONObject json) {
        id = json.optInt("id");
        tipologia = json.optInt("tipologia");
        lettura_univoca = json.optBoolean("letturaUnivoca");
        titolo = json.optString("titolo");
        testo = json.optString("testo");
        bloccante = json.optBoolean("bloccante");
        versione = json.optString("versione");
        priorita = json.optInt("priorita");
        // Aggiungo tutti i link
        links = new ArrayList<>();

        // A missing links key leaves the list empty, and a value of any other type is ignored.
        Object linksObject = json.opt("links");
        if (linksObject != null) {
            if (linksObject instanceof JSONObject) {
                putIntoLinks((JSONObject)linksObject);
            } else if (linksObject instanceof JSONArray) {
                JSONArray arrayLinks = (JSONArray)linksObject;
                for (int i=0;i<arrayLinks.length();i++) {
                    // An array entry that is not an object throws here. The error is logged under
                    // the current activity's class name, and parsing goes on with the next entry.
                    try {
                        putIntoLinks(arrayLinks.getJSONObject(i));
                    } catch (JSONException e) {
                        String ActivityName = TWRApplicationBase.getActiveActivity().getLocalClassName();
                        Log.e(ActivityName, ExceptionUtils.getStackTrace(e));
                    }
                }
            }
        }
    }


    //region GET
    public Integer getId() {
        return id;
    }

    public Integer getTipologia() {
        return tipologia;
    }

    public Boolean getLettura_univoca() {
        return lettura_univoca;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getTesto() {
        return testo;
    }

    public Boolean getBloccante() {
        return bloccante;
    }

    public String getVersione() {
        return versione;
    }

    public Integer getPriorita() {
        return priorita;
    }

    public ArrayList<Link> getLinks() {
        // Returns an empty list instead of null, so callers can iterate without a check.
        return links == null ? new ArrayList<>() : links;
    }

    public Integer getComparableVersionNumber() {
        // An empty or null version yields -1 without calling Utils.getComparableVersionNumber.
        if (versione == null || versione.length() == 0) {
            return -1;
        } else {
            return Utils.getComparableVersionNumber(getVersione());
        }
    }
    //endregion


    /**
     *
     * @return  &lt; 0 if this priority is less than the specified one <br>
     *             0 if this priority is equal to the specified one <br>
     *             &gt; 0 if this priority is greater than the specified one
     */
    @Override
    public int compareTo(Comunication c) {
        // Compares in ascending order of priority. For example, with priorities 2 and 5 the first
        // compares as -1, so a sort puts lower numbers first.
        return this.getPriorita() < c.getPriorita() ? -1 : this.getPriorita().intValue() == c.getPriorita().intValue() ? 0 : 1;
    }


    private void putIntoLinks(JSONObject json) {
        Link link = new Link(json);
        links.add(link);
    }
}
