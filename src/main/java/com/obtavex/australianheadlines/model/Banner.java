/*
 * Three string fields with getters and setters, each null until set and stored without checks;
 * CommentsTest shows the comment list displaying floors as 12楼, 13楼 and so on.
 */
package com.obtavex.australianheadlines.model;

/**
 * One comment of the comments screen.
 */
public class Banner {
    private String commentStr;
    private String commentTime;
    private String floor;

    public String getCommentStr() {
        return commentStr;
    }

    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }
}
