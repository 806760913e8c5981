/*
 * Holds a Gson-serializable contact record whose four fields are set only through the constructor
 * and written under the JSON names phone, wechat, qq and weibo.
 */
package com.obvovan.doutian.stat.batch;

import com.google.gson.annotations.SerializedName;

public final class ContactInfo {

    public static final class ContactItem {

        @SerializedName("phone")
        private String phone;

        @SerializedName("wechat")
        private String wechat;

        @SerializedName("qq")
        private String qq;

        @SerializedName("weibo")
        private String weibo;


        public ContactItem(String phone, String wechat, String qq, String weibo) {
            this.phone = phone;
            this.wechat = wechat;
            this.qq = qq;
            this.weibo = weibo;
        }
    }

}
