package re.touchwa.icatt.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the campus server stand-in: job ads in Italy ("I") and abroad ("E") with their
 * companies, each student's favourite ads and saved researches, and the lists the research
 * filters pick from. Data: "step" (companies, ads, offerTypes, areas, provinces, countries,
 * favorites: matricola -> [idAnnuncio], researches). An ad is published from publishedDaysAgo
 * days before today until daysLeft days after it; only published ads count, show as highlighted
 * and are found by a research.
 */
class StepRoutes {

    private interface StudentRoute {
        Object handle(CampusServer.Call call, String matricola) throws Exception;
    }

    private interface Filter {
        boolean test(JSONObject item) throws Exception;
    }

    private final CampusServer mServer;
    private final JSONObject mStep;

    StepRoutes(CampusServer server) {
        mServer = server;
        mStep = CommonRoutes.section(server.data, "step");
        route("ANNUNCI_retrieve_active_ads_count", (call, matricola) -> new JSONObject().put("IntegerHolder",
                new JSONObject().put("value", ads(matricola, this::published).length())));
        // (luogoOfferta, matricola)
        route("ANNUNCI_retrieve_ads", (call, matricola) -> adList(ads(matricola, ad -> published(ad)
                && ad.optBoolean("flgEvidenza") && ad.getString("luogoOfferta").equals(call.arg(1)))));
        route("ANNUNCI_retrieve_my_ads", (call, matricola) -> adList(ads(matricola, ad -> ad.getBoolean("flagPreferito")
                && ad.getString("luogoOfferta").equals(call.arg(1)))));
        // (idAzienda, idAnnuncio, matricola)
        route("ANNUNCI_retrieve_ad_detail", (call, matricola) -> {
            JSONArray found = ads(matricola, ad -> isAd(ad, call.arg(1), call.arg(2)));
            return found.length() == 0 ? notFound("Ad not found") : new JSONObject().put("Annuncio", found.get(0));
        });
        // (matricola, idAzienda, idAnnuncio, idTemplate, notes)
        route("ANNUNCI_add_favorite", (call, matricola) -> {
            if (ads(matricola, ad -> isAd(ad, call.arg(2), call.arg(3))).length() == 0) return notFound("Ad not found");
            if (favorite(matricola, call.arg(3)) < 0) favorites(matricola).put(Integer.parseInt(call.arg(3)));
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", 1));
        });
        // (matricola, idAzienda, idAnnuncio, idTemplate)
        route("ANNUNCI_remove_favorite", (call, matricola) -> {
            int index = favorite(matricola, call.arg(3));
            if (index >= 0) favorites(matricola).remove(index);
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", index >= 0 ? 1 : 0));
        });
        // (luogoOfferta, matricola, lang)
        route("RICERCHE_retrieve_my_research", (call, matricola) -> {
            JSONArray researches = new JSONArray();
            for (JSONObject saved : select("researches", saved -> saved.getString("matricola").equals(matricola)
                    && saved.getString("luogoOfferta").equals(call.arg(1)))) {
                researches.put(research(saved));
            }
            return new JSONObject().put("Ricerca", researches);
        });
        // (matricola, idRicerca)
        route("RICERCHE_remove_search", (call, matricola) -> {
            JSONArray researches = mStep.getJSONArray("researches");
            int removed = 0;
            for (int i = researches.length() - 1; i >= 0; i--) {
                JSONObject saved = researches.getJSONObject(i);
                if (saved.getString("matricola").equals(matricola) && String.valueOf(saved.getInt("idRicerca")).equals(call.arg(2))) {
                    researches.remove(i);
                    removed++;
                }
            }
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", removed));
        });
        route("RICERCHE_retrieve_offer_areas", (call, matricola) -> new JSONObject().put("AreaOfferta", mStep.getJSONArray("areas")));
        // (luogoOfferta, lang)
        route("RICERCHE_retrieve_offer_types", (call, matricola) -> new JSONObject().put("TipoOfferta",
                new JSONArray(select("offerTypes", type -> type.getString("luogoOfferta").equals(call.arg(1))))));
        route("RICERCHE_retrieve_provinces", (call, matricola) -> new JSONObject().put("Provincia", mStep.getJSONArray("provinces")));
        route("RICERCHE_retrieve_countries", (call, matricola) -> new JSONObject().put("Nazione", mStep.getJSONArray("countries")));
        // (luogoOfferta, area, disabled, placement, province, country, keywords, matricola) + listaTipiOfferta
        route("RICERCHE_ad_search", (call, matricola) -> {
            List<String> types = call.params("listaTipiOfferta");
            String[] keywords = call.arg(7).trim().toLowerCase(Locale.ROOT).split("\\s+");
            return adList(ads(matricola, ad -> {
                String text = (ad.getString("posizione") + " " + ad.getString("ragioneSociale") + " "
                        + ad.getString("descrizioneAttivita") + " " + ad.getString("sedelavoroCitta")).toLowerCase(Locale.ROOT);
                for (String keyword : keywords) {
                    if (!text.contains(keyword)) return false;
                }
                return published(ad) && ad.getString("luogoOfferta").equals(call.arg(1))
                        && matches(call.arg(2), ad.getString("area")) && matches(call.arg(5), ad.getString("provincia"))
                        && matches(call.arg(6), ad.getString("nazione"))
                        && (types.isEmpty() || types.contains(ad.getString("tipoOfferta")))
                        && (!call.arg(3).equals("true") || ad.getBoolean("flagDisabile"))
                        && (!call.arg(4).equals("true") || ad.getBoolean("flagCollocamento"));
            }));
        });
        // (matricola, name, luogoOfferta, area, province, country, disabled, placement, keywords) + listaTipiOfferta
        route("RICERCHE_save_search", (call, matricola) -> {
            int id = 0;
            for (JSONObject saved : select("researches", saved -> true)) id = Math.max(id, saved.getInt("idRicerca"));
            mStep.getJSONArray("researches").put(new JSONObject().put("idRicerca", id + 1).put("matricola", matricola)
                    .put("descrizioneRicerca", call.arg(2)).put("luogoOfferta", call.arg(3)).put("area", call.arg(4))
                    .put("provincia", call.arg(5)).put("nazione", call.arg(6)).put("flagDisabile", call.arg(7).equals("true"))
                    .put("flagCollocamento", call.arg(8).equals("true")).put("paroleChiave", call.arg(9))
                    .put("tipiOfferta", new JSONArray(call.params("listaTipiOfferta"))).put("savedDaysAgo", 0));
            return new JSONObject().put("IntegerHolder", new JSONObject().put("value", id + 1));
        });
    }

    /** A route of the signed-in student; without a session the app is told to sign in again. */
    private void route(String key, StudentRoute route) {
        mServer.route(key, call -> {
            JSONObject student = call.student();
            return student == null ? CampusServer.sessionExpired() : route.handle(call, student.getString("matricola"));
        });
    }

    private boolean published(JSONObject ad) throws Exception {
        return ad.getInt("publishedDaysAgo") >= 0 && ad.getInt("daysLeft") >= 0;
    }

    private static boolean isAd(JSONObject ad, String idAzienda, String idAnnuncio) throws Exception {
        return String.valueOf(ad.getInt("idAzienda")).equals(idAzienda) && String.valueOf(ad.getInt("idAnnuncio")).equals(idAnnuncio);
    }

    /** An empty criterion matches every ad. */
    private static boolean matches(String criterion, String value) {
        return criterion.isEmpty() || criterion.equalsIgnoreCase(value);
    }

    private static JSONObject adList(JSONArray ads) throws Exception {
        return new JSONObject().put("InformazioniBaseAnnuncio", ads);
    }

    private static JSONObject notFound(String message) throws Exception {
        return new JSONObject().put("error", new JSONObject().put("faultcode", "404").put("faultstring", message));
    }

    /** The student's favourite ad ids, kept in the data. */
    private JSONArray favorites(String matricola) throws Exception {
        JSONObject favorites = CommonRoutes.section(mStep, "favorites");
        if (!favorites.has(matricola)) favorites.put(matricola, new JSONArray());
        return favorites.getJSONArray(matricola);
    }

    /** The index of the ad among the student's favourites, or -1. */
    private int favorite(String matricola, String idAnnuncio) throws Exception {
        JSONArray favorites = favorites(matricola);
        for (int i = 0; i < favorites.length(); i++) {
            if (String.valueOf(favorites.getInt(i)).equals(idAnnuncio)) return i;
        }
        return -1;
    }

    /** The ads the filter takes, each as the app reads it: with its company, descriptions, dates and star. */
    private JSONArray ads(String matricola, Filter filter) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject data : select("ads", ad -> true)) {
            JSONObject ad = new JSONObject();
            for (JSONObject source : new JSONObject[]{find("companies", "idAzienda", data.get("idAzienda")), data}) {
                for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    ad.put(key, source.get(key));
                }
            }
            ad.put("descrizioneTipoOfferta", describe("offerTypes", "codiceTipoOfferta", data.getString("tipoOfferta"), "descrizioneTipoOfferta"))
                    .put("descrizioneArea", describe("areas", "codArea", data.getString("area"), "descrizioneArea"))
                    .put("descrizioneSiglaProvincia", data.getString("provincia"))
                    .put("descrizioneProvincia", describe("provinces", "descrizioneSiglaProvincia", data.getString("provincia"), "descrizioneProvincia"))
                    .put("descrizioneNazione", describe("countries", "codiceNazione", data.getString("nazione"), "descrizioneNazione"))
                    .put("dataInizioPubbl", LocalDate.now().minusDays(data.getInt("publishedDaysAgo")).toString())
                    .put("dataFinePubbl", LocalDate.now().plusDays(data.getInt("daysLeft")).toString())
                    .put("flagPreferito", favorite(matricola, String.valueOf(data.getInt("idAnnuncio"))) >= 0);
            if (filter.test(ad)) result.put(ad);
        }
        return result;
    }

    /** A saved research as the app reads it, its codes described. */
    private JSONObject research(JSONObject saved) throws Exception {
        JSONArray types = new JSONArray();
        JSONArray codes = saved.getJSONArray("tipiOfferta");
        for (int i = 0; i < codes.length(); i++) {
            types.put(new JSONObject().put("codiceTipoOfferta", codes.getString(i))
                    .put("descrizioneTipoOfferta", describe("offerTypes", "codiceTipoOfferta", codes.getString(i), "descrizioneTipoOfferta")));
        }
        return new JSONObject().put("matricola", Integer.parseInt(saved.getString("matricola")))
                .put("idRicerca", saved.getInt("idRicerca")).put("descrizioneRicerca", saved.getString("descrizioneRicerca"))
                .put("condizioneLuogoOfferta", saved.getString("luogoOfferta"))
                .put("descCondizioneLuogoOfferta", saved.getString("luogoOfferta").equals("I") ? "Italy" : "Abroad")
                .put("condizioneFlagDisabile", saved.getBoolean("flagDisabile"))
                .put("condizioneFlagCollocamento", saved.getBoolean("flagCollocamento"))
                .put("dataSalvataggio", LocalDate.now().minusDays(saved.getInt("savedDaysAgo")).toString())
                .put("condizioneProvOfferta", saved.getString("provincia"))
                .put("descCondizioneProvOfferta", describe("provinces", "descrizioneSiglaProvincia", saved.getString("provincia"), "descrizioneProvincia"))
                .put("condizioneNazioneOfferta", saved.getString("nazione"))
                .put("descCondizioneNazioneOfferta", describe("countries", "codiceNazione", saved.getString("nazione"), "descrizioneNazione"))
                .put("condizioneArea", saved.getString("area"))
                .put("descCondizioneArea", describe("areas", "codArea", saved.getString("area"), "descrizioneArea"))
                .put("paroleChiave", saved.getString("paroleChiave")).put("listaCodiciEDescrizTipoOfferta", types);
    }

    private List<JSONObject> select(String section, Filter filter) throws Exception {
        List<JSONObject> selected = new ArrayList<>();
        JSONArray items = mStep.getJSONArray(section);
        for (int i = 0; i < items.length(); i++) {
            if (filter.test(items.getJSONObject(i))) selected.add(items.getJSONObject(i));
        }
        return selected;
    }

    private JSONObject find(String section, String key, Object value) throws Exception {
        List<JSONObject> found = select(section, item -> item.get(key).equals(value));
        return found.isEmpty() ? new JSONObject() : found.get(0);
    }

    /** The description of a code in one of the lists, "" for an empty or unknown code. */
    private String describe(String section, String key, String code, String descriptionKey) throws Exception {
        return find(section, key, code).optString(descriptionKey);
    }
}
