/*
 * Holds the server base address and the addresses derived from it for the app logo and update
 * information.
 */
package com.obtavex.australianheadlines.constants;

public class ApiUrls {
    public static final String siteUrl = "http://www.newsapp.example";
    public static final String homeUrl = siteUrl;
    public static final String logoUrl = siteUrl + "/Public/API/images/logo_app.png";
    public static final String updateInfoUrl = siteUrl + "/api.php/App/getUpdateInfo";
}
