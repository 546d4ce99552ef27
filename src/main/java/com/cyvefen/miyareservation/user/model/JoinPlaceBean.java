/*
 * Application data that flows one way. Fourteen setters let a caller fill the applicant and shop
 * details, but none of those values can be read back. Only isDispose and password have getters,
 * and neither has a setter. A bean built with new and filled through the setters therefore still
 * returns null from both getters.
 */
package com.cyvefen.miyareservation.user.model;

public class JoinPlaceBean {
    private String userId;
    private String shopBgPhoto;
    private String shopFacePhoto;
    private String shopPhoto;
    private String stopLicence;
    /**
     * Photo, licence and ID card fields hold whatever string the caller passes; nothing here
     * checks them.
     */
    private String frontIdCard;
    private String versoIdCard;
    private String shopName;
    private String address;
    private String shopPhone;
    private String userName;
    private String shopType;
    /**
     * Opening and closing dates are plain strings with no format check or ordering rule.
     */
    private String openDate;
    private String closeDate;
    /**
     * isDispose is text, not a boolean, so callers must compare its exact value.
     */
    private String isDispose;
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShopBgPhoto(String shopBgPhoto) {
        this.shopBgPhoto = shopBgPhoto;
    }

    public void setShopFacePhoto(String shopFacePhoto) {
        this.shopFacePhoto = shopFacePhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public void setStopLicence(String stopLicence) {
        this.stopLicence = stopLicence;
    }

    public void setFrontIdCard(String frontIdCard) {
        this.frontIdCard = frontIdCard;
    }

    public void setVersoIdCard(String versoIdCard) {
        this.versoIdCard = versoIdCard;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getIsDispose() {
        return isDispose;
    }

    public String getPassword() {
        return password;
    }
}
