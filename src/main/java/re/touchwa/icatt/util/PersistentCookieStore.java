/*
 * Wraps an in-memory cookie store taken from a CookieManager and mirrors each added cookie as a
 * JSON string in private preferences, keyed by host, domain, path and name. The constructor
 * rebuilds the memory store from those entries and drops the expired and unreadable ones. Lookups
 * read memory only, while add, remove and removeAll change both memory and preferences.
 */
package re.touchwa.icatt.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in the SharedPreferences "COOKIE_SHARED", so the server session survives a
 * restart of the app. Cookies live in memory and every change is written through.
 */
public class PersistentCookieStore implements CookieStore {

    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPreferences;

    public PersistentCookieStore(Context context) {
        mPreferences = context.getSharedPreferences("COOKIE_SHARED", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            try {
                // Each preference value must be a JSON string; any other type fails the cast and
                // goes to the catch below.
                JSONObject json = new JSONObject((String) entry.getValue());
                long expiry = json.getLong("expiry");
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                // -1 keeps a cookie without expiry; an expired one is dropped.
                cookie.setMaxAge(expiry < 0 ? -1 : (expiry - System.currentTimeMillis()) / 1000);
                // The stored expiry is tested as well as hasExpired: a cookie that expired 1.5 s
                // ago gets maxAge (-1500)/1000 = -1, which HttpCookie treats as having no expiry.
                if ((expiry < 0 || expiry > System.currentTimeMillis()) && !cookie.hasExpired()) {
                    mStore.add(new URI(json.getString("uri")), cookie);
                }
            } catch (Exception e) {
                // An entry that fails to parse (bad JSON, a missing field, a bad URI) is deleted,
                // so it is not tried again on the next start.
                mPreferences.edit().remove(entry.getKey()).apply();
            }
        }
    }

    private static String key(URI uri, HttpCookie cookie) {
        // The same cookie added for another host, or with another domain, path or name, gets its
        // own entry; a null uri gives an empty host part.
        return (uri != null ? uri.getHost() : "") + "|" + cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        mStore.add(uri, cookie);
        try {
            JSONObject json = new JSONObject();
            // Only the scheme and host:port are kept, so a restored cookie is added under the
            // site's root URI, not under the page that set it.
            json.put("uri", uri != null ? new URI(uri.getScheme(), uri.getAuthority(), null, null, null).toString() : "");
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            // Max age in seconds becomes an absolute time in milliseconds, e.g. 3600 at time T
            // gives T + 3,600,000; -1 marks a cookie without expiry.
            json.put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            mPreferences.edit().putString(key(uri, cookie), json.toString()).apply();
        } catch (Exception e) {
            // Only the stored copy is lost; the cookie is already in memory for this run.
            TWRLog.d("Cookie not stored: " + e.getMessage());
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        mPreferences.edit().remove(key(uri, cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        mPreferences.edit().clear().apply();
        return mStore.removeAll();
    }
}
