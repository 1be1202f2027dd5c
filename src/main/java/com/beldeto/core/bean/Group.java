package com.beldeto.core.bean;

import java.util.List;

/**
 * 可展开列表的一组：组对象及其子项
 */
public class Group<T, E> {

	private T group;
	private List<E> children;

	public T getGroup() {
		return group;
	}

	public void setGroup(T group) {
		this.group = group;
	}

	public List<E> getChildren() {
		return children;
	}

	public void setChildren(List<E> children) {
		this.children = children;
	}
}
