/*
 * Plain holder of one related article's strings, each null until set; articleNum and typeNum have
 * setters but no getters, so nothing reads them back through this class. DetailTest shows that
 * when one related article lacks its sources value, the detail screen drops the whole related
 * section, not just that row.
 */
package com.obtavex.australianheadlines.model;

/**
 * One related article of the detail screen.
 */
public class Article2 {
    private String articleTitle;
    private String articleNum;
    private String typeNum;
    private String createTime;
    private String articlePic;
    private String sources;
    private String json;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleNum(String articleNum) {
        this.articleNum = articleNum;
    }

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getArticlePic() {
        return articlePic;
    }

    public void setArticlePic(String articlePic) {
        this.articlePic = articlePic;
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
