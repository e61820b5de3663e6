/*
 * Reads a teaching code, its parent teaching code, a teacher code, the teaching description and
 * the teacher's name from a JSON object into public fields. The opt reads leave empty strings for
 * missing keys instead of throwing, and the class is Serializable.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This class rappresent an item of the Black list
 */
public class BlackListItem implements Serializable {

    public String cod_insegnamento = "";
    public String cod_insegnamento_padre = "";
    public String cod_docente = "";
    public String descrizione_insegnamento = "";
    public String nominativo_docente = "";


    // Constructor
    public BlackListItem(JSONObject jObject) {

        cod_insegnamento = jObject.optString("cod_insegnamento");
        cod_insegnamento_padre = jObject.optString("cod_insegnamento_padre");
        cod_docente = jObject.optString("cod_docente");
        descrizione_insegnamento = jObject.optString("descrizione_insegnamento");
        nominativo_docente = jObject.optString("nominativo_docente");

    }


}
