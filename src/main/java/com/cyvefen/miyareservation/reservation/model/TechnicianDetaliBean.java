/*
 * Outer shell for Imgs, a Serializable holder of one photo URL that TechnicianInfo uses for its
 * opus list.
 */
package com.cyvefen.miyareservation.reservation.model;

import java.io.Serializable;

public class TechnicianDetaliBean {

    public static class Imgs implements Serializable {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
