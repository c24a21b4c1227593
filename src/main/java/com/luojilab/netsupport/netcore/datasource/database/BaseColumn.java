package com.luojilab.netsupport.netcore.datasource.database;

/**
 * Columns every netcore table has.
 */
public interface BaseColumn {
    String _ID = "_id";
    /**
     * The item's own id (for example the cache id of a request).
     */
    String COLUMN_ID = "id";
    /**
     * Time in milliseconds the row expires at; 0 never.
     */
    String COLUMN_EXPIRE_TIME = "expire_time";
}
