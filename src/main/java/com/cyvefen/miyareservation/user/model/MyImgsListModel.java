package com.cyvefen.miyareservation.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * The image paths handed to the photo viewer in a Bundle.
 */
public class MyImgsListModel implements Serializable {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
