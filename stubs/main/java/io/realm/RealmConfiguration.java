/*
 * Stand-in for Realm 4.x's RealmConfiguration (see Realm): it names the realm file.
 */
package io.realm;

public class RealmConfiguration {
    private final String realmFileName;

    private RealmConfiguration(String realmFileName) {
        this.realmFileName = realmFileName;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {
        public Builder deleteRealmIfMigrationNeeded() {
            // The store lives in memory, so there is never an older schema to migrate.
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm");
        }
    }
}
