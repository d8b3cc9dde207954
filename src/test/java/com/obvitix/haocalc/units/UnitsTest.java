/*
 * Checks calcUnit.Mathematical and stringUtils together: each test evaluates an expression string,
 * formats the result with decimalString or reads its unit with Danwei, and compares the text, so
 * the expected strings fix what the screens display.
 */
package com.obvitix.haocalc.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/** The number rules the result line, equals and the tape rest on. */
public class UnitsTest {

    @Test
    public void largeAndSmallResultsStayPlainNumbers() {
        // A decimals argument of -1 asks for default formatting; neither 10000000 nor 0.0005 may
        // come back in exponent notation.
        assertEquals("10000000", stringUtils.decimalString(calcUnit.Mathematical("5000×2000"), -1));
        assertEquals("0.0005", stringUtils.decimalString(calcUnit.Mathematical("0.001×0.5"), -1));
        assertEquals("1.0005", stringUtils.decimalString(calcUnit.Mathematical("(0.001×0.5)+1"), -1));
    }

    @Test
    public void defaultDecimalsDropTrailingZerosAndSetPlacesRound() {
        assertEquals("1.5", stringUtils.decimalString(calcUnit.Mathematical("3÷2"), -1));
        assertEquals("0.33", stringUtils.decimalString(calcUnit.Mathematical("1÷3"), 2));
        assertEquals("12", stringUtils.decimalString("12.0", -1));
    }

    @Test
    public void quotientsKeepTheirPointUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, and the finally block restores the
        // previous default so later tests in the same JVM are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("0.67", stringUtils.decimalString(calcUnit.Mathematical("1÷3×2"), 2));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void unitCountsDigitsNotTheSign() {
        // The minus sign is not counted as a digit, so -12345 gets the same unit as a five-digit
        // number.
        assertEquals("(万)", stringUtils.Danwei("-12345"));
        assertEquals("(十万)", stringUtils.Danwei("123456.5"));
        assertEquals("", stringUtils.Danwei("1234"));
    }

    @Test
    public void percentAndPrecedence() {
        assertEquals("0.5", stringUtils.decimalString(calcUnit.Mathematical("50%"), -1));
        assertEquals("7", stringUtils.decimalString(calcUnit.Mathematical("1+2×3"), -1));
        assertEquals("error", calcUnit.Mathematical("1÷0"));
    }
}
