/*
 * Holds graduation averages read from a JSON object and exposes three of them as display strings
 * through a shared NaN check.
 */
package re.touchwa.icatt.models;

import org.json.JSONObject;

public class GraduationAverages {

    private Integer frazionamentoMediaLaurea = null;

    private Double media110 = null;

    private Double mediaCalcolata = null;

    private Double mediaCrediti = null;

    private Double mediaPonderata = null;

    public GraduationAverages(JSONObject root) {

        frazionamentoMediaLaurea = root.optInt("frazionamentoMediaLaurea");
        // optDouble yields NaN for a missing or non-numeric key, and getStrValue tests for that
        // NaN.
        media110 = root.optDouble("media110");
        mediaCalcolata = root.optDouble("mediaCalcolata");
        mediaCrediti = root.optDouble("mediaCrediti");
        mediaPonderata = root.optDouble("mediaPonderata");

    }

    public String getMedia110Str()
    {
        return getStrValue(media110);
    }

    public String getMediaCalcolataStr()
    {
        return getStrValue(mediaCalcolata);
    }

    public String getMediaPonderataStr()
    {
        return getStrValue(mediaPonderata);
    }

    /**
     * Returns "" for NaN and Double's default text otherwise, e.g. 27.5 gives "27.5" and 27 gives
     * "27.0".
     */
    private String getStrValue(Double val)
    {
        if (val.isNaN()) {
            return "";
        }
        else {
            return String.valueOf(val);
        }
    }

}
