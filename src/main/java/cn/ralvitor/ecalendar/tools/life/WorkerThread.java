package cn.ralvitor.ecalendar.tools.life;

/** Publishes without pictures when none were picked, else uploads them first (UploadThread's work). */
public class WorkerThread extends UploadThread {
    public WorkerThread(LifePublishActivity activity) {
        super(activity);
    }
}
