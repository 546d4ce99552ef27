/*
 * One search history entry, holding the saved text that SqlUtils reads back.
 */
package com.cyvefen.miyareservation.model.bean;

public class SearchRecord {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
