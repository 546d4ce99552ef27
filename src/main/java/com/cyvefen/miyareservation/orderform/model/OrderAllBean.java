/*
 * Holds one page of order records: a total count, a page size and a list of ListBean entries. Each
 * ListBean is one order with shop, technician, price and time details, plus a list of
 * TechnicianBean candidates. The outer class has only getters. ListBean adds setters for most
 * display fields, so callers can overwrite them after the bean is filled. ListBean also implements
 * MultiItemEntity, so one list adapter can show several row layouts chosen by getItemType.
 */
package com.cyvefen.miyareservation.orderform.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class OrderAllBean {
    /**
     * No constructor or setter assigns count, pageSize or list, so a bean built with new keeps 0,
     * 0 and null.
     */
    private int count;
    private int pageSize;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the returned list change this
     * page. It is null if the list was never set, so check before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Java serialization of an order also writes negotiateList. That works because TechnicianBean
     * is Serializable too, as long as the List implementation held in the field is serializable.
     */
    public static class ListBean implements MultiItemEntity, Serializable {
        /**
         * Returned by getItemType. It has no setter, so a bean made with new reports 0, and such
         * rows all share one view type.
         */
        private int itemType;
        private String id;
        private String shopId;
        private String shopPhoto;
        private String shopName;
        private String shopAddress;
        private String orderaddress;
        private String ordernumber;
        private String technicianName;
        private String abilityName;
        private String name;
        private String orderType;
        /**
         * Both times are boxed Long, so either may be null. Assigning one to a primitive long
         * unboxes it and throws NullPointerException when the value is missing.
         */
        private Long createTime;
        private Long ordertime;
        private String seatStopDate;
        /**
         * Amounts here and below are kept as text. Parse them before any arithmetic; parsing null
         * or non-numeric text throws.
         */
        private String money;
        private String abilityPrice;
        private String originalPrice;
        private String visitSubsidy;
        private String activity;
        private String activityRemarks;
        private String allowance;
        /**
         * isPay is a String, not a boolean, so callers must compare its text.
         */
        private String isPay;
        private String orderPhone;
        private List<TechnicianBean> negotiateList;

        /**
         * MultiItemEntity hook: the multi-type adapter of BaseRecyclerViewAdapterHelper uses this
         * number to pick the layout registered for it.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getId() {
            return id;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopPhoto() {
            return shopPhoto;
        }

        public void setShopPhoto(String shopPhoto) {
            this.shopPhoto = shopPhoto;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getOrderaddress() {
            return orderaddress;
        }

        public void setOrderaddress(String orderaddress) {
            this.orderaddress = orderaddress;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getTechnicianName() {
            return technicianName;
        }

        public void setTechnicianName(String technicianName) {
            this.technicianName = technicianName;
        }

        public String getAbilityName() {
            return abilityName;
        }

        public void setAbilityName(String abilityName) {
            this.abilityName = abilityName;
        }

        public String getName() {
            return name;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public Long getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(Long ordertime) {
            this.ordertime = ordertime;
        }

        public String getSeatStopDate() {
            return seatStopDate;
        }

        public void setSeatStopDate(String seatStopDate) {
            this.seatStopDate = seatStopDate;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAbilityPrice() {
            return abilityPrice;
        }

        public void setAbilityPrice(String abilityPrice) {
            this.abilityPrice = abilityPrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getVisitSubsidy() {
            return visitSubsidy;
        }

        public void setVisitSubsidy(String visitSubsidy) {
            this.visitSubsidy = visitSubsidy;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getActivityRemarks() {
            return activityRemarks;
        }

        public String getAllowance() {
            return allowance;
        }

        public void setAllowance(String allowance) {
            this.allowance = allowance;
        }

        public String getIsPay() {
            return isPay;
        }

        public String getOrderPhone() {
            return orderPhone;
        }

        public void setOrderPhone(String orderPhone) {
            this.orderPhone = orderPhone;
        }

        /**
         * Same reference as the field; null when no candidates were set.
         */
        public List<TechnicianBean> getNegotiateList() {
            return negotiateList;
        }
    }
}
