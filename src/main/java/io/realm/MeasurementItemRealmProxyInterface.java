/*
 * Declares paired realmGet$ and realmSet$ accessors for eleven fields of a measurement record used
 * through Realm: String name, time and label fields, int index and type codes, and double left,
 * right, height and result values.
 */
package io.realm;

public interface MeasurementItemRealmProxyInterface {

    public String realmGet$name();
    public void realmSet$name(String value);

    public String realmGet$time();
    public void realmSet$time(String value);

    /**
     * These accessors use primitive int and double, so they cannot carry null, unlike the String
     * accessors.
     */
    public int realmGet$idx();
    public void realmSet$idx(int value);

    public int realmGet$shapeType();
    public void realmSet$shapeType(int value);

    public int realmGet$unitType();
    public void realmSet$unitType(int value);

    public double realmGet$left();
    public void realmSet$left(double value);

    public double realmGet$right();
    public void realmSet$right(double value);

    public double realmGet$height();
    public void realmSet$height(double value);

    public double realmGet$result();
    public void realmSet$result(double value);

    public String realmGet$resultString();
    public void realmSet$resultString(String value);

    public String realmGet$unitString();
    public void realmSet$unitString(String value);
}
