/*
 * Copies an account record's string fields and isDefault flag from a JSON object. The opt reads
 * leave empty strings and false for absent keys rather than throwing. It is Serializable, so every
 * field travels with the object.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

public class AccountInformation implements Serializable {

    public String accountId = "";
    public String codiceCdl = "";
    public String cdl = "";
    public String codiceFacolta = "";
    public String codiceSede = "";
    public String codSedeDidattica = "";
    public String facolta = "";
    public String mail = "";
    public String matricola = "";
    public String sede = "";
    public boolean isDefault = false;


    // Constructor
    public AccountInformation(JSONObject jObject) {
        // Each JSON key matches its field name one to one.
        accountId = jObject.optString("accountId");
        codiceCdl = jObject.optString("codiceCdl");
        cdl = jObject.optString("cdl");
        codiceFacolta = jObject.optString("codiceFacolta");
        codiceSede = jObject.optString("codiceSede");
        codSedeDidattica = jObject.optString("codSedeDidattica");
        facolta = jObject.optString("facolta");
        mail = jObject.optString("mail");
        matricola = jObject.optString("matricola");
        sede = jObject.optString("sede");
        isDefault = jObject.optBoolean("isDefault");
    }
}
