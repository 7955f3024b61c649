/*
 * Plain holder of update info, each field null until set. Only versionLink and versionNum have
 * getters; versionDes and updateTime are stored through setters but cannot be read back through
 * this class. The version number stays a string.
 */
package com.obtavex.australianheadlines.model;

/**
 * The update info that UpdateChecker reads.
 */
public class Contact {
    private String versionLink;
    private String versionDes;
    private String updateTime;
    private String versionNum;

    public String getVersionLink() {
        return versionLink;
    }

    public void setVersionLink(String versionLink) {
        this.versionLink = versionLink;
    }

    public void setVersionDes(String versionDes) {
        this.versionDes = versionDes;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
