/*
 * Carries one store's details as the JSON reply gives them: names, photos, address, distance,
 * rating, activities, open state, coordinates, and the leisure and ability lists. Every value
 * stays a String, numbers and coordinates included, so readers parse them themselves and must
 * allow for null or non-numeric text. The class is Serializable, so a whole store can be put in an
 * Intent or Bundle.
 */
package com.cyvefen.miyareservation.homepage.model.entity;

import com.cyvefen.miyareservation.reservation.model.entity.TechnicianInfoResult;
import java.io.Serializable;
import java.util.List;

public class StoreInfoReResult implements Serializable {
    private String id;
    private String shopName;
    private String shopPhoto;
    private String shopBgPhoto;
    private String address;
    private String distance;
    private String grade;
    private String activity0;
    private String activity1;
    private String fuwuSby;
    private String commentSize;
    private List<String> leisureList;
    /**
     * Serializing the store also serializes these elements, so TechnicianInfoResult.Ability must
     * be Serializable too, or writing fails with NotSerializableException.
     */
    private List<TechnicianInfoResult.Ability> abilityList;
    /**
     * Latitude and longitude arrive as text and may be null, so check them before parsing.
     */
    private String latitude;
    private String longitude;
    private String shopPhone;
    private String openTime;
    private String isopen;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public String getShopBgPhoto() {
        return shopBgPhoto;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getGrade() {
        return grade;
    }

    public String getActivity0() {
        return activity0;
    }

    public String getActivity1() {
        return activity1;
    }

    public String getFuwuSby() {
        return fuwuSby;
    }

    public String getCommentSize() {
        return commentSize;
    }

    public List<String> getLeisureList() {
        return leisureList;
    }

    public List<TechnicianInfoResult.Ability> getAbilityList() {
        return abilityList;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getIsopen() {
        return isopen;
    }
}
