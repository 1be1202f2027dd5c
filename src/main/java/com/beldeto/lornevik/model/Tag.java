package com.beldeto.lornevik.model;

/**
 * 用户标签
 */
public class Tag {

}
