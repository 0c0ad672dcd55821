package cn.ralvitor.ecalendar.settings.skin;

/** A listed skin's state on this phone. */
class SkinStatus {
    static final int NOT_DOWNLOAD = 0;
    static final int DOWNLOADED = 1;
    static final int UPDATE = 2;
}
