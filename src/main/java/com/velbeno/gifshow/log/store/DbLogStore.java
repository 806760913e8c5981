/*
 * Persists report events as serialized protobuf blobs in a greenDAO-backed SQLite table and
 * returns them for upload, tracking failures per record. Each event's clientIncrementId is kept
 * equal to its row id: save assigns it from a counter kept in preferences and corrects it after
 * insert, and the loaders overwrite it from the row. If the database cannot be opened, recordDao
 * stays null and every operation does nothing or returns null or 0. Callers load a batch, then
 * remove it with removeEvents or record failures with markFailed.
 */
package com.velbeno.gifshow.log.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.velbeno.gifshow.log.db.greendao.DaoMaster;
import com.velbeno.gifshow.log.db.greendao.LogRecord;
import com.velbeno.gifshow.log.db.greendao.LogRecordDao;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.preference.PreferenceHelper;

import java.util.List;

public final class DbLogStore implements LogStore {
    private final Context context;

    /**
     * This is null when the database could not be opened, and isReady checks it.
     */
    private LogRecordDao recordDao;

    /**
     * Last id handed out by save, persisted under the lastLogId preference key.
     */
    private long lastId = -1L;

    private final String TableName;

    private PreferenceHelper prefs;

    public DbLogStore(Context context, String name) {
        DaoMaster.DevOpenHelper helper;
        SQLiteDatabase db;
        this.context = context;
        helper = new DaoMaster.DevOpenHelper(this.context, name, null);
        try {
            db = helper.getWritableDatabase();
            this.recordDao = new DaoMaster(db).newSession().getLogRecordDao();
        } catch (Exception ignored) {
        }
        this.TableName = "log_" + name;
        this.prefs = PreferenceHelper.get(this.context,this.TableName);
        // The counter starts from the stored value, or from 0 on first use.
        this.lastId = this.prefs.getLong("lastLogId", 0L);
    }

    @Override
    public final ClientLog.ReportEvent[] loadAll() {
        ClientLog.ReportEvent[] result;
        if (!isReady()) {
            return null;
        }
        // Records come oldest first by row id. An empty table returns null, not an empty array,
        // and a record that fails to parse leaves a null slot at its index.
        List<LogRecord> list = this.recordDao.queryBuilder().orderAsc(LogRecordDao.Properties.Id).list();
        if (list == null || list.isEmpty()) {
            result = null;
        } else {
            result = new com.kuaishou.protobuf.log.nano.ClientLog.ReportEvent[list.size()];
            for (int i = 0; i < list.size(); i++) {
                try {
                    ClientLog.ReportEvent event = MessageNano.mergeFrom(new ClientLog.ReportEvent(), ((LogRecord)list.get(i)).getLogContent());
                    // The row id overrides whatever id was serialized inside the blob.
                    event.clientIncrementId = ((LogRecord)list.get(i)).getId();
                    result[i] = event;
                } catch (Exception ignored) {}
            }
        }
        return result;
    }

    @Override
    public final int getFailCount(long id) {
        // Returns 0 when the store is not ready, the record is missing or its count was never set.
        LogRecord record = isReady() ? findRecord(id) : null;
        int failedCount = 0;
        if (record != null && record.getFailedCount() != null) {
            failedCount = record.getFailedCount().intValue();
        }
        return failedCount;
    }

    /**
     * Unlike the bulk loaders, this deletes a record that cannot be parsed and returns null for
     * it.
     */
    private ClientLog.ReportEvent loadEvent(long id) {
        ClientLog.ReportEvent event;
        if (!isReady()) {
            return null;
        }
        LogRecord logRecord = findRecord(id);
        if (logRecord == null) {
            return null;
        }
        try {
            event = MessageNano.mergeFrom(new ClientLog.ReportEvent(), logRecord.getLogContent());
        } catch (Exception e) {
            // unreadable record: drop it
            this.recordDao.delete(logRecord);
            event = null;
        }
        return event;
    }

    /**
     * Looks up by primary key, so at most one row matches and the first element is taken.
     */
    private LogRecord findRecord(long id) {
        List<LogRecord> list = this.recordDao.queryBuilder().where(LogRecordDao.Properties.Id.eq(id)).list();
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    @Override
    public final void removeEvents(ClientLog.ReportEvent[] events) {
        if (isReady() && events != null && events.length != 0) {
            // A null event leaves a null entry in ids.
            Long[] ids = new Long[events.length];
            for (int i = 0; i < events.length; i++) {
                if (events[i] != null) {
                    ids[i] = events[i].clientIncrementId;
                }
            }
            try {
                // Deletes all ids in one transaction. On failure, debug builds rethrow and release
                // builds delete the records one by one.
                this.recordDao.deleteByKeyInTx(ids);
            } catch (Exception e) {
                if (AppConfig.DEBUG) {
                    throw e;
                }
                for (ClientLog.ReportEvent event : events) {
                    if (event != null) {
                        removeById(event.clientIncrementId);
                    }
                }
            }
            // records still present: delete them with raw SQL
            if (events[0] != null && loadEvent(events[0].clientIncrementId) != null) {
                this.recordDao.getDatabase().execSQL("delete from " + "LOG_RECORD" + " where " + LogRecordDao.Properties.Id.columnName + " in (" + TextUtils.join(",", ids) + ")");
            }
        }
    }

    @Override
    public final void clear() {
        if (isReady()) {
            this.recordDao.deleteAll();
        }
    }

    @Override
    public final void markFailed(long id) {
        if (isReady()) {
            LogRecord record = findRecord(id);
            if (record != null) {
                // The first failure time is set once, when it is missing or 0, and kept on later
                // failures.
                if (record.getFirstFailTimestamp() == null || record.getFirstFailTimestamp().longValue() == 0) {
                    record.setFirstFailTimestamp(System.currentTimeMillis());
                }
                int failedCount;
                if (record.getFailedCount() == null) {
                    failedCount = 0;
                } else {
                    failedCount = record.getFailedCount().intValue();
                }
                // A null count counts as 0, so the first failure stores 1 and a count of 2 becomes
                // 3.
                record.setFailedCount(failedCount + 1);
                this.recordDao.update(record);
            }
        }
    }

    @Override
    public final void removeById(long id) {
        if (isReady()) {
            this.recordDao.deleteByKey(id);
        }
    }

    @Override
    public final long getFirstFailTime(long id) {
        LogRecord record;
        long firstFailTime = 0L;
        // Returns 0 when the store is not ready, the record is missing or it has never failed.
        if (isReady() && (record = findRecord(id)) != null && record.getFirstFailTimestamp() != null) {
            firstFailTime = record.getFirstFailTimestamp().longValue();
        }
        return firstFailTime;
    }

    private boolean isReady() {
        return this.recordDao != null;
    }

    @Override
    public final void save(ClientLog.ReportEvent event) {
        if (isReady()) {
            try {
                LogRecord logRecord = new LogRecord();
                // The timestamp and id are set before serializing, so the stored blob carries
                // both.
                event.clientTimestamp = System.currentTimeMillis();
                // This is a pre-increment, so a stored counter of 41 makes this event 42.
                this.lastId++;
                event.clientIncrementId = this.lastId;
                logRecord.setLogContent(MessageNano.toByteArray(event));
                this.recordDao.insert(logRecord);
                // keep the stored id in step with the database row id
                if (this.lastId != logRecord.getId().longValue()) {
                    this.lastId = logRecord.getId().longValue();
                    event.clientIncrementId = this.lastId;
                    logRecord.setLogContent(MessageNano.toByteArray(event));
                    this.recordDao.update(logRecord);
                }
                // Saved after every insert, so a new process resumes counting from this id.
                this.prefs.editor().putLong("lastLogId", this.lastId).apply();
            } catch (Exception e) {
                if (AppConfig.DEBUG) {
                    throw e;
                }
            }
        }
    }

    @Override
    public final ClientLog.ReportEvent[] loadBefore(long id) {
        ClientLog.ReportEvent[] result;
        if (!isReady()) {
            return null;
        }
        // Returns only ids strictly lower than the given one, with no explicit ordering, unlike
        // loadAll. Parsing works the same way, including null slots for unreadable records.
        List<LogRecord> list = this.recordDao.queryBuilder().where(LogRecordDao.Properties.Id.lt(id)).list();
        if (list == null || list.isEmpty()) {
            result = null;
        } else {
            result = new com.kuaishou.protobuf.log.nano.ClientLog.ReportEvent[list.size()];
            for (int i = 0; i < list.size(); i++) {
                try {
                    ClientLog.ReportEvent event = MessageNano.mergeFrom(new ClientLog.ReportEvent(), ((LogRecord)list.get(i)).getLogContent());
                    event.clientIncrementId = ((LogRecord)list.get(i)).getId();
                    result[i] = event;
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
