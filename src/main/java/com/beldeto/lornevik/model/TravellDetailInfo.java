package com.beldeto.lornevik.model;

/**
 * 活动内容
 */
public class TravellDetailInfo {

}
