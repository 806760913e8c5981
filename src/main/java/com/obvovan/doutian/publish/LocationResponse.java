/*
 * Gson model for one page of location results: a paging cursor plus a list of Location entries.
 * hasMore asks ApiTools, using only the cursor, whether another page exists. Location maps
 * alternate JSON names onto single fields, so either spelling fills them, and it is Serializable
 * so a chosen location can travel in intent extras. As a TextTagModel it reports its name and a
 * fixed type.
 */
package com.obvovan.doutian.publish;

import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.retrofit.tools.ApiTools;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationResponse implements Serializable {

    private static final long serialVersionUID = -3467331090557395647L;
    @SerializedName("pcursor")
    private String mCursor;

    @SerializedName("locations")
    private List<Location> mLocations;


    public String getCursor() {
        return this.mCursor;
    }

    public List<Location> getItems() {
        return this.mLocations;
    }

    public boolean hasMore() {
        return ApiTools.hasMore(this.mCursor);
    }

    public static class Location extends TextTagModel implements Serializable {

        private static final long serialVersionUID = -1L;

        @SerializedName("city")
        public String mCity;

        /**
         * Either "name" or "title" fills mName; if both appear, Gson keeps the value read last.
         * getTitle and getName both return it.
         */
        @SerializedName(value = "name", alternate = "title")
        public String mName;

        @SerializedName("address")
        public String mAddress;

        /**
         * Coordinates stay 0.0 when neither key is present in the JSON.
         */
        @SerializedName(value = "lat", alternate = "latitude")
        public double latitude;

        @SerializedName(value = "lon", alternate = "longitude")
        public double longitude;


        @SerializedName("type")
        public int mType;

        /**
         * Accepts either "tagId" or "id", and can only be read through the private getId.
         */
        @SerializedName(value = "tagId", alternate = "id")
        private long mId;


        public String getTitle() {
            return this.mName;
        }

        public String getCity() {
            return this.mCity;
        }

        public String getAddress() {
            return this.mAddress;
        }

        private long getId() {
            return mId;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        @Override
        public int getType() {
            // Returns the constant 5 whatever value mType holds; mType is not consulted here.
            return 5;
        }

        @Override
        public String getName() {
            return this.mName;
        }


    }
}
