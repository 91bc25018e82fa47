/*
 * Plain data holders that the app config document is read into, one nested class per section:
 * per-channel ad switches, ad entries, and the notification's extra slot. They carry no logic.
 * Something else sets the fields, and readers check the int switches and the type strings. The
 * three empty AdBean subclasses add no fields and only give each list its own element type.
 */
package com.hd.fly.flashlight3.bean;

/**
 * Beans of the app config document (AppConfig.url).
 */
public class FlashData {
    /**
     * One per-channel entry of the config's "data" list; 0 turns that ad slot off for the channel.
     */
    public static class DataBean {
        private String channel;
        /**
         * Each int switch is a Java int field, so it stays 0 when never set. Per the class
         * comment, 0 turns that slot off, so a missing key disables the slot.
         */
        private int interstitial;
        /**
         * Named floatX because float is a Java keyword and cannot be a field name.
         */
        private int floatX;
        private int menu;
        private int banner;
        private int notify;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(int interstitial) {
            this.interstitial = interstitial;
        }

        public int getFloatX() {
            return floatX;
        }

        public void setFloatX(int floatX) {
            this.floatX = floatX;
        }

        public int getMenu() {
            return menu;
        }

        public void setMenu(int menu) {
            this.menu = menu;
        }

        public int getBanner() {
            return banner;
        }

        public void setBanner(int banner) {
            this.banner = banner;
        }

        public int getNotify() {
            return notify;
        }

        public void setNotify(int notify) {
            this.notify = notify;
        }
    }

    /**
     * An ad of the config; type is "url" or "apk".
     */
    public static class AdBean {
        private String id;
        /**
         * Compared as text against "url" and "apk". A null or any other value is neither kind, and
         * every String field here stays null when unset.
         */
        private String type;
        private String pkgName;
        private String name;
        private String icon;
        private String pic;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A splash ad.
     */
    public static class SplashBean extends AdBean {
    }

    /**
     * An ad of the config's "setAds" list.
     */
    public static class SetAdsBean extends AdBean {
    }

    /**
     * An ad shown after the last wallpaper.
     */
    public static class WallpaperAdsBean extends AdBean {
    }

    /**
     * The status notification's extra slot; type is "url", "apk" or "activity".
     */
    public static class NotifyBean {
        /**
         * Unlike AdBean, this type also allows "activity", and there are no id or pic fields.
         */
        private String type;
        private String icon;
        private String name;
        private String url;
        /**
         * Spelled pkgName, like AdBean's field. JumeiAdModel's ads use pkgname instead.
         */
        private String pkgName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }
    }
}
