package cn.ralvitor.ecalendar.tools.record;

/** A note group changed: type 1 renamed, 2 deleted, 3 added. */
public class RecordChangeEvent {
    public int catId;
    public int type;
    public String labelName;

    public RecordChangeEvent(int catId, int type, String labelName) {
        this.catId = catId;
        this.type = type;
        this.labelName = labelName;
    }
}
