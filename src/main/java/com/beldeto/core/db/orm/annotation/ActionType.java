/*
 * String constants naming five operation kinds, each equal to its own field name.
 */
package com.beldeto.core.db.orm.annotation;

public class ActionType {
	public static final String insert = "insert";
	public static final String update = "update";
	public static final String delete = "delete";
	public static final String query = "query";
	public static final String query_insert = "query_insert";
}
