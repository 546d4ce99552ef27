/*
 * One image with its id and photoUrl, both read-only. It is Serializable so lists of it can be
 * serialized.
 */
package com.cyvefen.miyareservation.user.model;

import java.io.Serializable;

public class ImgsBean implements Serializable {
    private String id;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
