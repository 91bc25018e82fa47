package com.hd.fly.flashlight3.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Holds a stat string and a list of DataBean news items, with getters and setters only.
 */
public class DongfangNewsModel {

    private String stat;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getStat() {
        return stat;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    /**
     * Implements MultiItemEntity so the multi-item adapters choose the row layout from
     * getItemType. Count-like fields such as praisecnt, picnums and the image sizes are strings
     * and need parsing before any arithmetic.
     */
    public static class DataBean implements MultiItemEntity {

        private String date;
        private String hotnews;
        private String ispicnews;
        private String miniimg02_size;
        private String miniimg_size;
        private String picnums;
        private String pk;
        private String praisecnt;
        private String rowkey;
        private String source;
        private String sourceurl;
        private String topic;
        private String tramplecnt;
        private String type;
        private String url;
        private String urlpv;
        private List<LbimgBean> lbimg;
        /**
         * miniimg and miniimg_size are separate fields, and nothing here keeps them in step.
         * NewsAdapter therefore checks the list size itself before loading images.
         */
        private List<MiniimgBean> miniimg;
        private List<Miniimg02Bean> miniimg02;

        public String getDate() {
            return date;
        }

        public String getHotnews() {
            return hotnews;
        }

        public String getIspicnews() {
            return ispicnews;
        }

        /**
         * miniimg_size must not be null: a switch on a null String throws NullPointerException.
         * The match is exact, so "03", " 3" or "4" all return 0.
         */
        @Override
        public int getItemType() {
            // item type is the number of thumbnail images
            switch (miniimg_size) {
                case "1":
                    return 1;
                case "2":
                    return 2;
                case "3":
                    return 3;
                default:
                    return 0;
            }
        }

        public List<LbimgBean> getLbimg() {
            return lbimg;
        }

        public List<MiniimgBean> getMiniimg() {
            return miniimg;
        }

        public List<Miniimg02Bean> getMiniimg02() {
            return miniimg02;
        }

        public String getMiniimg02_size() {
            return miniimg02_size;
        }

        public String getMiniimg_size() {
            return miniimg_size;
        }

        public String getPicnums() {
            return picnums;
        }

        public String getPk() {
            return pk;
        }

        public String getPraisecnt() {
            return praisecnt;
        }

        public String getRowkey() {
            return rowkey;
        }

        public String getSource() {
            return source;
        }

        public String getSourceurl() {
            return sourceurl;
        }

        public String getTopic() {
            return topic;
        }

        public String getTramplecnt() {
            return tramplecnt;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlpv() {
            return urlpv;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHotnews(String hotnews) {
            this.hotnews = hotnews;
        }

        public void setIspicnews(String ispicnews) {
            this.ispicnews = ispicnews;
        }

        public void setLbimg(List<LbimgBean> lbimg) {
            this.lbimg = lbimg;
        }

        public void setMiniimg(List<MiniimgBean> miniimg) {
            this.miniimg = miniimg;
        }

        public void setMiniimg02(List<Miniimg02Bean> miniimg02) {
            this.miniimg02 = miniimg02;
        }

        public void setMiniimg02_size(String miniimg02_size) {
            this.miniimg02_size = miniimg02_size;
        }

        public void setMiniimg_size(String miniimg_size) {
            this.miniimg_size = miniimg_size;
        }

        public void setPicnums(String picnums) {
            this.picnums = picnums;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public void setPraisecnt(String praisecnt) {
            this.praisecnt = praisecnt;
        }

        public void setRowkey(String rowkey) {
            this.rowkey = rowkey;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceurl(String sourceurl) {
            this.sourceurl = sourceurl;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setTramplecnt(String tramplecnt) {
            this.tramplecnt = tramplecnt;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlpv(String urlpv) {
            this.urlpv = urlpv;
        }

        /**
         * LbimgBean, MiniimgBean and Miniimg02Bean have the same three fields but are separate
         * types. Width and height are kept as strings.
         */
        public static class LbimgBean {

            private String imgwidth;
            private String imgheight;
            private String src;

            public String getImgwidth() {
                return imgwidth;
            }

            public String getImgheight() {
                return imgheight;
            }

            public String getSrc() {
                return src;
            }

            public void setImgwidth(String imgwidth) {
                this.imgwidth = imgwidth;
            }

            public void setImgheight(String imgheight) {
                this.imgheight = imgheight;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }

        public static class MiniimgBean {

            private String imgwidth;
            private String imgheight;
            private String src;

            public String getImgwidth() {
                return imgwidth;
            }

            public String getImgheight() {
                return imgheight;
            }

            public String getSrc() {
                return src;
            }

            public void setImgwidth(String imgwidth) {
                this.imgwidth = imgwidth;
            }

            public void setImgheight(String imgheight) {
                this.imgheight = imgheight;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            /**
             * Used when logging. Null fields print as 'null' inside the quotes.
             */
            @Override
            public String toString() {
                return "MiniimgBean{" +
                        "imgwidth='" + imgwidth + '\'' +
                        ", imgheight='" + imgheight + '\'' +
                        ", src='" + src + '\'' +
                        '}';
            }
        }

        public static class Miniimg02Bean {

            private String imgwidth;
            private String imgheight;
            private String src;

            public String getImgwidth() {
                return imgwidth;
            }

            public String getImgheight() {
                return imgheight;
            }

            public String getSrc() {
                return src;
            }

            public void setImgwidth(String imgwidth) {
                this.imgwidth = imgwidth;
            }

            public void setImgheight(String imgheight) {
                this.imgheight = imgheight;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }
    }
}
