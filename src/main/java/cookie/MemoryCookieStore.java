/*
 * Keeps cookies in memory, grouped by the URL's host string, with one list of cookies per host.
 * Saving merges new cookies into a host's list by name. Loading for a URL returns the live stored
 * list, so callers see later saves and removals. Nothing is persisted, and host matching is exact,
 * so subdomains get separate lists.
 */
package cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    /**
     * Keyed by HttpUrl.host(); the lists are shared with callers and are neither copied nor
     * synchronized.
     */
    public final HashMap<String, List<Cookie>> cookies;

    public MemoryCookieStore() {
        cookies = new HashMap<>();
    }

    @Override
    public List<Cookie> loadAll() {
        // Concatenates all host lists in HashMap iteration order, which is unspecified; a cookie
        // stored under two hosts appears twice.
        List<Cookie> list = new ArrayList<>();
        for (String key : cookies.keySet()) {
            list.addAll(cookies.get(key));
        }
        return list;
    }

    @Override
    public void saveCookies(HttpUrl url, List<Cookie> cookies) {

        // For a known host, each stored cookie whose name equals any new cookie's name is removed,
        // regardless of domain or path, and all new cookies are then appended; stored a=1,b=2 plus
        // new a=3 gives b=2,a=3.
        List<Cookie> oldCookies = this.cookies.get(url.host());
        if (oldCookies != null) {
                // drop stored cookies that are replaced by a new one of the same name
                Iterator<Cookie> cookiesIterator = cookies.iterator();
                while (cookiesIterator.hasNext()) {
                    String cName = cookiesIterator.next().name();
                    Iterator<Cookie> oldCookiesIterator = oldCookies.iterator();
                    while (cName != null && oldCookiesIterator.hasNext()) {
                        String oldCName = oldCookiesIterator.next().name();
                        if (oldCName != null && cName.equals(oldCName)) {
                            oldCookiesIterator.remove();
                        }
                    }
                }
                // Duplicate names inside the new list are not collapsed, so all of them are
                // appended.
                oldCookies.addAll(cookies);

        } else {
            // The caller's list itself becomes the stored list, so later merges for this host add
            // to that same list object.
            this.cookies.put(url.host(), cookies);
        }
    }

    @Override
    public boolean clearAll() {
        cookies.clear();
        return true;
    }

    @Override
    public List<Cookie> loadForUrl(HttpUrl url) {
        // An unknown host gets an empty list that is stored before it is returned, so items the
        // caller adds to it are kept.
        List<Cookie> cookies = this.cookies.get(url.host());
        if (cookies == null) {
            cookies = new ArrayList<>();
            this.cookies.put(url.host(), cookies);
        }
        return cookies;
    }

    @Override
    public boolean removeCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> cookies = this.cookies.get(url.host());
        if (cookie != null && cookies != null) {
            // Matching relies on Cookie.equals, so the argument must equal a stored cookie, not
            // just share its name.
            return cookies.remove(cookie);
        }
        return false;
    }
}
