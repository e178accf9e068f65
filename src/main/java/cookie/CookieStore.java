/*
 * Contract for storing OkHttp cookies per URL, with saving, per-URL and full loading, single
 * removal and clearing.
 */
package cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookies(HttpUrl url, List<Cookie> cookies);

    boolean clearAll();

    List<Cookie> loadForUrl(HttpUrl url);

    boolean removeCookie(HttpUrl url, Cookie cookie);

    List<Cookie> loadAll();

}
