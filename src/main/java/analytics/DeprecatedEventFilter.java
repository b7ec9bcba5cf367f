package analytics;

import com.facebook.appevents.AppEvent;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.l_2;
import com.facebook.internal.v_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import config.AppInfo;

import guard.ErrorGuard;

/**
 * DeprecatedEventFilter
 *
 * Loads the deprecated event rules from the fetched app settings and removes
 * deprecated events from lists of app events.
 *
 * Notes:
 * - Rules are kept as a set of event names to drop entirely and a list of
 *   per-event rules naming deprecated parameters.
 * - If the settings are missing or empty, no rules are loaded; malformed
 *   settings are ignored silently.
 * - Filtering mutates the passed `events` list in place.
 * - Other failures are reported via ErrorGuard instead of being thrown.
 */
public final class DeprecatedEventFilter {
    // Singleton instance
    public static final DeprecatedEventFilter instance = new DeprecatedEventFilter();


    // Deprecated-parameter rules loaded from the app settings
    public static final List<DeprecatedEventRule> deprecatedRules = new ArrayList<>();


    // Event names that are removed unconditionally
    public static final Set<String> deprecatedEvents = new HashSet<>();


    // Flag controlling whether filtering is active
    public static boolean enabled;

    // Load rules from the fetched app settings
    public final synchronized void loadDeprecatedEvents() {
        // Returns early, loading nothing, when ErrorGuard says to skip this instance.
        if (ErrorGuard.shouldSkip(this)) {
            return;
        }
        try {
            String applicationId = AppInfo.getApplicationId();
            l_2 settings = FetchedAppSettingsManager.f(applicationId, false);
            // Without fetched settings nothing changes, and rules from an earlier load stay in
            // place.
            if (settings == null) {
                return;
            }
            String rules = settings.m;
            // A null or empty rules string leaves both collections as they were.
            if (rules != null && rules.length() > 0) {
                JSONObject rulesObject = new JSONObject(rules);
                // Only the parameter rules are cleared here; deprecatedEvents keeps names from
                // earlier loads, so they accumulate across calls.
                deprecatedRules.clear();
                Iterator<String> keys = rulesObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A value that is not a JSON object throws here; the Exception catch then ends
                    // the loop, keeping the rules added so far.
                    JSONObject eventObject = rulesObject.getJSONObject(key);
                    if (eventObject != null) {
                        // An event marked deprecated is dropped whole, so no parameter rule is
                        // kept for it.
                        if (eventObject.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(key);
                            continue;
                        }
                        JSONArray params = eventObject.optJSONArray("deprecated_param");
                        // Events without a deprecated_param array still get a rule, with an empty
                        // parameter list.
                        DeprecatedEventRule rule = new DeprecatedEventRule(key, new ArrayList<>());
                        if (params != null) {
                            rule.deprecatedParams = v_2.g(params);
                        }
                        deprecatedRules.add(rule);
                    }
                }
            }
        } catch (Exception e) {
            // malformed settings are ignored
        } catch (Throwable e) {
            // Throwables that are not Exceptions are reported through ErrorGuard rather than
            // propagated.
            ErrorGuard.report(e, this);
        }
    }

    // Removes deprecated events from `events` in place
    public static final void filterDeprecatedEvents(List<AppEvent> events) {
        if (ErrorGuard.shouldSkip(DeprecatedEventFilter.class)) {
            return;
        }
        try {
            // Filtering is off unless enabled
            if (!enabled) {
                return;
            }
            // Removal goes through the iterator so the list can shrink while it is walked. Only
            // names in deprecatedEvents are matched. A list without remove support, or a null
            // list, throws, and the failure is reported through ErrorGuard.
            Iterator<AppEvent> iterator = events.iterator();
            while (iterator.hasNext()) {
                AppEvent event = iterator.next();
                String eventName = event.c();
                if (deprecatedEvents.contains(eventName)) {
                    iterator.remove();
                }
            }
        } catch (Throwable e) {
            ErrorGuard.report(e, DeprecatedEventFilter.class);
        }
    }

    // Data holder for a rule: the event name and its deprecated parameters
    public static final class DeprecatedEventRule {
        public String eventName;
        public List<String> deprecatedParams;

        public DeprecatedEventRule(String eventName, List<String> deprecatedParams) {
            this.eventName = eventName;
            this.deprecatedParams = deprecatedParams;
        }
    }
}
