/*
 * Pairs a row id with the error code a sync reply reports for it.
 */
package cn.ralvitor.ecalendar.bean;

public class SynTongErrorBean {
    public String id = "";
    public String errorCode = "";
}
