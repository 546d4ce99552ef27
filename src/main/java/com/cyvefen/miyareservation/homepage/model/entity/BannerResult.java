/*
 * Holds one banner entry's image path, filled from the JSON reply.
 */
package com.cyvefen.miyareservation.homepage.model.entity;

public class BannerResult {
    private String path;

    public String getPath() {
        return path;
    }
}
