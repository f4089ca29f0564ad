/*
 * Converts lengths between meters and two text shapes: feet'inches" plus a fraction, or inches
 * plus a fraction and " In". The constructor loads per-digit strings and the fraction separator
 * from resources, and reduction and gcd turn any numerator/denominator pair into that digit text.
 * The meter methods scale by 39.370079 inches per meter, rounding to four decimals toward meters
 * and to the nearest 1/64 inch toward text.
 */
package com.talrifen.slm.Util;

import android.content.Context;

import com.talrifen.slm.R;

public class FractionUnitConverter {
    /**
     * Indexed by a single decimal digit, so each array needs at least ten entries.
     */
    String[] upper_num, lower_num;
    String fraction_unit;
    String singleQuotes = "'";
    String doubleQuotes = "\"";

    public  FractionUnitConverter(Context context) {
        upper_num = context.getResources().getStringArray(R.array.upper_num);
        lower_num = context.getResources().getStringArray(R.array.lower_num);
        fraction_unit = context.getResources().getString(R.string.fraction_unit);
    }

    public boolean isFTF(String input) {
        // Any string passing this check also passes isINF, so isFTF has to be tested first to tell
        // the two shapes apart.
        return input.contains(singleQuotes) && input.contains(doubleQuotes) && (input.contains("/") || input.contains(fraction_unit));
    }

    public boolean isINF(String input) {
        return input.contains("/") || input.contains(fraction_unit);
    }

    public String ftfToString(int foot, int inch, int up, int down) {
        String result;

        if (up != 0) result = reduction(up, down);
        else result = "";

        return Integer.toString(foot) + singleQuotes + Integer.toString(inch)
                + doubleQuotes + result;
    }

    public String infToString(int inch, int up, int down) {
        String result;

        if (up != 0) result = reduction(up, down);
        else result = "";
        return Integer.toString(inch) + result +" In";
    }

    public double ftfToMeter(int foot, int inch, int up, int down) {
        // For 5 ft 6 1/2 in: 0.5 + 66 = 66.5 inches, divided by 39.370079 and rounded, gives
        // 1.6891 m.
        double result = (double)up / (double)down;
        result += foot * 12 + inch;
        result /= 39.370079;
        return mathRound(result);
    }

    public double infToMeter(int inch, int up, int down){
        double result = (double)up / (double)down;
        result += inch;
        result /= 39.370079;

        return mathRound(result);
    }

    private double mathRound(double result) {
        // Rounds to four decimals: 1.23456 becomes 12345.6, rounds to 12346, then 1.2346.
        double d = Math.pow(10, 4);
        result = Math.round(result * d);
        return result / d;
    }

    public String MeterToftfString(double input) {
        return InToftfString(input * 39.370079);
    }

    public String MeterToinfString(double input) {
        return InToinfString(input * 39.370079);
    }

    public String InToftfString(double input) {
        String result;
        // Snapping to 1/64 first lets a fraction that rounds up to 64/64 carry into inch and foot.
        input = Math.round(input * 64) / 64.0;
        int foot = (int)input / 12;
        int inch = (int)input % 12;
        // E.g. 40.3 snaps to 40.296875, giving foot 3, inch 4 and fraction 19, so the text ends in
        // 19 over 64.
        int fractionResult = (int)Math.round((input - (int)input) * 64);

        if (fractionResult != 0) result = reduction(fractionResult, 64);
        else result = "";


        return Integer.toString(foot) + singleQuotes + Integer.toString(inch)
                + doubleQuotes + result;
    }

    public String InToinfString(double input) {
        String result;
        input = Math.round(input * 64) / 64.0;
        int inch = (int)input;
        int fractionResult = (int)Math.round((input - (int)input) * 64);

        if (fractionResult != 0) result = reduction(fractionResult, 64);
        else result = "";
        return Integer.toString(inch) + result +" In";
    }

    /**
     * Reduces by the gcd, then builds each number's digit text from the lowest digit up: 16/64
     * becomes 1/4, and a numerator of 12 becomes upper_num[1] + upper_num[2].
     */
    private String reduction(int a, int b) {
        int c = gcd(a, b);
        a /= c;
        b /= c;

        String up = "";
        String down = "";

        while(a != 0) {
            up = upper_num[a % 10] + up;
            a /= 10;
        }

        while(b != 0) {
            down = lower_num[b % 10] + down;
            b /= 10;
        }

        return " " + up + fraction_unit + down;
    }

    private int gcd(int a, int b) {
        int c;
        // Euclid's method; when a < b the first pass only swaps them, e.g. gcd(16, 64) goes to
        // (64, 16), then (16, 0), and returns 16.
        while(b != 0) {
            c = a;
            a = b;
            b = c % b;
        }
        return Math.abs(a);
    }
}
