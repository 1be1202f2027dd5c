package com.beldeto.core.application;

import com.beldeto.core.http.BaseHttpAPI;

/**
 * 带定位服务的应用基类。位置保存在BaseApplication的location中，由应用的定位回调更新
 */
public abstract class BaseApplicationWithMapService<T extends BaseHttpAPI> extends BaseApplication<T> {
}
