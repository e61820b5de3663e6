/*
 * Parses a job advertisement from JSON into private fields exposed through getters, and moves a
 * subset of those fields across Android Parcels. Callers get instances only through fromRoot and
 * fromDetail, both of which use the private JSON constructor. fromRoot accepts one object or an
 * array under InformazioniBaseAnnuncio. fromDetail reads the single object under Annuncio. The
 * Parcel constructor and writeToParcel handle only the list-level fields. Detail fields such as
 * listaTitoliStudio or the cv* contacts are therefore null after a parcel round trip.
 */
package re.touchwa.icatt.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad is an Advertisement
 */

public class Ad implements Parcelable {

    /**
     * The fields from idAzienda through flagPreferito are the ones writeToParcel and the Parcel
     * constructor carry, and their order there must match.
     */
    private int idAzienda;
    private int idAnnuncio;
    private String ragioneSociale;
    private String posizione;
    private String descrizioneTipoOfferta;
    private String linguaOfferta;
    private String luogoOfferta;
    private String descrizioneNazione;
    private String descrizioneProvincia;
    private String descrizioneSiglaProvincia;
    private String sedelavoroCitta;

    private boolean flagDisabile;
    private boolean flagCollocamento;
    private String dataInizioPubbl;
    private String dataFinePubbl;
    private boolean flagPreferito;

    // Advertisement detail
    private int idTemplate;
    private boolean flgEvidenza;
    /**
     * The JSON constructor always sets this to a list, empty when the key is missing. The Parcel
     * constructor leaves it null.
     */
    private ArrayList<String> listaTitoliStudio;
    private String descrizioneAttivita;
    private String descrizioneArea;
    private String descrizioneLinguaStage;
    private String referente;
    private String descrizioneContratto;
    private String sedelavoroCap;
    private String altriRequisiti;
    private String cvSito;
    private String cvAttenzione;
    private String cvEmail;
    /**
     * Kept as the raw string from JSON, with no decoding here.
     */
    private String base64Logo;
    private String idGestoreCandidatura;
    private String annotazioni;
    private String cvCap;
    private String cvCitta;
    private String cvFax;
    private String cvIndirizzo;
    private String cvProvincia;
    private String cvRiferimento;
    private String cvTelefono;
    private String descrizioneEsperienza;

    // Constructor
    private Ad(JSONObject jObject) {
        // Each opt read yields 0, false or an empty string for an absent key, so a partial object
        // still builds. A null jObject throws NullPointerException.
        this.idAzienda = jObject.optInt("idAzienda");
        this.idAnnuncio = jObject.optInt("idAnnuncio");
        this.ragioneSociale = jObject.optString("ragioneSociale");
        this.posizione = jObject.optString("posizione");
        this.descrizioneTipoOfferta = jObject.optString("descrizioneTipoOfferta");
        this.linguaOfferta = jObject.optString("linguaOfferta");
        this.luogoOfferta = jObject.optString("luogoOfferta");
        this.descrizioneNazione = jObject.optString("descrizioneNazione");
        this.descrizioneProvincia = jObject.optString("descrizioneProvincia");
        this.descrizioneSiglaProvincia = jObject.optString("descrizioneSiglaProvincia");
        this.sedelavoroCitta = jObject.optString("sedelavoroCitta");
        this.flagDisabile = jObject.optBoolean("flagDisabile");
        this.flagCollocamento = jObject.optBoolean("flagCollocamento");
        this.dataInizioPubbl = jObject.optString("dataInizioPubbl");
        this.dataFinePubbl = jObject.optString("dataFinePubbl");
        this.idTemplate = jObject.optInt("idTemplate");
        this.flgEvidenza = jObject.optBoolean("flgEvidenza");
        this.flagPreferito = jObject.optBoolean("flagPreferito");

        // Creating Titles
        JSONArray titoliArray = jObject.optJSONArray("listaTitoliStudio");
        // The list is created before the null check, so it is empty rather than null when the key
        // is missing or does not hold an array.
        this.listaTitoliStudio = new ArrayList<String>();
        if (titoliArray != null) {
            for (int i=0; i < titoliArray.length(); i++) {
                try {
                    // An element that getString rejects is logged and skipped, so the list can end
                    // up shorter than the JSON array.
                    this.listaTitoliStudio.add(titoliArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Getting Other Properties
        this.descrizioneAttivita = jObject.optString("descrizioneAttivita");
        this.descrizioneArea = jObject.optString("descrizioneArea");
        this.descrizioneLinguaStage = jObject.optString("descrizioneLinguaStage");
        this.referente = jObject.optString("referente");
        this.descrizioneContratto = jObject.optString("descrizioneContratto");
        this.sedelavoroCap = jObject.optString("sedelavoroCap");
        this.altriRequisiti = jObject.optString("altriRequisiti");
        this.cvSito = jObject.optString("cvSito");
        this.cvAttenzione = jObject.optString("cvAttenzione");
        this.cvEmail = jObject.optString("cvEmail");
        this.base64Logo = jObject.optString("base64Logo");
        this.idGestoreCandidatura = jObject.optString("idGestoreCandidatura");
        this.annotazioni = jObject.optString("annotazioni");
        this.cvCap = jObject.optString("cvCap");
        this.cvCitta = jObject.optString("cvCitta");
        this.cvFax = jObject.optString("cvFax");
        this.cvIndirizzo = jObject.optString("cvIndirizzo");
        this.cvProvincia = jObject.optString("cvProvincia");
        this.cvRiferimento = jObject.optString("cvRiferimento");
        this.cvTelefono = jObject.optString("cvTelefono");
        this.descrizioneEsperienza = jObject.optString("descrizioneEsperienza");
    }

    /**
     * Builds one Ad per element, keeping array order. A null array gives an empty list.
     */
    private static ArrayList<Ad> fromArray(JSONArray jArray) {
        ArrayList<Ad> adArrayList = new ArrayList <Ad>();
        if (jArray == null) { return adArrayList; }
        for (int i=0; i < jArray.length(); i++) {
            // optJSONObject returns null for a non-object element, and the JSON constructor then
            // throws NullPointerException on it.
            JSONObject adObj = jArray.optJSONObject(i);
            adArrayList.add(new Ad(adObj));
        }
        return adArrayList;
    }


    public static ArrayList<Ad> fromRoot(JSONObject object) {
        ArrayList<Ad> adArrayList = new ArrayList <Ad>();
        if (object == null) { return adArrayList; }
        // opt returns the stored value as is. A JSONObject becomes a one-item list and a JSONArray
        // is parsed element by element. Anything else, including a missing key, gives an empty
        // list.
        Object maybeJsonObj = object.opt("InformazioniBaseAnnuncio");
        if (maybeJsonObj instanceof JSONObject) {
            JSONObject obj = (JSONObject) maybeJsonObj;
            adArrayList.add(new Ad(obj));
            return adArrayList;
        }
        else if (maybeJsonObj instanceof JSONArray) {
            JSONArray arr = (JSONArray) maybeJsonObj;
            // Replaces the empty list created above with the one that fromArray builds.
            adArrayList = Ad.fromArray(arr);
        }
        return adArrayList;
    }


    public static Ad fromDetail(JSONObject object) {
        // Returns null rather than an empty Ad when the root or its Annuncio object is missing, so
        // callers must null-check.
        if (object == null) { return null; }
        JSONObject adJsonObj = object.optJSONObject("Annuncio");
        if (adJsonObj != null) {
            Ad ad = new Ad(adJsonObj);
            return ad;
        }
        return null;
    }




    // Getters

    public int getIdAnnuncio() {
        return this.idAnnuncio;
    }

    public int getIdAzienda() {
        return this.idAzienda;
    }

    public String getRagioneSociale() {
        return this.ragioneSociale;
    }

    public String getPosizione() {
        return this.posizione;
    }

    public String getDescrizioneTipoOfferta() {
        return this.descrizioneTipoOfferta;
    }

    public String getLuogoOfferta() {
        return this.luogoOfferta;
    }

    public String getDescrizioneNazione() {
        return this.descrizioneNazione;
    }

    public boolean getFlagDisabile() {
        return this.flagDisabile;
    }

    public boolean getFlagCollocamento() {
        return this.flagCollocamento;
    }

    public boolean getFlagPreferito() {
        return this.flagPreferito;
    }

    public String getDataInizioPubbl() {
        return this.dataInizioPubbl;
    }

    public String getDataFinePubbl() {
        return this.dataFinePubbl;
    }

    public int getIdTemplate() {
        return this.idTemplate;
    }

    public String getSedelavoroCap() {
        return this.sedelavoroCap;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this Ad.
     */
    public ArrayList<String> getListaTitoliStudio() {
        return listaTitoliStudio;
    }

    public String getAltriRequisiti() {
        return altriRequisiti;
    }

    public String getBase64Logo() {
        return base64Logo;
    }

    public String getCvAttenzione() {
        return cvAttenzione;
    }

    public String getCvEmail() {
        return cvEmail;
    }

    public String getCvSito() {
        return cvSito;
    }

    public String getDescrizioneArea() {
        return descrizioneArea;
    }

    public String getDescrizioneAttivita() {
        return descrizioneAttivita;
    }

    public String getDescrizioneContratto() {
        return descrizioneContratto;
    }

    public String getDescrizioneLinguaStage() {
        return descrizioneLinguaStage;
    }

    public String getDescrizioneProvincia() {
        return descrizioneProvincia;
    }

    public String getDescrizioneSiglaProvincia() {
        return descrizioneSiglaProvincia;
    }

    public String getReferente() {
        return referente;
    }

    public String getSedelavoroCitta() {
        return sedelavoroCitta;
    }

    public String getAnnotazioni() {
        return annotazioni;
    }

    public String getCvCap() {
        return cvCap;
    }

    public String getCvCitta() {
        return cvCitta;
    }

    public String getCvFax() {
        return cvFax;
    }

    public String getCvIndirizzo() {
        return cvIndirizzo;
    }

    public String getCvProvincia() {
        return cvProvincia;
    }

    public String getCvRiferimento() {
        return cvRiferimento;
    }

    public String getCvTelefono() {
        return cvTelefono;
    }

    public String getDescrizioneEsperienza() {
        return descrizioneEsperienza;
    }




    // Required by the Parcelable
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the sixteen list-level fields. The Parcel constructor must read them back in
        // this exact order and with the same types, or every later field is misread.
        dest.writeInt(this.idAzienda);
        dest.writeInt(this.idAnnuncio);
        dest.writeString(this.ragioneSociale);
        dest.writeString(this.posizione);
        dest.writeString(this.descrizioneTipoOfferta);
        dest.writeString(this.linguaOfferta);
        dest.writeString(this.luogoOfferta);
        dest.writeString(this.descrizioneNazione);
        dest.writeString(this.descrizioneProvincia);
        dest.writeString(this.descrizioneSiglaProvincia);
        dest.writeString(this.sedelavoroCitta);
        // Booleans are written as the ints 1 or 0, and the Parcel constructor reads back true only
        // for 1.
        dest.writeInt(this.flagDisabile ? 1 : 0);
        dest.writeInt(this.flagCollocamento ? 1 : 0);
        dest.writeString(this.dataInizioPubbl);
        dest.writeString(this.dataFinePubbl);
        dest.writeInt(this.flagPreferito ? 1 : 0);
    }


    /**
     * Detail fields stay at Java defaults: null references, 0 for idTemplate and false for
     * flgEvidenza.
     */
    protected Ad(Parcel in) {
        this.idAzienda = in.readInt();
        this.idAnnuncio = in.readInt();
        this.ragioneSociale = in.readString();
        this.posizione = in.readString();
        this.descrizioneTipoOfferta = in.readString();
        this.linguaOfferta = in.readString();
        this.luogoOfferta = in.readString();
        this.descrizioneNazione = in.readString();
        this.descrizioneProvincia = in.readString();
        this.descrizioneSiglaProvincia = in.readString();
        this.sedelavoroCitta = in.readString();
        this.flagDisabile = in.readInt() == 1;
        this.flagCollocamento = in.readInt() == 1;
        this.dataInizioPubbl = in.readString();
        this.dataFinePubbl = in.readString();
        this.flagPreferito = in.readInt() == 1;
    }

    /**
     * Android uses this creator to rebuild single Ads and Ad arrays from a Parcel.
     */
    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
}
