/*
 * Parses trimmed text to a float or a double and falls back to the given default on null, blank or
 * malformed input. For example, " 4.5 " gives 4.5 and "abc" gives the default.
 */
package com.cyvefen.miyareservation.utils;

/**
 * 字符串转数字; a null, empty or unreadable string gives the default.
 */
public class ConvertUtil {

    public static float convertToFloat(String number, float defaultValue) {
        if (number == null || number.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            // Java's parser also accepts text such as "NaN", "Infinity" or "1e3", so these return
            // a value instead of the default.
            return Float.parseFloat(number.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double convertToDouble(String number, double defaultValue) {
        if (number == null || number.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
