/*
 * One recommendation result as read-only strings: photo, sex, user name, nickname, price, user id
 * and classify id. Nothing assigns them here, so a bean made with new returns null everywhere.
 */
package com.cyvefen.miyareservation.reservation.model.entity;

public class RecommendResult {
    private String photo;
    /**
     * sex is free text, not an enum, so comparisons must match the exact strings the data holds.
     */
    private String sex;
    private String userName;
    private String nickname;
    private String price;
    private String userId;
    private String classifyId;

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPrice() {
        return price;
    }

    public String getUserId() {
        return userId;
    }

    public String getClassifyId() {
        return classifyId;
    }
}
