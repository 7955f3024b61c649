package com.obtavex.australianheadlines.model;

import java.util.List;

/**
 * One module (a tab), as ApiClient.parseBannerModules fills it.
 */
public class ArticleGroup {
    private int pageCount;
    private String groupId;
    private String groupName;
    private List<Article> articles;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }
}
