/*
 * Holds a teacher's profile built from JSON; missing keys become "", false or 0. decorateTeacher
 * can later overwrite the contact fields from a separate response. getFullName combines the first
 * and last names.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Teacher implements Serializable {

    public String codice = "";
    public String nome = "";
    public String cognome = "";
    public String email = "";
    public String telefono_1 = "";
    public String telefono_2 = "";
    public String ricevimento = "";
    public boolean presidente = false;
    public boolean cambiato = false;
    public String linkPagina = "";
    public int idEdizione = 0;
    public int idUnitaDidattica = 0;
    public boolean visibile = false;

    public Teacher(JSONObject docente) {
        this.codice = docente.optString("codice");
        this.nome = docente.optString("nome");
        this.cognome = docente.optString("cognome");
        this.email = docente.optString("email");
        this.telefono_1 = docente.optString("telefono_1");
        this.telefono_2 = docente.optString("telefono_2");
        this.ricevimento = docente.optString("ricevimento");
        this.presidente = docente.optBoolean("presidente");
        this.cambiato = docente.optBoolean("cambiato");
        this.linkPagina = docente.optString("linkPagina");
        this.idEdizione = docente.optInt("idEdizione");
        this.idUnitaDidattica = docente.optInt("idUnitaDidattica");
        this.visibile = docente.optBoolean("visibile");
    }

    /**
     * Follows DocentiListResponse, then docenti. If either level is missing, the teacher is left
     * unchanged. If docenti exists but lacks a key, that field is overwritten with "", for example
     * an email already set from the constructor.
     */
    public void decorateTeacher(JSONObject docente){
        JSONObject docentiList = docente.optJSONObject("DocentiListResponse");
        if (docentiList != null){
            JSONObject docenti = docentiList.optJSONObject("docenti");
            if (docenti == null)
                return;

            this.email = docenti.optString("email");
            this.telefono_1 = docenti.optString("telefono_1");
            this.telefono_2 = docenti.optString("telefono_2");
            this.ricevimento = docenti.optString("ricevimento");
        }
    }

    /**
     * Puts nome first and cognome second with one space between. An empty cognome leaves a
     * trailing space.
     */
    public String getFullName(){
        return String.format("%1$s %2$s", nome, cognome);
    }

}
