/*
 * Holds one alarm's settings and flattens them into an Android Parcel so they can travel between
 * components. writeToParcel and the Parcel constructor must write and read the same twelve values
 * in the same order, since a Parcel carries no field names. The no-argument constructor fills in
 * defaults for a new alarm, and RepeatDays only wraps the int that goes into the parcel.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * 闹钟实体
 * 
 */
public final class Alarm implements Parcelable
{

    /**
     * The Parcelable contract needs a public static CREATOR field through which the platform
     * rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<Alarm> CREATOR = new AlarmCreator();

    /**
     * 数据库id
     */
    public int alarmId;

    /**
     * 触发时间(小时)
     */
    public int hour;

    /**
     * 触发时间(分钟)
     */
    public int minute;

    /**
     * 循环周期
     */
    public RepeatDays repeatDays;

    /**
     * 循环提醒闹钟需要记录时间
     */
    public long timeMillis;

    /**
     * 是否开启
     */
    public boolean enabled;

    /**
     * 是否震动
     */
    public boolean vibrate;

    /**
     * 闹钟标签(名字)
     */
    public String label;

    /**
     * 铃声
     */
    public Uri ringtone;

    /**
     * 是否静音
     */
    public boolean silent;

    /**
     * 贪睡时间
     */
    public int snoozeMinutes;

    /**
     * 铃声音量
     */
    public int volume;

    /**
     * Booleans are stored as the ints 1 or 0 and repeatDays as its raw int, so repeatDays must be
     * non-null here or getValue throws.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(alarmId);
        parcel.writeInt(vibrate ? 1 : 0);
        parcel.writeInt(hour);
        parcel.writeInt(minute);
        parcel.writeInt(repeatDays.getValue());
        parcel.writeLong(timeMillis);
        parcel.writeInt(enabled ? 1 : 0);
        parcel.writeString(label);
        parcel.writeParcelable(ringtone, flags);
        parcel.writeInt(silent ? 1 : 0);
        parcel.writeInt(snoozeMinutes);
        parcel.writeInt(volume);
    }

    /**
     * Mirrors writeToParcel step by step: a field added there must be read here at the same
     * position, or every later value shifts. A boolean comes back true only when the stored int is
     * exactly 1.
     */
    public Alarm(Parcel p)
    {
        alarmId = p.readInt();
        vibrate = p.readInt() == 1;
        hour = p.readInt();
        minute = p.readInt();
        repeatDays = new RepeatDays(p.readInt());
        timeMillis = p.readLong();
        enabled = p.readInt() == 1;
        label = p.readString();
        ringtone = p.readParcelable(null);
        silent = p.readInt() == 1;
        snoozeMinutes = p.readInt();
        volume = p.readInt();
    }

    /**
     * Defaults for a new, unsaved alarm: id -1, the current local hour and minute, enabled, no
     * repeat days (0), the system default alarm ringtone, a 10-minute snooze and volume 0.
     */
    public Alarm()
    {
        alarmId = -1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        enabled = true;
        repeatDays = new RepeatDays(0);
        ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        snoozeMinutes = 10;
        volume = 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 闹钟循环周期
     *
     */
    static final class RepeatDays
    {
        RepeatDays(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        private int value;
        private static int[] WEEKDAY_CODES = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    }
}
