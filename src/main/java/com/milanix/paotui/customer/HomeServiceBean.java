/*
 * Holds two text values, a home service fee and a note, with plain getters and setters; both start
 * null.
 */
package com.milanix.paotui.customer;

public class HomeServiceBean {
    private String HomeServiceFee;
    private String HomeServiceNote;

    public String getHomeServiceFee() {
        return HomeServiceFee;
    }

    public void setHomeServiceFee(String homeServiceFee) {
        HomeServiceFee = homeServiceFee;
    }

    public String getHomeServiceNote() {
        return HomeServiceNote;
    }

    public void setHomeServiceNote(String homeServiceNote) {
        HomeServiceNote = homeServiceNote;
    }
}
