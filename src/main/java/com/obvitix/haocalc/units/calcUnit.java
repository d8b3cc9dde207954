/*
 * Evaluates calculator expressions written as strings with +, -, ×, ÷, % and parentheses.
 * Mathematical_perfection trims a dangling trailing operator and closes open brackets;
 * Mathematical then replaces the innermost bracket group with its value until none remain;
 * calBrackets does the flat arithmetic, × and ÷ left to right before + and - left to right.
 * Intermediate values are written back as plain decimal text, and a zero divisor yields the string
 * error.
 */
package com.obvitix.haocalc.units;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class calcUnit {

    //不用科学计数法写出数字，例如 1.0E7 写成 10000000，5.0E-4 写成 0.00050
    private static String plain(Double d) {
        return new BigDecimal(String.valueOf(d)).toPlainString();
    }


    /**
     * Trailing +, -, ×, ÷, ( or . are removed one by one, then one ) is appended per unmatched (.
     * Example: "3×(2+" loses the + to give "3×(2", which has one ( and no ), so the result is
     * "3×(2)". A trailing % is kept.
     */
    public static String Mathematical_perfection(String text) {//完善式子
        while (true) {
            if (text.equals("")) {
                break;
            } else if (!stringUtils.lastChar(text).equals("+")&&!stringUtils.lastChar(text).equals("-")&&!stringUtils.lastChar(text).equals("×")&&!stringUtils.lastChar(text).equals("÷")&&!stringUtils.lastChar(text).equals("(")&&!stringUtils.lastChar(text).equals(".")) {
                break;
            } else text = text.substring(0, text.length() - 1);
        }
        int kc = stringUtils.charcount(text, "(");
        int bc = stringUtils.charcount(text, ")");
        if (kc > bc) {
            for (int i = 0; i < kc - bc; i++) {
                text = text + ")";
            }
        }
        return text;
    }
    /**
     * Needs every ( to have a later ), as Mathematical_perfection ensures, or the substring call
     * throws. Example: "2×(3+4)" splits at the last ( into "2×", inner "3+4" and "", becomes
     * "2×7.0", then the bracket-free pass returns "14.0".
     */
    public static String Mathematical(String text) {//处理带有括号的式子
        boolean error = false;
        while (true) {
            if (stringUtils.charcount(text, "(") > 0) {
                // The text after the last ( holds no other (, so the group up to the first ) is
                // innermost and nesting resolves from the inside out.
                int n = text.lastIndexOf("(");
                String mstr = stringUtils.lastindexOfstr(text, "(");
                String bm = text.substring(0, n);
                String am = stringUtils.indexOfstr(mstr, ")");
                String text2 = mstr.substring(0, mstr.indexOf(")"));
                String[] ss = calBrackets(text2);
                if (ss[0].equals("error")) {
                    error = true;
                    break;
                } else {
                    text = bm + ss[0] + am;
                }
            } else {
                String[] ss = calBrackets(text);
                if (ss[0].equals("error")) {
                    error = true;
                } else {
                    return ss[0];
                }
                break;
            }

        }
        if (error) {
            return "error";
        } else return "";
    }

    public static String[] calBrackets(String str) {//处理无括号的原式子

        boolean error = false;
        // Padding operators with s lets split cut between numbers and operators; a sign at the
        // start or straight after another operator leaves an empty token, e.g. "5×-2" becomes
        // 5s*ss-s2 and splits into 5, *, empty, -, 2.
        str = str.replace("+", "s+s").replace("-", "s-s").replace("×", "s*s").replace("÷", "s/s");
        String[] ss = str.split("[s]");

        ArrayList<String> l = new ArrayList<>();
        int i = 0;
        while (i < ss.length) {
            // The empty token is dropped and the sign joined to the next number, so "-2" is one
            // operand and indexOf("-") below finds only binary minus.
            if (ss[i].equals("")) {
                l.add(ss[i + 1] + ss[i + 2]);
                i += 3;
            } else {
                l.add(ss[i]);
                i++;
            }

        }
        // Each % multiplies its token by 0.01 once, so "50%%" is 50 scaled twice.
        for (int f = 0; f < l.size(); f++) {
            int ssp = stringUtils.charcount(l.get(f), "%");
            if (ssp > 0) {
                Double dec = Double.parseDouble(l.get(f).replace("%", ""));
                for (int hs = 0; hs < ssp; hs++) {
                    dec = dec * 0.01;
                }
                l.set(f, plain(dec));
            }
        }
        // Each pass applies whichever of the first * and first / is leftmost and collapses
        // operand, operator, operand into the result, so "8÷2×3" gives 4.00000000000 then 12.0.
        while (true) {
            int mulPos = l.indexOf("*");
            int divPos = l.indexOf("/");
            if (mulPos == -1 || divPos == -1) {
                if (divPos == -1 && mulPos != -1) {
                    double d1 = Double.parseDouble(l.get(mulPos - 1));
                    double d2 = Double.parseDouble(l.get(mulPos + 1));
                    Double rd = d1 * d2;
                    l.remove(mulPos + 1);
                    l.remove(mulPos);
                    l.set(mulPos - 1, plain(rd));
                } else if (mulPos == -1 && divPos != -1) {
                    double d2 = Double.parseDouble(l.get(divPos + 1));
                    // A zero divisor sets error and breaks, which also skips the addition pass
                    // below.
                    if (d2 != 0) {
                        double d1 = Double.parseDouble(l.get(divPos - 1));
                        Double rd = d1 / d2;
                        l.remove(divPos + 1);
                        l.remove(divPos);
                        l.set(divPos - 1, String.format(Locale.US, "%.11f", rd));//格式化double,去除科学计数法
                    } else {
                        error = true;
                        break;
                    }

                } else break;
            } else {
                if (mulPos < divPos) {
                    double d1 = Double.parseDouble(l.get(mulPos - 1));
                    double d2 = Double.parseDouble(l.get(mulPos + 1));
                    Double rd = d1 * d2;
                    l.remove(mulPos + 1);
                    l.remove(mulPos);
                    l.set(mulPos - 1, plain(rd));

                } else {
                    double d2 = Double.parseDouble(l.get(divPos + 1));
                    if (d2 != 0) {
                        double d1 = Double.parseDouble(l.get(divPos - 1));
                        Double rd = d1 / d2;
                        l.remove(divPos + 1);
                        l.remove(divPos);
                        l.set(divPos - 1, String.format(Locale.US, "%.11f", rd));//格式化double,去除科学计数法

                    } else {
                        error = true;
                        break;
                    }

                }
            }
        }
        // Runs once no × or ÷ is left, again leftmost first: "5-2+1" gives 3.0 then 4.0.
        while (!error) {

            int addPos = l.indexOf("+");
            int subPos = l.indexOf("-");
            if (addPos == -1 || subPos == -1) {
                if (subPos == -1 && addPos != -1) {
                    double d1 = Double.parseDouble(l.get(addPos - 1));
                    double d2 = Double.parseDouble(l.get(addPos + 1));
                    Double rd = d1 + d2;
                    l.remove(addPos + 1);
                    l.remove(addPos);
                    l.set(addPos - 1, plain(rd));
                } else if (addPos == -1 && subPos != -1) {
                    double d1 = Double.parseDouble(l.get(subPos - 1));
                    double d2 = Double.parseDouble(l.get(subPos + 1));

                    Double rd = d1 - d2;
                    l.remove(subPos + 1);
                    l.remove(subPos);
                    l.set(subPos - 1, plain(rd));
                } else break;
            } else {
                if (addPos < subPos) {
                    double d1 = Double.parseDouble(l.get(addPos - 1));
                    double d2 = Double.parseDouble(l.get(addPos + 1));
                    Double rd = d1 + d2;
                    l.remove(addPos + 1);
                    l.remove(addPos);
                    l.set(addPos - 1, plain(rd));

                } else {
                    double d1 = Double.parseDouble(l.get(subPos - 1));
                    double d2 = Double.parseDouble(l.get(subPos + 1));
                    Double rd = d1 - d2;
                    l.remove(subPos + 1);
                    l.remove(subPos);
                    l.set(subPos - 1, plain(rd));

                }
            }
        }
        if (error) return new String[]{"error"};//返回未计算成功
        else return l.toArray(new String[0]);//返回计算完成数组
    }
}
