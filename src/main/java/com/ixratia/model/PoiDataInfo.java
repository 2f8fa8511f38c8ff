/*
 * Holds one point of interest: title, address, latitude and longitude, plus a checked flag for the
 * UI. It can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and Android rebuilds instances through
 * CREATOR.
 */
package com.ixratia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class PoiDataInfo implements Parcelable {

    public String title;
    public String address;
    public double latitude;
    public double longitude;

    // 在界面的标识
    public boolean checked = false;

    public PoiDataInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, two doubles, then one byte for
     * checked.
     */
    protected PoiDataInfo(Parcel in) {
        title = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        checked = in.readByte() != 0;
    }

    /**
     * 获取所在位置的坐标
     */
    public LatLng getLatLng() {
        // Builds a new LatLng on each call, with latitude first.
        return new LatLng(latitude, longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // The boolean travels as a byte, 1 for true and 0 for false; when read back, any nonzero
        // byte means true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<PoiDataInfo> CREATOR = new Creator<PoiDataInfo>() {
        @Override
        public PoiDataInfo createFromParcel(Parcel in) {
            return new PoiDataInfo(in);
        }

        @Override
        public PoiDataInfo[] newArray(int size) {
            return new PoiDataInfo[size];
        }
    };
}
