package com.obtavex.australianheadlines.model;

/**
 * The update info that UpdateChecker reads.
 */
public class Contact {
    private String email;
    private String address;
    private String website;
    private String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
