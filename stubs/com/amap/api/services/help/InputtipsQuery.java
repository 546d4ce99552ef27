// Stand-in for AMap's place-tip service (InputtipsQuery); nothing is sent.
package com.amap.api.services.help;

/** A keyword and the city to search in. */
public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    String getKeyword() {
        return keyword;
    }

    String getCity() {
        return city;
    }
}
