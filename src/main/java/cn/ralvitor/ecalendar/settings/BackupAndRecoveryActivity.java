/*
 * Backs up and restores the event table by attaching a separate SQLite file to the app's database
 * under the name bak. Backup recreates that file and copies the table into it with CREATE TABLE AS
 * SELECT. Restore replaces every row of the main table inside a transaction, then notifies data
 * listeners. The label shows the backup file's modification time, or the no-backup text, and is
 * refreshed after each successful run.
 */
package cn.ralvitor.ecalendar.settings;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DatabaseManager;

/** Copies the event table to a backup file on the storage, and back. */
public class BackupAndRecoveryActivity extends EFragmentActivity {
    private TextView timeText;

    static File backupFile() {
        return new File(AppConstants.dataDir, "backup/ecalendar_backup.db");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_recovery_activity);
        applyTheme(findViewById(R.id.ll_root));
        timeText = (TextView) findViewById(R.id.tv_backup_time);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_backup).setOnClickListener(v -> run(true));
        findViewById(R.id.btn_recovery).setOnClickListener(v -> run(false));
        showTime();
    }

    private void run(boolean backup) {
        File f = backupFile();
        // Restore needs an existing file. Backup creates the folder below.
        if (!backup && !f.exists()) {
            CalendarUtils.showToast(this, R.string.no_backup);
            return;
        }
        f.getParentFile().mkdirs();
        // The old file is removed first because CREATE TABLE fails if bak already holds the table.
        // Attaching a path that does not exist makes SQLite create an empty database there.
        if (backup) f.delete();
        SQLiteDatabase db = DatabaseManager.getInstance(this).getWritableDatabase();
        String t = DatabaseManager.TABLE_EVENT;
        // The file path is bound as a parameter. The table name cannot be bound, so it is
        // concatenated into the SQL.
        db.execSQL("ATTACH DATABASE ? AS bak", new Object[]{f.getAbsolutePath()});
        try {
            if (backup) {
                db.execSQL("CREATE TABLE bak." + t + " AS SELECT * FROM main." + t);
            } else {
                // The delete and the insert share one transaction. If the insert fails, the
                // rollback keeps the current events.
                db.beginTransaction();
                try {
                    db.execSQL("DELETE FROM main." + t);
                    // SELECT * copies by position, so the backup table must have the same number
                    // and order of columns as the main one.
                    db.execSQL("INSERT INTO main." + t + " SELECT * FROM bak." + t);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                ApplicationManager.notifyDataChanged();
            }
        } finally {
            // Detaching in finally releases the file even when a copy throws. The exception still
            // propagates, which skips the toast and the label refresh.
            db.execSQL("DETACH DATABASE bak");
        }
        CalendarUtils.showToast(this, backup ? R.string.backup_done : R.string.recovery_done);
        showTime();
    }

    private void showTime() {
        File f = backupFile();
        timeText.setText(f.exists() ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(f.lastModified())) : getString(R.string.no_backup));
    }
}
