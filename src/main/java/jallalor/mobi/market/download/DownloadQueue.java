package jallalor.mobi.market.download;

import java.util.ArrayList;

/** The app market's running downloads (smallest version; the market part owns this class). */
public class DownloadQueue {
    public static final ArrayList<Object> tasks = new ArrayList<>();
}
