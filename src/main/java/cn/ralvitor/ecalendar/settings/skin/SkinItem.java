package cn.ralvitor.ecalendar.settings.skin;

/** A widget skin of the online list or of the skin folder. */
class SkinItem {
    String id = "";
    String reId = "";
    String name = "";
    String vercodeName = "";
    int vercode;
    String url = "";
    String iconUrl = "";
    int status;
    String dirPath = "";
}
