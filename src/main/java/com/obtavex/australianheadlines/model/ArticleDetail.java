package com.obtavex.australianheadlines.model;

/**
 * One article of a list, as ApiClient.parseArticles fills it.
 */
public class ArticleDetail {
    private String title;
    private String source;
    private String publishDate;
    private String content;
    private String thumbnail;
    private String sourceUrl;
    private String author;
    private String tags;
    private String category;
    private String shareUrl;
    private String summary;
    private String editor;
    private String location;
    private String videoUrl;
    private String coverImage;
    private String region;
    private String keywords;
    private String language;
    private String link;
    private String brief;
    private String reporter;
    private String remark;
    private String[] images;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
