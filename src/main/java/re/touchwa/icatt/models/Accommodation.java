/*
 * Builds an accommodation listing from a JSON object with lenient opt reads, so missing keys yield
 * 0, false or empty strings. The accetta_maschi and accetta_femmine flags drive both a localized
 * description and the map pin drawable. The two methods choose between the same three flag cases.
 */
package re.touchwa.icatt.models;

import android.content.Context;

import it.bhuman.icatt.R;

import java.io.Serializable;

import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;

public class Accommodation implements Serializable {

    public int id = 0;
    public int zona = 0;
    public int prezzo = 0;
    public int posti_letto = 0;
    public int numero_locali = 0;
    public String libero_data = "";
    public String formatted_libero_da = "";
    public boolean accetta_maschi = false;
    public boolean accetta_femmine = false;
    public boolean more_spese = false;
    public String indirizzo = "";
    public String mezzi_trasporto = "";
    public String referente = "";
    public String email = "";
    public String telefono = "";
    public String note = "";
    public int tipologiaId = 0;
    public String tipologia_descrizione = "";
    /**
     * The JSON constructor does not read latitude and longitude, so they stay 0 unless assigned
     * through these public fields.
     */
    public double latitude = 0;
    public double longitude = 0;


    // Constructor
    public Accommodation(JSONObject jObject) {

        // Each opt read falls back to its type's default when the key is absent. A null jObject
        // would throw NullPointerException.
        id = jObject.optInt("id");
        zona = jObject.optInt("zona");
        prezzo = jObject.optInt("prezzo");
        posti_letto = jObject.optInt("posti_letto");
        numero_locali = jObject.optInt("numero_locali");
        libero_data = jObject.optString("libero_data");
        formatted_libero_da = jObject.optString("formatted_libero_da");
        accetta_maschi = jObject.optBoolean("accetta_maschi");
        accetta_femmine = jObject.optBoolean("accetta_femmine");
        more_spese = jObject.optBoolean("more_spese");
        indirizzo = jObject.optString("indirizzo");
        mezzi_trasporto = jObject.optString("mezzi_trasporto");
        referente = jObject.optString("referente");
        email = jObject.optString("email");
        telefono = jObject.optString("telefono");
        note = jObject.optString("note");
        tipologiaId = jObject.optInt("tipologiaId");
        tipologia_descrizione = jObject.optString("tipologia_descrizione");



    }

    public String accommodationSexList() {
        String accontNomobility = "";
        // Strings are resolved through the activity returned by
        // TWRApplicationBase.getActiveActivity rather than through a passed-in Context.
        Context context = TWRApplicationBase.getActiveActivity();
        // Both flags give the mixed text and a single flag gives the male or female text. With
        // neither flag the result is the empty string.
        if (this.accetta_maschi && this.accetta_femmine) { accontNomobility = context.getString(R.string.ACCOMMODATION_DETAIL_description_mix); }
        else if (this.accetta_maschi && !this.accetta_femmine) { accontNomobility = context.getString(R.string.ACCOMMODATION_DETAIL_description_male); }
        else if (!this.accetta_maschi && this.accetta_femmine) { accontNomobility = context.getString(R.string.ACCOMMODATION_DETAIL_description_female); }
        return accontNomobility;
    }

    public int getImageResourse() {
        // pin_map stays as the fallback when both flags are false. Otherwise the result is the
        // mix, male or female pin, following accommodationSexList's cases.
        int image = R.drawable.pin_map;

        if (this.accetta_maschi && this.accetta_femmine) { image = R.drawable.pin_map_mix; }
        else if (this.accetta_maschi && !this.accetta_femmine) { image = R.drawable.pin_map_male; }
        else if (!this.accetta_maschi && this.accetta_femmine) { image = R.drawable.pin_map_female; }
        return image;

    }
}
