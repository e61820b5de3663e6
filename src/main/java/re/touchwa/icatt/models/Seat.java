/*
 * Builds a seat model from JSON, together with its nested list of faculties, and provides static
 * lookups over a list of seats. The "listaFacolta" value may be an array or a single object, and
 * both become a list of Faculty. Both classes are Serializable, so a seat and its faculties
 * serialize together. The static helpers match seats by codSede ignoring case and return empty
 * results when nothing matches.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seat implements Serializable {

    public String id = "";
    public String codSede = "";
    public String descrSede = "";
    public boolean enabled = false;
    public String content = "";
    public String descrSedeLong = "";
    public String descrSedeCorsi = "";
    public int codSedeComunicazioni = 0;
    public ArrayList<Faculty> faculties = new ArrayList<>();

    public Seat(JSONObject sede) {
        this.id = sede.optString("id");
        this.codSede = sede.optString("codSede");
        this.descrSede = sede.optString("descrSede");
        this.enabled = sede.optBoolean("enabled", false);
        this.descrSedeLong = sede.optString("descrSedeLong");
        this.descrSedeCorsi = sede.optString("descrSedeCorsi");
        // optInt gives 0 when the key is absent or not numeric.
        this.codSedeComunicazioni = sede.optInt("codSedeComunicazioni");
        faculties = new ArrayList<>();

        Object obj = sede.opt("listaFacolta");
        if (obj instanceof JSONArray) {
            JSONArray fcArr = (JSONArray) obj;
            for (int y = 0; y < fcArr.length(); y++) {
                JSONObject fc = fcArr.optJSONObject(y);
                Faculty f = new Faculty(fc);
                faculties.add(f);
            }
        }
        else if (obj instanceof JSONObject) {
            JSONObject fc = (JSONObject) obj;
            Faculty f = new Faculty(fc);
            faculties.add(f);
        }
    }


    /**
     * Collects one named field from each seat, in list order. Only "descrSede", "codSede" and
     * "descrSedeLong" are recognised; any other name adds nothing, giving an empty list.
     */
    public static ArrayList<String> returnListOfStringByField(ArrayList<Seat> sedi, String field) {
        ArrayList<String> descrSedi = new ArrayList<>();
        for (Seat s : sedi) {
            switch (field){
                case "descrSede":
                    descrSedi.add(s.descrSede);
                    break;
                case "codSede":
                    descrSedi.add(s.codSede);
                    break;
                case "descrSedeLong":
                    descrSedi.add(s.descrSedeLong);
                    break;
            }
        }
        return descrSedi;
    }

    /**
     * Appends the faculty descriptions of every seat whose code matches, so two seats sharing a
     * code have their faculties merged in list order.
     */
    public static ArrayList<String> getFacultyDescrBySeat(ArrayList<Seat> sedi, String codSede) {
        ArrayList<String> facoltaDescSede = new ArrayList<>();
        for (Seat s : sedi) {
            if (s.codSede.equalsIgnoreCase(codSede)) {
                for (Faculty f : s.faculties){
                    facoltaDescSede.add(f.DES_FACOLTA);
                }
            }
        }

        return facoltaDescSede;
    }

    /**
     * Returns the faculty code at position in the first matching seat, as a string. For example, a
     * COD_FACOLTA of 12 becomes "12". A position outside the faculty list throws
     * IndexOutOfBoundsException. No matching seat gives "".
     */
    public static String getFacultyCodeByPosition(ArrayList<Seat> sedi, String codSede, int position) {
        for (Seat s : sedi) {
            if (s.codSede.equalsIgnoreCase(codSede)) {
                return String.valueOf(s.faculties.get(position).COD_FACOLTA);
            }
        }
        return "";
    }

    /**
     * A missing COD_FACOLTA becomes 0, and missing strings become "".
     */
    public static class Faculty implements Serializable{

        public String COD_SEDE = "";
        public int COD_FACOLTA = 0;
        public String DES_FACOLTA = "";

        public Faculty(JSONObject faculty){
            this.COD_SEDE = faculty.optString("COD_SEDE");
            this.COD_FACOLTA = faculty.optInt("COD_FACOLTA");
            this.DES_FACOLTA = faculty.optString("DES_FACOLTA");
        }

    }
}
