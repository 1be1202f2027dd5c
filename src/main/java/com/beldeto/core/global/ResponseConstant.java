package com.beldeto.core.global;

/**
 * 前后台交互静态常量
 * 
 * 
 */

public class ResponseConstant {

    /**
     * 成功标志
     */
    public static final String RESPONSE_SUCCESS = "0";
    /**
     * 失败标识
     */
    public static final String RESPONSE_ERROR = "1";
}
