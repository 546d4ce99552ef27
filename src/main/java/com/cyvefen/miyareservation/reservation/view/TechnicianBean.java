/*
 * A read-only technician profile: photo, user name, nickname, pursueDate, comment, label, remarks
 * and a list of OpusBean photos. Neither the class nor OpusBean is Serializable.
 */
package com.cyvefen.miyareservation.reservation.view;

import java.util.List;

public class TechnicianBean {
    private String photo;
    private String userName;
    private String nickName;
    private String pursueDate;
    private String comment;
    private String appuserLabel;
    private String remarks;
    private List<OpusBean> opus;

    public String getPhoto() {
        return photo;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPursueDate() {
        return pursueDate;
    }

    public String getComment() {
        return comment;
    }

    public String getAppuserLabel() {
        return appuserLabel;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<OpusBean> getOpus() {
        return opus;
    }

    /**
     * Has the same single photoUrl field as TechnicianDetaliBean.Imgs, but the two types are not
     * interchangeable and this one cannot be serialized.
     */
    public static class OpusBean {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
