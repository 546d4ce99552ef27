/*
 * Read-only holder of two int values; no setter or constructor assigns them.
 */
package com.cyvefen.miyareservation.user.model;

public class ProveBean {
    private int isok;
    private int code;

    public int getIsok() {
        return isok;
    }

    public int getCode() {
        return code;
    }
}
