/*
 * Holder for one news feed row: link, headline, author, the time as text, category and layout
 * type, and up to three picture URLs. newsTime is a plain String, so any parsing, sorting or
 * formatting happens in the code that reads it.
 */
package com.hd.fly.flashlight3.bean;

/**
 * One row of the category news feed; infoType 3 has three pictures.
 */
public class TtNewsModel {
    private String url;
    private String title;
    private String author;
    private String newsTime;
    /**
     * Both int fields stay 0 when unset, so a row without infoType is never the three-picture
     * kind.
     */
    private int category;
    private int infoType;
    /**
     * Per the class comment, all three pictures belong to the infoType 3 layout. Unset picture
     * fields stay null.
     */
    private String pic1;
    private String pic2;
    private String pic3;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }
}
