package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;

/** The ads of one Peacock ad slot. */
public class AdData {
    public ArrayList<AdItem> items = new ArrayList<>();
}
