/*
 * Builds CREATE TABLE IF NOT EXISTS statements that start with an autoincrement integer _id
 * primary key and then list each column as "name type" plus its constraint when one is present.
 * E.g. table "t", name "a", type "text" and a null constraint give "CREATE TABLE  IF NOT EXISTS
 * t(_id integer primary key autoincrement,a text);".
 */
package com.zallarix.ccplayer.database;

import java.util.ArrayList;

public class SqlBuilder {

	/**
	 * 创建表SQL语句
	 * 
	 * @param tableName
	 *            表名
	 * @param fieldNames
	 *            字段名数组
	 * @param fieldTypes
	 *            字段类型数组
	 * @param constraintNames
	 *            字段约束
	 */
	public static String buildCreateTable(String tableName, String[] fieldNames,
			String[] fieldTypes, String[] constraintNames) {
		String sql = "CREATE TABLE  IF NOT EXISTS " + tableName
				+ "(_id integer primary key autoincrement";

		// fieldTypes and constraintNames must be at least as long as fieldNames, since they are
		// read at the same index.
		int fileCount = fieldNames.length;
		for (int i = 0; i < fileCount; i++) {
			sql += "," + fieldNames[i] + " " + fieldTypes[i];
			if (constraintNames[i] != null) {
				sql += " " + constraintNames[i];
			}
		}
		sql += ");";
		return sql;
	}

	/**
	 * 创建表SQL语句
	 * @param tableName 表名
	 * @param columnDefArrayList  ArrayList<ColumnDef>
	 */
	public static String buildCreateTable(String tableName,
			ArrayList<ColumnDef> columnDefArrayList) {
		String sql = "CREATE TABLE  IF NOT EXISTS " + tableName
				+ "(_id integer primary key autoincrement";
		for (ColumnDef columnDef : columnDefArrayList) {
			sql += "," + columnDef.name + " " + columnDef.type;
			if (columnDef.constraint != null) {
				sql += " " + columnDef.constraint;
			}
		}
		sql += ");";
		return sql;
	}
}
