/*
 * One message's title, remarks and creation date, kept as the reply's text; the date is not
 * parsed.
 */
package com.cyvefen.miyareservation.message.model;

public class MessageBean {
    private String title;
    private String remarks;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }
}
