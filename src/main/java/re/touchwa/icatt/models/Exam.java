/*
 * Turns one exam record from a JSON object into a Serializable bean with public fields, filling
 * each field from the key of the same name. The constructor also derives two values: a numeric
 * grade in voto_reale from the voto text, and a Date from data_esame. Each keeps its default when
 * parsing fails. votoFormatted and creditiFormativiFormatted then turn those fields into display
 * strings, using string resources from the Activity passed in.
 */
package re.touchwa.icatt.models;

import android.app.Activity;

import it.bhuman.icatt.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Exam implements Serializable {

    public String insegnamento = "";

    public String descrizione_insegnamento = "";

    public String sostenuto = "";

    public int anno_accademico = 0;

    public int anno_corso = 0;

    public String flag_piano = "";

    public String tipo_frequenza = "";

    public String crediti_formativi = "";

    public String ammissione_esame = "";

    public String voto = "";

    /**
     * Numeric grade derived from voto, where a cum laude result counts as 31; it stays -1 when
     * voto has no leading integer.
     */
    public int voto_reale = -1;

    public String data_esame = "";

    /**
     * Starts as the construction time and is replaced only when data_esame parses, so a bad or
     * empty date leaves that time here rather than null.
     */
    public Date date = new Date();

    public String formatted_data_esame = "";

    public String nuovo_insegnamento = "";

    public String nuova_descrizione_insegnamento = "";

    public String nuovo_insegnamento_prec = "";

    public String nuova_descrizione_insegnamento_prec = "";

    public String iscr_ult_appello = "";

    public String docenteEsame = "";

    public String propedeuticita = "";

    public String irregolarita = "";

    public String altriErrori = "";

    public String extra_curriculare = "";

    public Exam(JSONObject json) {

        insegnamento = json.optString("insegnamento");
        descrizione_insegnamento = json.optString("descrizione_insegnamento");
        sostenuto = json.optString("sostenuto");
        anno_accademico = json.optInt("anno_accademico");
        anno_corso = json.optInt("anno_corso");
        flag_piano = json.optString("flag_piano");
        tipo_frequenza = json.optString("tipo_frequenza");
        crediti_formativi = json.optString("crediti_formativi");
        ammissione_esame = json.optString("ammissione_esame");
        voto = json.optString("voto");

        // Only the text before the first slash is read as the grade, e.g. "28/30" gives 28, and
        // "30/30 e lode" gives 30 and then 31. Text such as "30 e lode" or an empty string throws,
        // the exception is swallowed, and the grade keeps -1.
        try {
            voto_reale = Integer.valueOf(voto.split("/")[0]);
            if (voto.toLowerCase().contains("lode")) {
                voto_reale = voto_reale + 1;
            }
        } catch (Exception ex) {
        }

        data_esame = json.optString("data_esame");
        // The pattern expects an offset such as +0100 after the seconds; a missing or differently
        // shaped value throws, the exception is ignored, and date keeps its initial value.
        try {
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(data_esame);
        } catch (Exception ex) {
        }
        formatted_data_esame = json.optString("formatted_data_esame");
        nuovo_insegnamento = json.optString("nuovo_insegnamento");
        nuova_descrizione_insegnamento = json.optString("nuova_descrizione_insegnamento");
        nuovo_insegnamento_prec = json.optString("nuovo_insegnamento_prec");
        nuova_descrizione_insegnamento_prec = json.optString("nuova_descrizione_insegnamento_prec");
        iscr_ult_appello = json.optString("iscr_ult_appello");
        docenteEsame = json.optString("docenteEsame");
        propedeuticita = json.optString("propedeuticita");
        irregolarita = json.optString("irregolarita");
        altriErrori = json.optString("altriErrori");
        extra_curriculare = json.optString("extra_curriculare");

    }

    /**
     * Returns the localised cum laude label for 31 and the bare number otherwise, so an unparsed
     * grade comes out as "-1".
     */
    public String votoFormatted(Activity activity) {
        if (voto_reale == 31)
            return activity.getString(R.string.BOOKLET_30_e_lode);
        else
            return String.valueOf(voto_reale);
    }

    /**
     * A non-empty value that is not numeric makes parseFloat throw NumberFormatException out of
     * this method.
     */
    public String creditiFormativiFormatted(Activity activity) {

        // The credits are parsed as a float and truncated toward zero, e.g. "6.0" gives "6" plus
        // the label and "7,5" gives "7".
        if (!crediti_formativi.equals(""))
            return String.valueOf((int) Float.parseFloat(crediti_formativi.replace(",", "."))) + " " + activity.getString(R.string.BOOKLET_cfu_label);
        else
            return "";
    }
}
