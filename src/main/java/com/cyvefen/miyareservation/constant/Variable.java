/*
 * Keeps one shared instance holding a selected position, a go-to-shop flag and a
 * latitude/longitude pair, so separate screens read and write the same values through getInstance.
 */
package com.cyvefen.miyareservation.constant;

public class Variable {

    /**
     * The holder class is loaded on the first call, so the instance is built once and only when
     * first needed.
     */
    public static final Variable getInstance() {
        return Variable.VariableHolder.variable;
    }

    public static class VariableHolder {
        private static final Variable variable = new Variable();
    }

    private int position = 0;
    boolean isGoShop = true;
    /**
     * Both coordinates read 0.0 until a caller sets them.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    public  int getPosition() {
        return position;
    }
    public  void setPosition(int position) {
        this.position = position;
    }
    public boolean isGoShop() {
        return isGoShop;
    }

    public void setGoShop(boolean goShop) {
        isGoShop = goShop;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
