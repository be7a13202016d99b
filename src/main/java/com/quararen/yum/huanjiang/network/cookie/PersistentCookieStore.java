/*
 * Saves each cookie as a JSON string whose expiry is an absolute time in milliseconds, and turns
 * that back into seconds left when reading. add fills in a missing domain and path before storing,
 * and deletes the stored entry when the cookie arrives already expired. getCookies is the one
 * reader; get and getURIs filter or map its result, and every read also deletes entries that are
 * expired or cannot be parsed.
 */
package com.quararen.yum.huanjiang.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in one SharedPreferences file (one entry per name@domain+path). Every call
 * reads that file, whose contents Android keeps once per process, so all instances share the same
 * cookies: AccountHelper's instance sees the ones the network client received. Expired cookies
 * are dropped; cookies without Max-Age stay until removed.
 */
public class PersistentCookieStore implements CookieStore {
    private final Context mContext;

    public PersistentCookieStore(Context context) {
        // The application context is kept, so a store does not hold an activity.
        mContext = context.getApplicationContext();
    }

    /** Looked up on each use, so every instance reads the one the process holds now. */
    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // A cookie without a domain takes the request host; without a URI its domain stays null.
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        // An expired cookie, such as one with Max-Age 0, deletes any stored cookie with the same
        // name, domain and path.
        if (cookie.hasExpired()) {
            prefs().edit().remove(key(cookie)).apply();
        } else {
            prefs().edit().putString(key(cookie), encode(cookie)).apply();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        List<HttpCookie> list = new ArrayList<>();
        // A URI without a host matches only cookies whose domain is empty after the leading dot is
        // removed.
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        for (HttpCookie cookie : getCookies()) {
            // Every decoded cookie has a domain, because decode requires one.
            String d = cookie.getDomain().toLowerCase();
            // A leading dot is ignored; domain ".site.org" matches host "site.org" and
            // "m.site.org" but not "othersite.org".
            d = d.startsWith(".") ? d.substring(1) : d;
            // java.net names a dot-less host such as localhost "<host>.local".
            if (host.equals(d) || host.endsWith("." + d) || (host + ".local").equals(d)) {
                // Cookies are matched by host only; path and secure flag are not checked here.
                list.add(cookie);
            }
        }
        return list;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> list = new ArrayList<>();
        // Removals are gathered in one editor and applied once after the loop.
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            // A value that does not parse, including the "" that encode returns on failure,
            // decodes to null and is deleted.
            HttpCookie cookie = decode(String.valueOf(e.getValue()));
            // hasExpired is true for a Max-Age of 0, which decode sets once the saved expiry has
            // passed.
            if (cookie == null || cookie.hasExpired()) {
                editor.remove(e.getKey());
            } else {
                list.add(cookie);
            }
        }
        editor.apply();
        return list;
    }

    @Override
    public List<URI> getURIs() {
        List<URI> uris = new ArrayList<>();
        for (HttpCookie cookie : getCookies()) {
            URI uri = URI.create("http://" + cookie.getDomain().replaceFirst("^\\.", "") + cookie.getPath());
            // Cookies sharing a domain and path produce one URI.
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // Found by the same key that add uses, so it works only when the cookie's domain and path
        // match the stored ones.
        boolean had = prefs().contains(key(cookie));
        prefs().edit().remove(key(cookie)).apply();
        return had;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !prefs().getAll().isEmpty();
        // commit writes to disk before returning, while the other methods use apply, which writes
        // in the background.
        prefs().edit().clear().commit();
        return had;
    }

    private static String key(HttpCookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
    }

    private static String encode(HttpCookie cookie) {
        try {
            // expiry is the absolute time in ms, -1 for a cookie without Max-Age.
            return new JSONObject().put("name", cookie.getName()).put("value", cookie.getValue())
                    .put("domain", cookie.getDomain()).put("path", cookie.getPath())
                    .put("secure", cookie.getSecure()).put("version", cookie.getVersion())
                    .put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000)
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static HttpCookie decode(String text) {
        try {
            JSONObject o = new JSONObject(text);
            HttpCookie cookie = new HttpCookie(o.getString("name"), o.optString("value"));
            cookie.setDomain(o.getString("domain"));
            cookie.setPath(o.optString("path", "/"));
            cookie.setSecure(o.optBoolean("secure"));
            cookie.setVersion(o.optInt("version"));
            long expiry = o.optLong("expiry", -1);
            // Turns the absolute time back into seconds left; saved with Max-Age 3600 and read 600
            // s later gives 3000, and a past expiry gives 0.
            cookie.setMaxAge(expiry < 0 ? -1 : Math.max(0, (expiry - System.currentTimeMillis()) / 1000));
            return cookie;
        } catch (JSONException | IllegalArgumentException e) {
            // IllegalArgumentException comes from HttpCookie rejecting an invalid name.
            return null;
        }
    }
}
