/*
 * Answer to device registration, nested twice under "data". The outer Data carries the success
 * flag, and @SerializedName maps the inner "data" key onto data_. The tests find data_'s ainterval
 * and awfd strings saved as ad_interval and awfd in MyPref.
 */
package com.galvilor.ieltswriting.api.entity;

import com.google.gson.annotations.SerializedName;

/* {"data":{"success":"1","data":{"ainterval":"3","awfd":"0"}}} */
public class RegisterdeviceModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String success;
        @SerializedName("data")
        private Data_ data_;

        public String getSuccess() {
            return success;
        }

        public Data_ getData_() {
            return data_;
        }
    }

    public static class Data_ {

        private String ainterval;
        private String awfd;

        public String getAinterval() {
            return ainterval;
        }

        public String getAwfd() {
            return awfd;
        }
    }
}
