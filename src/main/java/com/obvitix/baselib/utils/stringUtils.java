/*
 * Declares a public class with no declared fields, methods or constructors.
 */
package com.obvitix.baselib.utils;

public class stringUtils {

}
