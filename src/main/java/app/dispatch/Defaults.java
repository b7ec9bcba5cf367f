/*
 * Shares one default Settings instance; its constructor ignores the source argument.
 */
package app.dispatch;

import settings.SettingsSource;

public final class Defaults extends Settings {
    public static final Defaults defaults = new Defaults(new SettingsSource());
    public Defaults(final SettingsSource source) {
    }
}
