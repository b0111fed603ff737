/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR always builds an empty
 * instance, so a parcel round trip carries no data.
 */
package ui.modes;

import android.os.Parcel;
import android.os.Parcelable;

// 登录时已绑定（使用中）的车辆
public class BikeInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BikeInfo> CREATOR = new Creator<BikeInfo>() {
        @Override
        public BikeInfo createFromParcel(Parcel source) {
            return new BikeInfo();
        }

        @Override
        public BikeInfo[] newArray(int size) {
            return new BikeInfo[size];
        }
    };
}
