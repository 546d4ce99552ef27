/*
 * Splits a string on a literal separator into trimmed, non-empty pieces, scanning with indexOf
 * from one piece to the next.
 */
package com.cyvefen.miyareservation.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * 按分隔符拆分字符串. Pieces are trimmed and empty pieces dropped, so "a,,b" gives [a, b] and a
     * null or empty source gives an empty list.
     */
    public static List<String> partition(String src, String separator) {
        List<String> list = new ArrayList<>();
        if (src == null || src.isEmpty()) {
            return list;
        }
        // With no separator the source comes back as its only piece, untrimmed, so even "  " gives
        // ["  "].
        if (separator == null || separator.isEmpty()) {
            list.add(src);
            return list;
        }
        int start = 0;
        // The loop runs once with start equal to the length, so for "a," it reads the empty piece
        // after the last separator, which is then dropped; start then passes the length and the
        // loop ends.
        while (start <= src.length()) {
            int end = src.indexOf(separator, start);
            if (end < 0) {
                end = src.length();
            }
            String piece = src.substring(start, end).trim();
            if (!piece.isEmpty()) {
                list.add(piece);
            }
            start = end + separator.length();
        }
        return list;
    }
}
