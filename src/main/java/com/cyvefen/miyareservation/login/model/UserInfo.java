/*
 * A user's profile as the reply gives it: text fields plus the opus list of ImgsBean elements, all
 * read-only. Because it is Serializable, a profile can be put in an Intent or Bundle; that
 * requires ImgsBean to be Serializable as well, or writing fails.
 */
package com.cyvefen.miyareservation.login.model;

import com.cyvefen.miyareservation.user.model.ImgsBean;
import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    private String phone;
    private String photo;
    private String userName;
    private String sex;
    private String enterState;
    private String auth;
    private String userType;
    private String remarks;
    private String appuserLabel;
    private List<ImgsBean> opus;

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUserName() {
        return userName;
    }

    public String getSex() {
        return sex;
    }

    public String getEnterState() {
        return enterState;
    }

    public String getAuth() {
        return auth;
    }

    public String getUserType() {
        return userType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAppuserLabel() {
        return appuserLabel;
    }

    public List<ImgsBean> getOpus() {
        return opus;
    }
}
