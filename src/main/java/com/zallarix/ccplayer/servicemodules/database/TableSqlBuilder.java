/*
 * Builds a CREATE TABLE statement with an autoincrement _id key, followed by each ColumnDef as
 * name, type and optional constraint, and logs the statement when debug logging is on.
 */
package com.zallarix.ccplayer.servicemodules.database;

import com.zallarix.ccplayer.database.ColumnDef;
import com.zallarix.util.AppLogger;

/**
 * 根据column定义生成createSql
 *
 */
class TableSqlBuilder {

    static String buildCreateTableSql(String tableName,ColumnDef[] columns) {
        String sql = "create table " + tableName
                + "(_id integer primary key autoincrement";
        if (columns.length > 0) {
            for(ColumnDef columnDef : columns) {
            	// Example: table t with one column id Integer unique yields create table t(_id
            	// integer primary key autoincrement,id Integer unique);
            	sql = sql + "," + columnDef.name + " " + columnDef.type;
                if (columnDef.constraint != null) {
                	sql = sql + " " + columnDef.constraint;
                }
            }
        }
        sql = sql + ");";
        if(AppLogger.isDebugEnabled())
        	AppLogger.info("createTable", "sql= "+sql);
        return sql;
    }
}
