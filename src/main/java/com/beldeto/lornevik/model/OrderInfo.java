package com.beldeto.lornevik.model;

/**
 * 订单
 */
public class OrderInfo {

}
