/*
 * Parcelable row for a route list that carries a name plus icon/text pairs for time, distance and
 * walking, so it can pass between Android components.
 */
package com.ixratia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线规划列表中的一条路线：名称、时间、距离、步行距离
 */
public class PathPlanRouteInfo implements Parcelable {

	public String routeName;
	public int timeIcon;
	public String timeText;
	public int distanceIcon;
	public String distanceText;
	public int walkIcon;
	public String walkText;

	public PathPlanRouteInfo() {
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them, with strings and ints
	 * alternating; reordering either side shifts every later value.
	 */
	protected PathPlanRouteInfo(Parcel in) {
		routeName = in.readString();
		timeIcon = in.readInt();
		timeText = in.readString();
		distanceIcon = in.readInt();
		distanceText = in.readString();
		walkIcon = in.readInt();
		walkText = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(routeName);
		dest.writeInt(timeIcon);
		dest.writeString(timeText);
		dest.writeInt(distanceIcon);
		dest.writeString(distanceText);
		dest.writeInt(walkIcon);
		dest.writeString(walkText);
	}

	@Override
	public int describeContents() {
		// No file descriptors are stored, so no content flags are reported.
		return 0;
	}

	/**
	 * Android requires this static CREATOR to rebuild instances from a Parcel and to allocate
	 * typed arrays.
	 */
	public static final Creator<PathPlanRouteInfo> CREATOR = new Creator<PathPlanRouteInfo>() {
		@Override
		public PathPlanRouteInfo createFromParcel(Parcel in) {
			return new PathPlanRouteInfo(in);
		}

		@Override
		public PathPlanRouteInfo[] newArray(int size) {
			return new PathPlanRouteInfo[size];
		}
	};
}
