/*
 * Declares the accessor pairs through which Realm reads and writes each stored field of a drawn
 * item: a type code, an index, a text with a double beside it, start and end coordinates, four
 * numbered shape texts each with a double and an mmIdx, a selection flag and an autoscale index.
 * Every getter returns the same type its setter takes.
 */
package io.realm;

/**
 * Each stored DrawItem field has one realmGet$/realmSet$ pair with matching types, as in
 * MeasurementItemRealmProxyInterface.
 */
public interface DrawItemRealmProxyInterface {

    /**
     * The tests read type 1 for a line, 2 for a rectangle and 3 for a text.
     */
    public int realmGet$type();
    public void realmSet$type(int value);

    public int realmGet$idx();
    public void realmSet$idx(int value);

    public String realmGet$text();
    public void realmSet$text(String value);

    /**
     * For the text 5'3" ¹⁄₂ the tests read 1.6129 here, that is 63.5 inches at 0.0254 each.
     */
    public double realmGet$text_m();
    public void realmSet$text_m(double value);

    /**
     * A rectangle's width and height are endX minus startX and endY minus startY; the one the
     * tests drag reads 200 by 160.
     */
    public float realmGet$startX();
    public void realmSet$startX(float value);

    public float realmGet$startY();
    public void realmSet$startY(float value);

    public float realmGet$endX();
    public void realmSet$endX(float value);

    public float realmGet$endY();
    public void realmSet$endY(float value);

    /**
     * The four shape texts are numbered 0 to 3, and each number also has its own _m double and
     * mmIdx int below.
     */
    public String realmGet$shapetext0();
    public void realmSet$shapetext0(String value);

    public String realmGet$shapetext1();
    public void realmSet$shapetext1(String value);

    public String realmGet$shapetext2();
    public void realmSet$shapetext2(String value);

    public String realmGet$shapetext3();
    public void realmSet$shapetext3(String value);

    public double realmGet$shapetext0_m();
    public void realmSet$shapetext0_m(double value);

    public double realmGet$shapetext1_m();
    public void realmSet$shapetext1_m(double value);

    public double realmGet$shapetext2_m();
    public void realmSet$shapetext2_m(double value);

    public double realmGet$shapetext3_m();
    public void realmSet$shapetext3_m(double value);

    public int realmGet$mmIdx0();
    public void realmSet$mmIdx0(int value);

    public int realmGet$mmIdx1();
    public void realmSet$mmIdx1(int value);

    public int realmGet$mmIdx2();
    public void realmSet$mmIdx2(int value);

    public int realmGet$mmIdx3();
    public void realmSet$mmIdx3(int value);

    public boolean realmGet$selected();
    public void realmSet$selected(boolean value);

    public int realmGet$autoscaleIdx();
    public void realmSet$autoscaleIdx(int value);
}
