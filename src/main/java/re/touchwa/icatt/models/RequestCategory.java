/*
 * Builds a category with id and description from the nested "categoria" object, plus its
 * sub-categories sorted by posizione. The "sottoCategorie" value is accepted either as one object
 * or as an array of objects.
 */
package re.touchwa.icatt.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestCategory implements Serializable {

    public int id = -1;

    public String descrizione = "";

    public static class SubCategory implements Serializable {

        public int id = -1;

        public String descrizione = "";

        public int posizione = 0;

        public SubCategory(JSONObject json) {
            id = json.optInt("id");
            descrizione = json.optString("descrizioneSottocategoria");
            posizione = json.optInt("posizione");
        }

    }

    public ArrayList<SubCategory> subCategories = new ArrayList<>();

    public RequestCategory(JSONObject json) {

        // The object must contain "categoria": without it optJSONObject returns null and the next
        // line throws NullPointerException.
        JSONObject categoria = json.optJSONObject("categoria");

        id = categoria.optInt("id");
        descrizione = categoria.optString("descrizione");

        // Only an object or an array under "sottoCategorie" adds entries; a missing key or any
        // other type leaves the list empty.
        subCategories.clear();
        // "sottoCategorie" may be a single object or an array
        if (json.opt("sottoCategorie") instanceof JSONObject) {
            JSONObject subCategoria = json.optJSONObject("sottoCategorie");
            SubCategory subCategory = new SubCategory(subCategoria);
            // optInt gives 0 for a missing id, so only negative ids are dropped here.
            if (subCategory.id > -1) {
                subCategories.add(subCategory);
            }
        } else if (json.opt("sottoCategorie") instanceof JSONArray) {
            JSONArray subCategoryArray = json.optJSONArray("sottoCategorie");
            for (int i = 0; i < subCategoryArray.length(); i++) {
                JSONObject subCategoria = subCategoryArray.optJSONObject(i);
                SubCategory subCategory = new SubCategory(subCategoria);
                if (subCategory.id > -1) {
                    subCategories.add(subCategory);
                }
            }
        }

        // Sorts ascending by posizione, e.g. 3, 1, 2 become 1, 2, 3; a missing posizione counts as
        // 0 and sorts before positive ones.
        Collections.sort(subCategories, new Comparator<SubCategory>() {
            @Override
            public int compare(SubCategory lhs, SubCategory rhs) {
                return lhs.posizione - rhs.posizione;
            }
        });

    }

}
