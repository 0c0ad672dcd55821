/*
 * Prepares the calendar's local data as an Rx chain. It first unzips the bundled calendar database
 * into the app's databases folder if that database file is absent, then imports holiday data from
 * assets, then fetches holiday updates from the server. Each step emits true only when it actually
 * wrote data and false when it skipped its work. prepareCalendarData joins the steps in this
 * order, runs them on the io scheduler and delivers results on the Android main thread.
 */
package cn.lannenia.wlweather.calendar3;

import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.utils.FileIoUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

public class CalendarDbLoader {

    /**
     * 从assets 目录下，解压etouch_ecalendar.zip 到内部数据库的目录
     */
    public static Observable<Boolean> copyDatabaseIfMissing() {
        return Observable.create(emitter -> {
            String dbPath = FileIoUtils.getDatabasesPath(CityManager.appContext);
            File file = FileIoUtils.toFile(dbPath + "etouch_ecalendar.db");
            try {
                // Emits true only when the file was missing and the zip asset could be opened and
                // unpacked. An existing file, a null File or a missing asset each emit false
                // without raising an error.
                if (file != null && !file.exists()) {
                    InputStream inputStream = FileIoUtils.openAsset("etouch_ecalendar.zip");
                    if (inputStream != null) {
                        FileIoUtils.unzip(inputStream, dbPath);
                        // Databases are re-initialised after unzipping so that they open the newly
                        // copied file.
                        CityManager.getInstance().initDatabases();
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                } else {
                    emitter.onNext(false);
                }
            } catch (Exception e) {
                // Failures are logged and passed on as an error; onComplete does not run.
                e.printStackTrace();
                Logger.info(e.getMessage());
                emitter.onError(e);
                return;
            }
            emitter.onComplete();
        });
    }


    /**
     * 初始化万年历的一些数据,（数据库拷贝, 节假日数据）
     */
    public static Observable<Boolean> prepareCalendarData() {
        // concatWith subscribes to the holiday steps only after the copy completes, and an error
        // from the copy stops the chain before they run. concatArrayDelayError still runs the
        // server fetch if the asset import fails, and reports that error at the end. The asset
        // import must run before the fetch, because the fetch compares the server version with the
        // version the import stores.
        return copyDatabaseIfMissing().concatWith(Observable.concatArrayDelayError(
                HolidayManager.importHolidaysFromAsset(),
                HolidayManager.fetchHolidayUpdate()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
