/*
 * Plain holder of one module: its id, name, type number and banner list; moduleId has a setter
 * only.
 */
package com.obtavex.australianheadlines.model;

import java.util.List;

/**
 * One module (a tab), as ApiClient.parseBannerModules fills it.
 */
public class ArticleGroup {
    private int moduleId;
    private String moduleName;
    private String typeNum;
    /**
     * Stored by reference and returned as is, so adding to the list from getAds changes this
     * group; null until setAds runs.
     */
    private List<Article> ads;

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public List<Article> getAds() {
        return ads;
    }

    public void setAds(List<Article> ads) {
        this.ads = ads;
    }
}
