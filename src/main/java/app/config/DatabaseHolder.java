package app.config;

import com.test.fc_net.db.PtnDatabase;

/** Holds the app's single PtnDatabase ("net2__"), built by the first caller that needs it. */
public final class DatabaseHolder {
    public static PtnDatabase database;

    private DatabaseHolder() {
    }

    public static PtnDatabase getDatabase() {
        return database;
    }

    public static void setDatabase(PtnDatabase db) {
        database = db;
    }
}
