package com.beldeto.lornevik.model;

/**
 * 灯会信息
 */
public class LightInfo {

}
