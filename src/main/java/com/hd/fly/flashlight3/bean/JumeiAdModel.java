/*
 * Data holders for the discover page's ads document: a version string, a list of top banners, one
 * small-ad grid, a list of mid-ad categories and a list of bottom banners. Every ad shares
 * AdBean's fields, and the empty subclasses only give each list its own type. Unset lists and the
 * grid stay null, so readers must check before iterating.
 */
package com.hd.fly.flashlight3.bean;

import java.util.List;

/**
 * The discover page's ads document: top banner, small-ad grid, mid-ad categories and bottom banner.
 */
public class JumeiAdModel {
    /**
     * Kept only as text; nothing here parses or compares it.
     */
    private String ver;
    private List<TopAdBean> topAd;
    /**
     * A single object, unlike the other sections: one grid with its own name and its own ads list.
     */
    private SmallAdBean smallAd;
    /**
     * Each MiAdBean is a named category holding its own ads list, so this is a list of lists.
     */
    private List<MiAdBean> miAd;
    private List<BigAdBean> bigAd;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public List<TopAdBean> getTopAd() {
        return topAd;
    }

    public void setTopAd(List<TopAdBean> topAd) {
        this.topAd = topAd;
    }

    public SmallAdBean getSmallAd() {
        return smallAd;
    }

    public void setSmallAd(SmallAdBean smallAd) {
        this.smallAd = smallAd;
    }

    public List<MiAdBean> getMiAd() {
        return miAd;
    }

    public void setMiAd(List<MiAdBean> miAd) {
        this.miAd = miAd;
    }

    public List<BigAdBean> getBigAd() {
        return bigAd;
    }

    public void setBigAd(List<BigAdBean> bigAd) {
        this.bigAd = bigAd;
    }

    /**
     * One ad; type is "url" or "apk", adfree 1 keeps it while ads are off.
     */
    public static class AdBean {
        private String id;
        private String name;
        private String dsc;
        private String icon;
        private String pic;
        /**
         * Spelled pkgname here but pkgName in FlashData.AdBean, so the two bean families cannot be
         * swapped for each other.
         */
        private String pkgname;
        private String type;
        private String url;
        /**
         * Stays 0 when unset. Per the class comment, only 1 keeps an ad while ads are off, so an
         * ad without the key is dropped then.
         */
        private int adfree;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDsc() {
            return dsc;
        }

        public void setDsc(String dsc) {
            this.dsc = dsc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPkgname() {
            return pkgname;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getAdfree() {
            return adfree;
        }

        public void setAdfree(int adfree) {
            this.adfree = adfree;
        }
    }

    public static class TopAdBean extends AdBean {
    }

    public static class BigAdBean extends AdBean {
    }

    public static class SmallAdBean {
        private String name;
        private List<AdsBean> ads;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        /**
         * SmallAdBean.AdsBean and MiAdBean.AdsBean are separate types with the same simple name,
         * so qualify or import the right one.
         */
        public static class AdsBean extends AdBean {
        }
    }

    public static class MiAdBean {
        private String name;
        private List<AdsBean> ads;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        public static class AdsBean extends AdBean {
            /**
             * Declaring AdsBean(String) removes Java's implicit no-argument constructor, so this
             * one is written out for code that builds instances without arguments.
             */
            public AdsBean() {
            }

            /** A local tile that is no ad, such as the news tile. */
            public AdsBean(String id) {
                // Only id is set. Every other String stays null and adfree stays 0, so such a tile
                // counts as an ordinary, not ad-free, entry.
                setId(id);
            }
        }
    }
}
