/*
 * Rebuilds Alarm objects from a Parcel and makes arrays of them, as Android's Parcelable
 * unmarshalling requires.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.os.Parcel;
import android.os.Parcelable;

class AlarmCreator implements Parcelable.Creator<Alarm> {
    @Override
    public Alarm createFromParcel(Parcel source) {
        return new Alarm(source);
    }

    @Override
    public Alarm[] newArray(int size) {
        return new Alarm[size];
    }
}
