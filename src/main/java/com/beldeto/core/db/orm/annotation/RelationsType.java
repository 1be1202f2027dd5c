/*
 * String constants for three relation kinds, each equal to its field name.
 */
package com.beldeto.core.db.orm.annotation;

public class RelationsType {
	public static final String one2one = "one2one";//一对一
	public static final String one2many = "one2many";//一对多
	public static final String many2many = "many2many";//多对多
}
