/*
 * Does decimal arithmetic on doubles by building each BigDecimal from Double.toString, so add(0.1,
 * 0.2) is exactly 0.3; add, sub and mul are exact.
 */
package com.obvitix.baselib.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class doubleUtils {
    public static BigDecimal add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2);
    }

    public static BigDecimal sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2);
    }

    public static BigDecimal mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2);
    }

    public static BigDecimal div(double v1, double v2) {
        MathContext mc = new MathContext(10, RoundingMode.UP);
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds to ten significant digits away from zero, so div(1, 3) is 0.3333333334; a zero
        // divisor throws ArithmeticException.
        return b1.divide(b2, mc);
    }
}
