/*
 * Makes an OkHttp Cookie Java-serializable by writing its fields by hand and rebuilding a new
 * Cookie through Cookie.Builder when it is read back. A wrapper built from a live cookie holds it
 * in cookie, while a deserialized wrapper holds the rebuilt one in decodedCookie. getCookie hides
 * which of the two fields is filled.
 */
package cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie implements Serializable {
    /**
     * Fixed so that data written earlier stays readable; changing it makes stored cookies fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6374381323722046732L;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * Transient because Cookie is not Serializable. Deserialization does not run the constructor,
     * so this field is null on a deserialized instance.
     */
    transient public final Cookie cookie;
    /**
     * Filled only by readObject; stays null for a wrapper built from the constructor.
     */
    transient public Cookie decodedCookie;

    /**
     * Reads the nine fields in exactly the order writeObject writes them, so both methods must
     * change together.
     */
    private void readObject(ObjectInputStream in) throws
            IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // Only a persistent cookie gets its expiry back: setting one makes the cookie persistent.
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value);
        if (persistent) builder = builder.expiresAt(expiresAt);


        // A host-only cookie must be rebuilt with hostOnlyDomain to keep hostOnly true; domain()
        // would make it match subdomains too.
        if (hostOnly) builder = builder.hostOnlyDomain(domain);
        else builder = builder.domain(domain);

        builder = builder.path(path);

        if (secure) builder = builder.secure();

        if (httpOnly) builder = builder.httpOnly();

        decodedCookie = builder.build();
    }

    /**
     * Stream layout: name, value, expiresAt, domain, path, secure, httpOnly, hostOnly, persistent.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    /**
     * Returns the rebuilt cookie when one exists, otherwise the cookie given to the constructor.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (decodedCookie != null) {
            bestCookie = decodedCookie;
        }
        return bestCookie;
    }
}
