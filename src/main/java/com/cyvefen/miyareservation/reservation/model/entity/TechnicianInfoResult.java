/*
 * Wraps a list of TechnicianInfo profiles. Each profile has flags, a list of Ability entries and a
 * list of TechnicianDetaliBean.Imgs photos. Ability carries the service, price, remark and the
 * technician's own name, photo, sex and id. Both nested types are Serializable, and so is Imgs, so
 * a whole profile can be serialized with its lists. Most fields are read-only; id, userName and
 * shopId have setters, and fold is a flag callers flip.
 */
package com.cyvefen.miyareservation.reservation.model.entity;

import com.cyvefen.miyareservation.reservation.model.TechnicianDetaliBean;
import java.io.Serializable;
import java.util.List;

public class TechnicianInfoResult {
    private List<TechnicianInfo> list;

    /**
     * Returns the field itself, not a copy; null when nothing was set.
     */
    public List<TechnicianInfo> getList() {
        return list;
    }

    /**
     * Serializing a TechnicianInfo also writes its ability and opus lists. Ability and Imgs must
     * therefore stay Serializable, and so must the List implementations held in those fields.
     */
    public static class TechnicianInfo implements Serializable {
        private String id;
        private String userName;
        private String nickName;
        private String comment;
        /**
         * commentSize is text, so a count must be parsed before comparing or summing.
         */
        private String commentSize;
        private String nickTime;
        private String pursueDate;
        /**
         * Primitive booleans default to false, so an unset leisure or fold reads as false, never
         * null.
         */
        private boolean leisure;
        private String appuserLabel;
        private String photo;
        private String sex;
        private String shopId;
        /**
         * Each Ability repeats technicianName, photo, sex and technicianId, so it can be shown or
         * passed on without its parent TechnicianInfo.
         */
        private List<Ability> ability;
        /**
         * Uses the Imgs type from TechnicianDetaliBean, not the OpusBean in the view package,
         * although both carry only a photoUrl.
         */
        private List<TechnicianDetaliBean.Imgs> opus;
        private boolean fold;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentSize() {
            return commentSize;
        }

        public String getNickTime() {
            return nickTime;
        }

        public String getPursueDate() {
            return pursueDate;
        }

        public boolean isLeisure() {
            return leisure;
        }

        public String getAppuserLabel() {
            return appuserLabel;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSex() {
            return sex;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public List<Ability> getAbility() {
            return ability;
        }

        public List<TechnicianDetaliBean.Imgs> getOpus() {
            return opus;
        }

        public boolean isFold() {
            return fold;
        }

        /**
         * Changes only this object, but every list holding the same reference sees the new value.
         */
        public void setFold(boolean fold) {
            this.fold = fold;
        }
    }

    /**
     * Static and Serializable, so an Ability can be created and serialized without a
     * TechnicianInfoResult instance.
     */
    public static class Ability implements Serializable {
        private String abilityId;
        private String content;
        private String price;
        private String remark;
        private String technicianName;
        private String photo;
        private String sex;
        private String technicianId;

        public String getAbilityId() {
            return abilityId;
        }

        public String getContent() {
            return content;
        }

        public String getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public String getTechnicianName() {
            return technicianName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSex() {
            return sex;
        }

        public String getTechnicianId() {
            return technicianId;
        }
    }
}
