/*
 * Data holder for a news list: a count plus a list of DataBean entries, each with ids, text
 * fields, a click count and image strings. Every field is a plain get/set property with no
 * validation, and both classes build toString from all of their fields.
 */
package com.hd.fly.flashlight3.bean;

import java.util.List;

public class NewsModel {

    /**
     * Stored separately from data; nothing here keeps it equal to data's size, and data stays null
     * if never set.
     */
    private int num;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getNum() {
        return num;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, which in turn calls each DataBean's toString.
        return "NewsModel{" +
                "num=" + num +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested type, so entries can be created without an enclosing NewsModel.
     */
    public static class DataBean {

        private int channelId;
        private String url;
        private int newsId;
        private String title;
        private String description;
        private String source;
        /**
         * Kept as a raw string; no parsing or format check happens here.
         */
        private String date;
        private int click_num;
        /**
         * Image strings in list order; null unless setImages is called.
         */
        private List<String> images;

        public int getChannelId() {
            return channelId;
        }

        public int getClick_num() {
            return click_num;
        }

        public String getDate() {
            return date;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getImages() {
            return images;
        }

        public int getNewsId() {
            return newsId;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setClick_num(int click_num) {
            this.click_num = click_num;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and numeric ones are not; a null string
            // prints as 'null'.
            return "DataBean{" +
                    "channelId=" + channelId +
                    ", url='" + url + '\'' +
                    ", newsId=" + newsId +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", source='" + source + '\'' +
                    ", date='" + date + '\'' +
                    ", click_num=" + click_num +
                    ", images=" + images +
                    '}';
        }
    }
}
