/*
 * Runtime-retained field annotation with a required column name. Its type defaults to an empty
 * string and its length to zero.
 */
package com.beldeto.core.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * external api call to database schema
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String type() default "";
	String name() ;
	int length() default 0;
}
