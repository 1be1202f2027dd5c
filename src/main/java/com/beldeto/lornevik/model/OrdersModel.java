package com.beldeto.lornevik.model;

import com.beldeto.core.model.BasePageResult;

/**
 * 答题排行榜的返回结果
 */
public class OrdersModel extends BasePageResult {

	private static final long serialVersionUID = 1L;

}
