/*
 * Parses an event from JSON into its name, its day string and a Date built from that string. The
 * Date comes from Utils using a pattern with a numeric zone offset. The "hourRange" value may be a
 * single object or an array; both become a list of HourRange. Each HourRange wraps a Poi built
 * from its "poi" object. Everything is Serializable so an event can be serialized whole.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.util.Utils;

public class SeatEvent implements Serializable {

    public String name = "";
    public String day = "";
    public Date date = new Date();
    public ArrayList<HourRange> hourRanges = new ArrayList<>();

    public SeatEvent(JSONObject event) {
        this.name = event.optString("name");
        this.day = event.optString("day");
        // The date field's initial value is always replaced with whatever Utils returns for the
        // day string.
        this.date = Utils.parseDateTimeFromFormat(this.day, "yyyy-MM-dd'T'HH:mm:ssZ");
        hourRanges.clear();
        Object objHourRanges = event.opt("hourRange");
        if (objHourRanges instanceof JSONObject) {
            JSONObject hrO = (JSONObject) objHourRanges;
            HourRange h = new HourRange(hrO);
            hourRanges.add(h);
        } else if (objHourRanges instanceof JSONArray) {
            JSONArray hr = (JSONArray) objHourRanges;
            for (int w = 0; w < hr.length(); w++) {
                JSONObject hrO = hr.optJSONObject(w);
                HourRange h = new HourRange(hrO);
                hourRanges.add(h);
            }
        }
    }

    /**
     * Missing name, campus and classroom become "". The Poi constructor receives the result of
     * optJSONObject("poi").
     */
    public static class HourRange implements Serializable {

        public String name = "";
        public String campus = "";
        public String classroom = "";
        public Poi poi = null;

        public HourRange(JSONObject hr) {
            this.name = hr.optString("name");
            this.campus = hr.optString("campus");
            this.classroom = hr.optString("classroom");
            this.poi = new Poi(hr.optJSONObject("poi"));
        }
    }

}
