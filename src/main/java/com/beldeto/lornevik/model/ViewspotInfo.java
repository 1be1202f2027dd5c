package com.beldeto.lornevik.model;

/**
 * 景点信息
 */
public class ViewspotInfo {

}
