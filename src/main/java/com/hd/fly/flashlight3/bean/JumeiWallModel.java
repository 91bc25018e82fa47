package com.hd.fly.flashlight3.bean;

import java.util.List;

/**
 * Holds a name, searchKeys and a list of ApksBean. ApksBean has no toString of its own, so the
 * apks part prints Object's default class@hash form.
 */
public class JumeiWallModel {

    private String name;
    private String searchKeys;
    private List<ApksBean> apks;

    public List<ApksBean> getApks() {
        return apks;
    }

    public String getName() {
        return name;
    }

    public String getSearchKeys() {
        return searchKeys;
    }

    public void setApks(List<ApksBean> apks) {
        this.apks = apks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchKeys(String searchKeys) {
        this.searchKeys = searchKeys;
    }

    /**
     * The first group of fields describes the app. filePath, downloadState and downloadPercent
     * carry local download progress, which HighQualityAppAdapter reads.
     */
    public static class ApksBean {

        private String dsc;
        private String icon;
        private String id;
        private String name;
        private String pkg;
        /**
         * users and size are display strings. When either is null or empty, the adapter shows
         * default text instead.
         */
        private String users;
        private String size;
        private String type;

        private String filePath;
        /**
         * 0 means not downloaded, 1 downloading, 2 downloaded. The int default of 0 makes a new
         * bean show as not downloaded.
         */
        private int downloadState;
        /**
         * A fraction from 0 to 1. The adapter multiplies it by 100 for the progress display.
         */
        private float downloadPercent;
        private String download;
        private String url;

        public String getDownload() {
            return download;
        }

        public float getDownloadPercent() {
            return downloadPercent;
        }

        public int getDownloadState() {
            return downloadState;
        }

        public String getDsc() {
            return dsc;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPkg() {
            return pkg;
        }

        public String getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUsers() {
            return users;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public void setDownloadPercent(float downloadPercent) {
            this.downloadPercent = downloadPercent;
        }

        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public void setDsc(String dsc) {
            this.dsc = dsc;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUsers(String users) {
            this.users = users;
        }
    }

    @Override
    public String toString() {
        return "JumeiWallModel{" +
                "name='" + name + '\'' +
                ", searchKeys='" + searchKeys + '\'' +
                ", apks=" + apks +
                '}';
    }
}
