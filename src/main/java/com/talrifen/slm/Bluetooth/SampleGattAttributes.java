/*
 * Maps two service UUID strings to display names, and lookup returns the given default for any
 * other UUID. Matching is by exact string, so a UUID must be written in the same lowercase form as
 * these keys.
 */
package com.talrifen.slm.Bluetooth;

import java.util.HashMap;

/**
 * Names of the GATT services of the meter's serial modules.
 */
public class SampleGattAttributes {
    public static final String HM_10_SERIAL = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String HM_NEW_DATA = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final HashMap<String, String> attributes = new HashMap<>();

    static {
        attributes.put(HM_10_SERIAL, "HM 10 Serial");
        attributes.put(HM_NEW_DATA, "HM_NEW data");
    }

    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
