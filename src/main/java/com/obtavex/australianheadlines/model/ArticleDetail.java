/*
 * Plain string holder for one list article: every value, counts and flags included, stays the text
 * it was set to, and null until set. Only the title, create time, sources, showType, isRecommend,
 * json and images can be read back; the other setters store values no getter exposes.
 */
package com.obtavex.australianheadlines.model;

/**
 * One article of a list, as ApiClient.parseArticles fills it.
 */
public class ArticleDetail {
    private String typeNum;
    private String articleNum;
    private String articleTitle;
    private String tag;
    private String createTime;
    private String pushTime;
    private String readNum;
    private String clickNum;
    private String articleDes;
    private String sources;
    private String sourcesLink;
    private String trueRead;
    private String parentNum;
    private String commentNum;
    private String userNum;
    /**
     * showType and isRecommend are the two flags with getters; being strings, they must be
     * compared with equals, since == checks identity, not text.
     */
    private String showType;
    private String isActivity;
    private String isRecommend;
    private String articleUrl;
    private String shareUrl;
    private String typeName;
    /**
     * Stored and returned untouched; this class never parses it, so it can differ from the fields
     * above if only one side is updated.
     */
    private String json;
    /**
     * Kept by reference: setImages stores the caller's array and getImages hands back that same
     * one, so changing an element through either shows up in both; null means no images were set.
     */
    private String[] images;

    public void setTypeNum(String typeNum) {
        this.typeNum = typeNum;
    }

    public void setArticleNum(String articleNum) {
        this.articleNum = articleNum;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setArticleDes(String articleDes) {
        this.articleDes = articleDes;
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public void setSourcesLink(String sourcesLink) {
        this.sourcesLink = sourcesLink;
    }

    public void setTrueRead(String trueRead) {
        this.trueRead = trueRead;
    }

    public void setParentNum(String parentNum) {
        this.parentNum = parentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
