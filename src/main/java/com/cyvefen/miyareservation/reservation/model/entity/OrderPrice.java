/*
 * A read-only price breakdown held as text: original price, price, subsidy and discounted amount.
 * Parse them before any arithmetic; an unset field returns null.
 */
package com.cyvefen.miyareservation.reservation.model.entity;

public class OrderPrice {
    private String originalPrice;
    private String price;
    private String subsidy;
    private String discounted;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public String getDiscounted() {
        return discounted;
    }
}
