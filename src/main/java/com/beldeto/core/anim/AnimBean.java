package com.beldeto.core.anim;

/**
 * 界面切换动画：进入动画和退出动画的资源id
 */
public class AnimBean {

	private int in;
	private int out;

	public AnimBean(int in, int out) {
		this.in = in;
		this.out = out;
	}

	public int getIn() {
		return in;
	}

	public int getOut() {
		return out;
	}
}
