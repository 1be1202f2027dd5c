package com.beldeto.core.common;

/**
 * 异步任务的执行结果：result 0成功，1网络不可用，2请求失败，3解析失败；data为返回的数据
 */
public class CommonTaskInfo<V> {

	private int result;
	private V data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public V getData() {
		return data;
	}

	public void setData(V data) {
		this.data = data;
	}
}
