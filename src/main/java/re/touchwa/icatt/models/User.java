/*
 * Holds a user's profile as flat string, number and flag fields, filled either from a JSON object,
 * whose data may be nested under an "anagrafica" or "Anagrafica" key, or from a Parcel.
 * writeToParcel and the private Parcel constructor must touch the same fields in the same
 * sequence, strings through writeString/readString and the boxed numbers and flag through
 * writeValue/readValue. CREATOR connects the read side to Android's Parcelable mechanism. Most
 * getters return fields as stored, while getCodSede, isMale and getFullName derive their results.
 */
package re.touchwa.icatt.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class User implements Parcelable {

    /**
     * These strings start empty, so a User built with the no-arg constructor or from a null JSON
     * object still returns non-null values, and getSesso, isMale and getCodSede work on it without
     * a null check.
     */
    private String nome = "", cognome = "", annoCorso = "", codIndirizzo = "",
            descFac = "", descSede = "", sesso = "", subIndirizzo = "", tipoCorsoLaureaEsteso = "",
            tipoIscrizione = "", facolta = "", cdl = "", email = "", emailIstituzionale = "",
            emailAttiva = "", interFacolta = "", mediaLaurea = "", codSede = "", codCdl = "", aac = "",
            oaacesa = "", tipoStudente = "", tipoCorsoLaurea = "", matricola = "", codFacolta = "",
            telefono = "", stato = "", profiloUtente = "", gruppo = "";
    /**
     * These boxed numbers start as null. The JSON constructor replaces each with the key's
     * integer, or with 0 when the key is missing or not numeric.
     */
    private Integer annoAccademicoIscrizione, frazMediaLaurea, CREDITI, CREDITI_ESAMI;
    /**
     * optDouble leaves these as NaN, not null or 0, when the key is missing or not a number.
     */
    private Double MEDIA_CALCOLATA, MEDIA_PONDERATA;
    /**
     * Unlike the strings above, these have no default, so they stay null unless the JSON or Parcel
     * constructor sets them.
     */
    private String bloccoEtico, descInd, MEDIA_110, BADGE_ANNO_ACCADEMICO_CORRENTE,
    BADGE_ANNO_ACCADEMICO_PRECEDENTE, VOTO_LAUREA, DATA_LAUREA, LODE_LAUREA;
    /**
     * Null until set. The JSON constructor reads it from the upper-case key FLAG_DIDATTICA_COVID
     * and stores false when that key is missing.
     */
    private Boolean flagDidatticaCovid;

    /**
     * Leaves the strings of the first declaration empty and every other field null.
     */
    public User() {
    }

    public User(JSONObject json) {
        // A null object leaves the fields at the same defaults as the no-arg constructor.
        if (json == null)
            return;

        // The lower-case key is checked first, so it wins when both keys exist. With neither key
        // present, the top-level object is read as is.
        if (json.has("anagrafica"))
            json = json.optJSONObject("anagrafica");
        else if (json.has("Anagrafica"))
            json = json.optJSONObject("Anagrafica");

        // optString yields an empty string for a missing key, so the string fields filled here are
        // not null.
        nome = json.optString("nome");
        cognome = json.optString("cognome");
        annoCorso = json.optString("annoCorso");
        codIndirizzo = json.optString("codIndirizzo");
        descFac = json.optString("descFac");
        descSede = json.optString("descSede");
        sesso = json.optString("sesso");
        subIndirizzo = json.optString("subIndirizzo");
        tipoCorsoLaureaEsteso = json.optString("tipoCorsoLaureaEsteso");
        tipoIscrizione = json.optString("tipoIscrizione");
        facolta = json.optString("facolta");
        cdl = json.optString("cdl");
        email = json.optString("email");
        emailIstituzionale = json.optString("emailIstituzionale");
        emailAttiva = json.optString("emailAttiva");
        interFacolta = json.optString("interFacolta");
        mediaLaurea = json.optString("mediaLaurea");
        codSede = json.optString("codSede");
        codCdl = json.optString("codCdl");
        aac = json.optString("aac");
        oaacesa = json.optString("oaacesa");
        tipoStudente = json.optString("tipoStudente");
        tipoCorsoLaurea = json.optString("tipoCorsoLaurea");
        matricola = json.optString("matricola");
        codFacolta = json.optString("codFacolta");
        telefono = json.optString("telefono");
        stato = json.optString("stato");
        // optInt also coerces numeric strings, so "3" and 3 both give 3.
        annoAccademicoIscrizione = json.optInt("annoAccademicoIscrizione");
        bloccoEtico = json.optString("bloccoEtico");
        descInd = json.optString("descInd");
        frazMediaLaurea = json.optInt("frazMediaLaurea");
        MEDIA_CALCOLATA = json.optDouble("MEDIA_CALCOLATA");
        MEDIA_110 = json.optString("MEDIA_110");
        MEDIA_PONDERATA = json.optDouble("MEDIA_PONDERATA");
        CREDITI = json.optInt("CREDITI");
        CREDITI_ESAMI = json.optInt("CREDITI_ESAMI");
        BADGE_ANNO_ACCADEMICO_CORRENTE = json.optString("BADGE_ANNO_ACCADEMICO_CORRENTE");
        BADGE_ANNO_ACCADEMICO_PRECEDENTE = json.optString("BADGE_ANNO_ACCADEMICO_PRECEDENTE");
        gruppo = json.optString("gruppo");
        flagDidatticaCovid = json.optBoolean("FLAG_DIDATTICA_COVID");
        VOTO_LAUREA = json.optString("VOTO_LAUREA");
        DATA_LAUREA = json.optString("DATA_LAUREA");
        LODE_LAUREA = json.optString("LODE_LAUREA");
    }


    // region Getters
    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getAnnoCorso() {
        return annoCorso;
    }

    public String getSesso() {
        return sesso;
    }

    public String getFacolta() {
        return facolta;
    }

    public String getCdl() {
        return cdl;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailIstituzionale() {
        return emailIstituzionale;
    }

    public String getMediaLaurea() {
        return mediaLaurea;
    }

    /**
     * Returns the raw value, without the digit check and mapping that getCodSede applies.
     */
    public String getCodSedeStr() {
        return codSede;
    }

    /**
     * Any non-digit character sends the value through CodiceSede.getCode. An all-digit value is
     * returned unchanged, and so is the empty string, because [0-9]* also matches it. For example,
     * "12" comes back as "12", while a value containing letters is passed to CodiceSede.getCode.
     */
    public String getCodSede() {
        return !codSede.matches("[0-9]*") ? CodiceSede.getCode(codSede) : codSede;
    }

    public String getCodCdl() {
        return codCdl;
    }

    public String getAac() {
        return aac;
    }

    public String getOaacesa() {
        return oaacesa;
    }

    public String getTipoStudente() {
        return tipoStudente;
    }

    public String getMatricola() {
        return matricola;
    }

    public String getCodFacolta() {
        return codFacolta;
    }

    public Integer getAnnoAccademicoIscrizione() {
        return annoAccademicoIscrizione;
    }

    public String getBADGE_ANNO_ACCADEMICO_CORRENTE() { return BADGE_ANNO_ACCADEMICO_CORRENTE;  }

    public String getBADGE_ANNO_ACCADEMICO_PRECEDENTE() { return BADGE_ANNO_ACCADEMICO_PRECEDENTE; }

    public String getGruppo() { return gruppo; }

    public Boolean getFlagDidatticaCovid() { return flagDidatticaCovid; }

    public String getVOTO_LAUREA() { return VOTO_LAUREA; }

    public String getDATA_LAUREA() { return DATA_LAUREA; }

    public String getLODE_LAUREA() { return LODE_LAUREA; }
    // endregion

    public boolean isMale() {
        // The comparison ignores case, so "m" and "M" both count. Any other value, including the
        // empty default, gives false.
        return getSesso().equalsIgnoreCase("M");
    }

    public String getFullName() {
        // Joins the two parts with one space. An empty part leaves a stray space: nome "" and
        // cognome "B" give " B".
        return String.format("%1$s %2$s", getNome(), getCognome());
    }

    //region Parcelable

    @SuppressLint("NewApi")
    private User(Parcel parcel) {
        // If a read falls out of step with writeToParcel, every later field shifts, and a
        // readValue cast can then fail with a ClassCastException.
        nome = parcel.readString();
        cognome = parcel.readString();
        annoCorso = parcel.readString();
        codIndirizzo = parcel.readString();
        descFac = parcel.readString();
        descSede = parcel.readString();
        sesso = parcel.readString();
        subIndirizzo = parcel.readString();
        tipoCorsoLaureaEsteso = parcel.readString();
        tipoIscrizione = parcel.readString();
        facolta = parcel.readString();
        cdl = parcel.readString();
        email = parcel.readString();
        emailIstituzionale = parcel.readString();
        emailAttiva = parcel.readString();
        interFacolta = parcel.readString();
        mediaLaurea = parcel.readString();
        codSede = parcel.readString();
        codCdl = parcel.readString();
        aac = parcel.readString();
        oaacesa = parcel.readString();
        tipoStudente = parcel.readString();
        tipoCorsoLaurea = parcel.readString();
        matricola = parcel.readString();
        codFacolta = parcel.readString();
        telefono = parcel.readString();
        stato = parcel.readString();
        // The cast matches the type that writeValue recorded, and a null written there comes back
        // as null.
        annoAccademicoIscrizione = (Integer) parcel.readValue(Integer.class.getClassLoader());
        bloccoEtico = parcel.readString();
        descInd = parcel.readString();
        frazMediaLaurea = (Integer) parcel.readValue(Integer.class.getClassLoader());
        MEDIA_CALCOLATA = (Double) parcel.readValue(Double.class.getClassLoader());
        MEDIA_110 = parcel.readString();
        MEDIA_PONDERATA = (Double) parcel.readValue(Double.class.getClassLoader());
        CREDITI = (Integer) parcel.readValue(Integer.class.getClassLoader());
        CREDITI_ESAMI = (Integer) parcel.readValue(Integer.class.getClassLoader());
        BADGE_ANNO_ACCADEMICO_CORRENTE = parcel.readString();
        BADGE_ANNO_ACCADEMICO_PRECEDENTE = parcel.readString();
        // must follow the order used in writeToParcel
        gruppo = parcel.readString();
        // Parcel.readBoolean and writeBoolean exist only from API level 29, so the boxed value
        // goes through readValue and writeValue instead.
        flagDidatticaCovid = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        VOTO_LAUREA = parcel.readString();
        DATA_LAUREA = parcel.readString();
        LODE_LAUREA = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 signals that the flattened object holds no file descriptors.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings come first, in the same sequence that the private Parcel constructor reads
        // them.
        dest.writeString(nome);
        dest.writeString(cognome);
        dest.writeString(annoCorso);
        dest.writeString(codIndirizzo);
        dest.writeString(descFac);
        dest.writeString(descSede);
        dest.writeString(sesso);
        dest.writeString(subIndirizzo);
        dest.writeString(tipoCorsoLaureaEsteso);
        dest.writeString(tipoIscrizione);
        dest.writeString(facolta);
        dest.writeString(cdl);
        dest.writeString(email);
        dest.writeString(emailIstituzionale);
        dest.writeString(emailAttiva);
        dest.writeString(interFacolta);
        dest.writeString(mediaLaurea);
        dest.writeString(codSede);
        dest.writeString(codCdl);
        dest.writeString(aac);
        dest.writeString(oaacesa);
        dest.writeString(tipoStudente);
        dest.writeString(tipoCorsoLaurea);
        dest.writeString(matricola);
        dest.writeString(codFacolta);
        dest.writeString(telefono);
        dest.writeString(stato);
        // The Integer, Double and Boolean fields are written with writeValue, which keeps null,
        // so objects from the no-arg constructor or a null JSON object can be written too.
        dest.writeValue(annoAccademicoIscrizione);
        dest.writeString(bloccoEtico);
        dest.writeString(descInd);
        dest.writeValue(frazMediaLaurea);
        dest.writeValue(MEDIA_CALCOLATA);
        dest.writeString(MEDIA_110);
        dest.writeValue(MEDIA_PONDERATA);
        dest.writeValue(CREDITI);
        dest.writeValue(CREDITI_ESAMI);
        dest.writeString(BADGE_ANNO_ACCADEMICO_CORRENTE);
        dest.writeString(BADGE_ANNO_ACCADEMICO_PRECEDENTE);
        dest.writeString(gruppo);
        dest.writeValue(flagDidatticaCovid);
        dest.writeString(VOTO_LAUREA);
        dest.writeString(DATA_LAUREA);
        dest.writeString(LODE_LAUREA);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a User from a
     * Parcel through the private constructor. newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    //endregion
}
