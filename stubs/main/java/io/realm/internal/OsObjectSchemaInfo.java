/*
 * Part of the Realm 4.x stand-in (see io.realm.Realm). Only DrawItemRealmProxy, the proxy class
 * Realm generated once, names this; the in-memory store keeps no tables, so what would reach
 * Realm's native core throws.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.LinkedHashMap;
import java.util.Map;

public class OsObjectSchemaInfo {
    private final String className;
    private final Map<String, RealmFieldType> properties;

    private OsObjectSchemaInfo(String className, Map<String, RealmFieldType> properties) {
        this.className = className;
        this.properties = properties;
    }

    public static class Builder {
        private final String className;
        private final Map<String, RealmFieldType> properties = new LinkedHashMap<>();

        public Builder(String className) {
            this.className = className;
        }

        public Builder addProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            properties.put(name, type);
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, properties);
        }
    }
}
