package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the campus server stand-in: places of interest, computer rooms and accommodation. Data:
 * "maps"."pois" (with their category), "maps"."computerRooms" (request type "0" student / "1"
 * graduate -> description and days, each day a day offset from today with hour ranges naming a
 * place by identifier), "maps"."accommodation" (type -> insertions, "liberoTraGiorni" days from
 * today) paged by "maps"."pageSize".
 */
class MapRoutes {

    private final CampusServer mServer;

    MapRoutes(CampusServer server) {
        mServer = server;
        // (category)
        server.route("MAPPE_load_pois_by_category_and_name", call -> {
            JSONArray pois = new JSONArray();
            JSONArray all = maps().getJSONArray("pois");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("categoria").equals(call.arg(1))) pois.put(all.getJSONObject(i));
            }
            return new JSONObject().put("XmlAccessType", new JSONObject().put("poi", pois));
        });
        // (0 student / 1 graduate)
        server.route("AULE_INFORMATICHE_retrieve_aule_events", call -> {
            JSONObject rooms = maps().getJSONObject("computerRooms").optJSONObject(call.arg(1));
            if (rooms == null) {
                return new JSONObject().put("error", new JSONObject().put("faultcode", "010").put("faultstring", "Unknown user type"));
            }
            ZonedDateTime today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS);
            JSONArray events = new JSONArray();
            JSONArray days = rooms.getJSONArray("event");
            for (int d = 0; d < days.length(); d++) {
                JSONObject event = new JSONObject(days.getJSONObject(d).toString());
                event.put("day", today.plusDays(event.getInt("offset")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")));
                JSONArray ranges = event.getJSONArray("hourRange");
                for (int r = 0; r < ranges.length(); r++) {
                    ranges.getJSONObject(r).put("poi", poi(ranges.getJSONObject(r).getString("poi")));
                }
                events.put(event);
            }
            return new JSONObject().put("AuleInformaticaGroupEvent",
                    new JSONObject().put("description", rooms.getString("description")).put("event", events));
        });
        // (accepts males, accepts females, min price, max price, zones, page from 1)
        for (String type : new String[]{"condivisioni", "appartamenti", "contropartite"}) {
            server.route("ALLOGGI_retrieve_" + type, call -> accommodation(call, type));
        }
    }

    private JSONObject maps() {
        return CommonRoutes.section(mServer.data, "maps");
    }

    private JSONObject poi(String identifier) throws Exception {
        JSONArray pois = maps().getJSONArray("pois");
        for (int i = 0; i < pois.length(); i++) {
            if (pois.getJSONObject(i).getString("identifier").equals(identifier)) return pois.getJSONObject(i);
        }
        return null;
    }

    /**
     * The insertions of that type that take the asked sexes (none asked: all), within the prices
     * (-1: no bound) and zones (left out: all; -1 is no zone), one page of them and the count of all.
     */
    private JSONObject accommodation(CampusServer.Call call, String type) throws Exception {
        boolean male = call.arg(1).equals("true"), female = call.arg(2).equals("true");
        int min = number(call.arg(3), -1), max = number(call.arg(4), -1), page = Math.max(1, number(call.arg(6), 1));
        List<String> zones = call.arg(5).isEmpty() ? null : Arrays.asList(call.arg(5).split(","));
        JSONArray found = new JSONArray();
        JSONArray all = maps().getJSONObject("accommodation").getJSONArray(type);
        for (int i = 0; i < all.length(); i++) {
            JSONObject insertion = all.getJSONObject(i);
            int price = insertion.getInt("prezzo");
            if ((male && !insertion.getBoolean("accetta_maschi")) || (female && !insertion.getBoolean("accetta_femmine"))
                    || (min != -1 && price < min) || (max != -1 && price > max)
                    || (zones != null && !zones.contains(String.valueOf(insertion.getInt("zona"))))) continue;
            found.put(insertion);
        }
        int size = maps().getInt("pageSize");
        JSONArray insertions = new JSONArray();
        ZonedDateTime today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS);
        for (int i = (page - 1) * size; i < Math.min(found.length(), page * size); i++) {
            JSONObject insertion = new JSONObject(found.getJSONObject(i).toString());
            ZonedDateTime free = today.plusDays(insertion.getInt("liberoTraGiorni"));
            insertion.put("libero_data", free.format(DateTimeFormatter.ISO_LOCAL_DATE));
            insertion.put("formatted_libero_da", free.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            insertions.put(insertion);
        }
        return new JSONObject().put("BachecaResponse", new JSONObject().put("count", found.length()).put("Insertion", insertions));
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
