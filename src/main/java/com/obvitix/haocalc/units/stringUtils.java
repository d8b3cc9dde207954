/*
 * Provides string helpers for the expression parser plus display formatting of result strings.
 * indexOfstr and charcount compare one character at a time, so their data argument only matches
 * when it is one character; calcUnit uses these helpers to count brackets and cut around them.
 * decimalString rounds a number string, Thousand groups digits with commas across a whole
 * expression, and Danwei maps integer-part length to a magnitude label.
 */
package com.obvitix.haocalc.units;

import java.util.Locale;

public class stringUtils {
    /**
     * Returns the text after the first occurrence of data, or str unchanged if data never occurs;
     * e.g. ("4)+5", ")") gives "+5".
     */
    public static String indexOfstr(String str, String data) {//去除一个数据前面的字段
        String sum = "";
        int p = -1;
        for (int i = 0; i < str.length(); i++) {
            if (("" + str.charAt(i)).equals(data)) {
                p = i;
                break;
            }
        }
        if (p == -1) return str;
        else sum = str.substring(p + 1);
        return sum;
    }

    /**
     * Returns the text after the last occurrence of data, which is empty when data is the final
     * character, or str unchanged if absent; e.g. ("2×(3+4)", "(") gives "3+4)".
     */
    public static String lastindexOfstr(String str, String data) {//去除一个数据后面的字段
        String sum = "";
        if (str.contains(data)){
            if(str.lastIndexOf(data)==str.length()) sum="";
            else sum = str.substring(str.lastIndexOf(data) + 1);
        }
        else return str;

        return sum;
    }

    /**
     * Only single-character matches are counted, so a data string of any other length yields 0.
     */
    public static int charcount(String str, String data) {//数据str中调用data的次数

        int k = 0;
        for (int i = 0; i < str.length(); i++) {
            if (("" + str.charAt(i)).equals(data)) {
                k++;
            }
        }
        return k;
    }

    public static String lastChar(String str) {//获取最后一个字符
        if (str.length() > 0) {
            str = "" + str.charAt(str.length() - 1);
        } else str = "";
        return str;
    }

    /**
     * A string without a dot is returned as is, and one whose fractional digits are all zero
     * returns its integer part, so "-2.0" gives "-2". Otherwise i from 1 to 8 picks a fixed number
     * of decimals; Locale.US keeps the dot as separator so the later checks still find it.
     */
    public static String decimalString(String str, int i) {//指定保留几位小数，内部使用，不能超出8个（double处理问题）
        if (stringUtils.charcount(str, ".") > 0) {
            String[] s = str.split("[.]");
            if (Double.parseDouble(s[1]) > 0) {
                switch (i) {
                    case 1:
                        str = String.format(Locale.US, "%.1f", Double.parseDouble(str));
                        break;
                    case 2:
                        str = String.format(Locale.US, "%.2f", Double.parseDouble(str));
                        break;
                    case 3:
                        str = String.format(Locale.US, "%.3f", Double.parseDouble(str));
                        break;
                    case 4:
                        str = String.format(Locale.US, "%.4f", Double.parseDouble(str));
                        break;
                    case 5:
                        str = String.format(Locale.US, "%.5f", Double.parseDouble(str));
                        break;
                    case 6:
                        str = String.format(Locale.US, "%.6f", Double.parseDouble(str));
                        break;
                    case 7:
                        str = String.format(Locale.US, "%.7f", Double.parseDouble(str));
                        break;
                    case 8:
                        str = String.format(Locale.US, "%.8f", Double.parseDouble(str));
                        break;
                    default:
                        // 默认(-1)：保留8位小数后去掉末尾多余的0
                        str = String.format(Locale.US, "%.8f", Double.parseDouble(str));
                        if (str.contains(".")) {
                            while (true) {
                                String l = stringUtils.lastChar(str);
                                if (l.equals("0")) {
                                    str = str.substring(0, str.length() - 1);
                                } else break;
                            }
                        }
                        if (stringUtils.lastChar(str).equals(".")) {
                            str = str.replace(".", "");
                        }
                        break;
                }
            } else str = s[0];
        }
        return str;
    }

    /**
     * Scans right to left counting digits since the last symbol and puts a comma before every
     * third one, unless the character before it is a symbol or the digit sits in a fractional
     * part; strings of three characters or fewer, or b false, come back unchanged.
     */
    public static String Thousand(String str, boolean b) {//b = true 每3个数字中加一个","
        String strsm = "";
        if (b) {//b = true 每3个数字中加一个","
            if (str.length() > 3) {
                int mx = 0;
                // Example: "1234567.891" becomes "1,234,567.891": the dot resets the count, and
                // the 8 gets no comma because a dot precedes it.
                for (int i = str.length() - 1; i >= 0; i--) {
                    if (("" + str.charAt(i)).equals("+") || ("" + str.charAt(i)).equals("-") || ("" + str.charAt(i)).equals("×") || ("" + str.charAt(i)).equals("÷") || ("" + str.charAt(i)).equals("(") || ("" + str.charAt(i)).equals(")") || ("" + str.charAt(i)).equals(".") || ("" + str.charAt(i)).equals("%")) {
                        strsm = str.charAt(i) + strsm;
                        mx = 0;//遇到符号切换到另一个数字，计数归零
                    } else {
                        mx++;
                        if (mx % 3 == 0 && i != 0) {
                            if (("" + str.charAt(i - 1)).equals("+") || ("" + str.charAt(i - 1)).equals("-") || ("" + str.charAt(i - 1)).equals("(") || ("" + str.charAt(i - 1)).equals(")") || ("" + str.charAt(i - 1)).equals("%") || ("" + str.charAt(i - 1)).equals("×") || ("" + str.charAt(i - 1)).equals("÷") || ("" + str.charAt(i - 1)).equals(".")) {
                                strsm = str.charAt(i) + strsm;
                            } else {
                                String sxs = str.substring(0, i);
                                // If the text after the last dot before this digit holds no
                                // operator, bracket or %, the digit belongs to that number's
                                // fractional part and gets no comma, so "0.1234" is left as is.
                                if (sxs.contains(".")) {//需要加"，"时先判断当前数字是否在小数点之后
                                    String sxss = stringUtils.lastindexOfstr(sxs, ".");
                                    if (sxss.contains("+") || sxss.contains("-") || sxss.contains("×") || sxss.contains("÷") || sxss.contains("(") || sxss.contains(")") || sxss.contains("%")) {
                                        strsm = "," + str.charAt(i) + strsm;
                                    } else {
                                        strsm = str.charAt(i) + strsm;
                                    }
                                } else {
                                    strsm = "," + str.charAt(i) + strsm;
                                }
                            }
                        } else {
                            strsm = str.charAt(i) + strsm;
                        }
                    }
                }
            } else strsm = str;
        } else strsm = str;
        return strsm;
    }

    /**
     * Returns only the label, not the number: the integer-part length after removing minus signs
     * picks one of nine labels for 5 to 13 digits, e.g. "-12345.6" has 5 digits and gives (万); any
     * other length gives an empty string.
     */
    public static String Danwei(String sm) {//最高位按照单位切换，例如：万 或者 十亿
        String[] xs = sm.replace("-", "").split("[.]");
        int ddc = xs[0].length();
        switch (ddc) {
            case 8:
                sm = "(千万)";
                break;
            case 7:
                sm = "(百万)";
                break;
            case 6:
                sm = "(十万)";
                break;
            case 5:
                sm = "(万)";
                break;
            case 9:
                sm = "(亿)";
                break;
            case 10:
                sm = "(十亿)";
                break;
            case 11:
                sm = "(百亿)";
                break;
            case 12:
                sm = "(千亿)";
                break;
            case 13:
                sm = "(万亿)";
                break;
            default:
                sm = "";
        }

        return sm;
    }

}
