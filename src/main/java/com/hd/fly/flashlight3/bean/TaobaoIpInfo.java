/*
 * Holder for the IP lookup response: a status code and a data part with region and city.
 */
package com.hd.fly.flashlight3.bean;

/**
 * Answer of the IP lookup; code 0 means found.
 */
public class TaobaoIpInfo {
    /**
     * Stays 0 when unset, which reads the same as "found", so check data for null as well.
     */
    private int code;
    /**
     * Null when the response has no data part. Region and city are likewise null when missing.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String region;
        private String city;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
