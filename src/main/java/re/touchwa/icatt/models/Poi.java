/*
 * Reads a point with id, names, description and coordinates from a JSON object, plus an optional
 * nested Address built from "poi_address".
 */
package re.touchwa.icatt.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Poi implements Serializable {

    public int id = 0;

    public String identifier = "";

    public String name = "";

    public String description = "";

    public double latitude = 0;

    public double longitude = 0;

    public static class Address implements Serializable {

        public String street = "";

        public int number = 0;

        public String town = "";

        public String country = "";

        public String zip_code = "";

        /**
         * Missing keys give empty strings, and number becomes 0.
         */
        public Address(JSONObject json) {
            street = json.optString("street");
            number = json.optInt("number");
            town = json.optString("town");
            country = json.optString("country");
            zip_code = json.optString("zip_code");
        }

    }

    /**
     * Stays null when the payload has no "poi_address" object, so readers must check it before
     * use.
     */
    public Address address = null;

    public Poi(JSONObject json) {
        id = json.optInt("id");
        identifier = json.optString("identifier");
        name = json.optString("name");
        description = json.optString("description");
        // optDouble overwrites the 0 defaults with NaN when a coordinate is missing or not
        // numeric.
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");

        JSONObject address_json = json.optJSONObject("poi_address");
        if (address_json != null) {
            address = new Address(address_json);
        }
    }

}
