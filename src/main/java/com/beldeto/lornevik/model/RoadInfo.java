/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.beldeto.lornevik.model;

public class RoadInfo {
	
}
