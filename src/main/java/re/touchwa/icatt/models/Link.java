/*
 * Holds one titled link read from a JSON object, whose "url" key fills link; the no-argument
 * constructor gives id -1 and empty strings.
 */
package re.touchwa.icatt.models;

import org.json.JSONObject;

public class Link {

    private Integer id;

    private String titolo;

    private String link;

    public Link() {
        id = -1;
        titolo = "";
        link = "";
    }

    public Link(JSONObject root) {
        id = root.optInt("id");
        titolo = root.optString("titolo");
        link = root.optString("url");
    }

    public String getTitolo() {
        return titolo;
    }

    public String getLink() {
        return link;
    }

}
