/*
 * Read-only contact phone and email text. The field eMail is read through getEMail.
 */
package com.cyvefen.miyareservation.user.model;

public class ContactUsBean {
    private String contactPhone;
    private String eMail;

    public String getContactPhone() {
        return contactPhone;
    }

    public String getEMail() {
        return eMail;
    }
}
