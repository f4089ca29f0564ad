package com.talrifen.slm.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FractionUnitConverterTest {
    private final FractionUnitConverter converter =
            new FractionUnitConverter(RuntimeEnvironment.getApplication());

    @Test
    public void metresBecomeFeetInchFractionsAndBack() {
        // 0.3937 m is 15.5 in: 1 ft 3 in and a half, the fraction from the digit glyphs.
        assertEquals("1'3\" ¹⁄₂", converter.MeterToftfString(0.3937));
        assertEquals("15 ¹⁄₂ In", converter.MeterToinfString(0.3937));
        assertEquals("2'0\"", converter.MeterToftfString(0.6096));
        // A fraction that rounds up to a whole inch carries into the inch and the foot.
        assertEquals("1'0\"", converter.InToftfString(11.995));
        assertEquals("3 In", converter.InToinfString(2.995));
        assertEquals(0.3937, converter.ftfToMeter(1, 3, 1, 2), 1e-9);
        assertEquals(0.3937, converter.infToMeter(15, 1, 2), 1e-9);
        // 12/64 is reduced to 3/16, with two-digit glyphs in order.
        assertEquals("0'1\" ³⁄₁₆", converter.ftfToString(0, 1, 12, 64));
    }

    @Test
    public void recognisesFractionTexts() {
        assertTrue(converter.isFTF("1'3\" ¹⁄₂"));
        assertFalse(converter.isFTF("15 ¹⁄₂ In"));
        assertTrue(converter.isINF("15 ¹⁄₂ In"));
        assertFalse(converter.isINF("1.250m"));
    }
}
