package cn.ralvitor.ecalendar.data.record;

/** 同 data.alarm.EcalendarEvent */
public class EcalendarEvent extends cn.ralvitor.ecalendar.data.alarm.EcalendarEvent {
}
