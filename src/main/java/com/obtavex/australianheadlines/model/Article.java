/*
 * Plain string holder: each field stays null until its setter runs, and values are kept exactly as
 * given, with no parsing or checks, so an empty or absent link or image source reaches the caller
 * unchanged.
 */
package com.obtavex.australianheadlines.model;

/**
 * One banner of a module, as ApiClient.parseBannerModules fills it.
 */
public class Article {
    private String adsType;
    private String title;
    private String link;
    private String imgSrc;

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }
}
