/*
 * Holds the table name and the two extra column names, content and type, of the compatibleNosql
 * table; the rest come from BaseColumn.
 */
package com.luojilab.netsupport.netcore.datasource.database;

public interface TableDef {
    class TableNoSql{
        public static final String DB_TABLE = "compatibleNosql";

        public interface Column extends BaseColumn{
            String COLUMN_CONTENT = "content";
            String COLUMN_CONTENT_TYPE = "type";
        }
    }
}
