package com.beldeto.lornevik.model;

/**
 * 十大美食
 */
public class FoodInfo {

}
