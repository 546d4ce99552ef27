/*
 * One review held as read-only text: average star rating, reviewer photo and name, order name,
 * date, comment, three image fields and remarks. Every field is a String, including averageStar,
 * so a numeric rating has to be parsed by the caller.
 */
package com.cyvefen.miyareservation.reservation.model;

public class CommentBean {
    private String averageStar;
    private String userPhoto;
    private String userName;
    private String orderName;
    private String createDate;
    private String comment;
    /**
     * Images are three fixed fields rather than a list, so at most three can be carried, and an
     * unset one returns null.
     */
    private String commentImg1;
    private String commentImg2;
    private String commentImg3;
    private String remarks;

    public String getAverageStar() {
        return averageStar;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentImg1() {
        return commentImg1;
    }

    public String getCommentImg2() {
        return commentImg2;
    }

    public String getCommentImg3() {
        return commentImg3;
    }

    public String getRemarks() {
        return remarks;
    }
}
