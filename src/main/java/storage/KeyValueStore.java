/*
 * Wraps SPUtils' default instance, so callers use one object for strings and booleans.
 */
package storage;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's one key-value store ("user", "showPosition", "longHide"), kept in blankj's default
 * SPUtils preferences.
 */
public final class KeyValueStore {
    /**
     * Holds no state of its own; every call reaches SPUtils.getInstance(), so values persist
     * across restarts and are shared with any other code using that instance.
     */
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public boolean getBoolean(String key) {
        return SPUtils.getInstance().getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }

    public void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }
}
