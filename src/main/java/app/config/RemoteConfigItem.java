/*
 * Parses a JSON object of config entries into RemoteConfigItem objects and collects them in one
 * static set shared across threads, which callers read through getInstances. parseAll walks each
 * top-level key, takes its nested object, splits its "k" string into a list and keeps "v" as the
 * value. Each accessor asks CrashGuard first and returns null while CrashGuard flags the class or
 * instance, so callers must handle null.
 */
package app.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import checks.NullChecks;
import crashguard.CrashGuard;
import runtime.ConstructorMarker;

public final class RemoteConfigItem {
    public final String value;
    public final String key;
    public final List<String> values;

    /**
     * CopyOnWriteArraySet tests add with equals, which this class does not override, so every
     * parse adds new objects even for keys already present.
     */
    public static final Set<RemoteConfigItem> instances = new CopyOnWriteArraySet<RemoteConfigItem>();

    /**
     * The marker argument is not read.
     */
    public RemoteConfigItem(String key, List values, String value, ConstructorMarker ignored) {
        this.key = key;
        this.value = value;
        this.values = values;
    }

    public static final Set getInstances() {
        if (CrashGuard.isCrashing(RemoteConfigItem.class)) return null;
        try {
            return instances;
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, RemoteConfigItem.class);
            return null;
        }
    }

    public static final void parseAll(JSONObject data) {
        Iterator it = data.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            // optJSONObject gives null when a key's value is not a JSON object, so such entries
            // are dropped.
            JSONObject item = data.optJSONObject(key);
            if (item == null) {
                continue;
            }
            // optString yields an empty string for a missing field, so an entry without "k" fails
            // the length check below and is not stored.
            String keys = item.optString("k");
            String val = item.optString("v");
            NullChecks.checkExpressionNotNull(keys, "k");
            if (keys.length() != 0) {
                Set instanceSet = getInstances();
                // null while CrashGuard flags this class: the entry is skipped
                if (instanceSet == null) continue;
                NullChecks.checkExpressionNotNull(key, "key");
                // "k" holds a comma-separated list of keys
                List keyList = kotlin.text.a_2.L0(keys, new String[]{","}, false, 0, 6);
                NullChecks.checkExpressionNotNull(val, "v");
                instanceSet.add(new RemoteConfigItem(key, keyList, val, null));
            }
        }
    }

    public final List<String> getValues() {
        if (CrashGuard.isCrashing(this)) {
            return null;
        }
        try {
            // Returns a new list, so callers cannot change the stored one.
            return new ArrayList(this.values);
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, this);
            return null;
        }
    }

    public final String getKey() {
        if (CrashGuard.isCrashing(this)) {
            return null;
        }
        try {
            return this.key;
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, this);
            return null;
        }
    }
}
