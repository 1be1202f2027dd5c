package com.beldeto.lornevik.model;

/**
 * 猜灯谜个人信息
 */
public class GuessPersonInfo {

}
