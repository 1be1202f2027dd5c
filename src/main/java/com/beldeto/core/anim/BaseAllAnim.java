/*
 * Factory of animation pairs for screen transitions. Each method builds a new AnimBean from two
 * R.anim resource ids and has no other state. Several methods share my_alpha_action as their
 * second resource.
 */
package com.beldeto.core.anim;

import com.beldeto.core.R;

/** 
 * 通用动画
 */
public class BaseAllAnim {
	
	//渐变
	public AnimBean showfadeAnim(){
		return new AnimBean(R.anim.fade,R.anim.hold);
	}
	
	//从小到大
	public AnimBean showZoom_fAnim(){
		return new AnimBean(R.anim.my_scale_action,R.anim.my_alpha_action);
	}
	
	
	//放大 渐变
	public AnimBean showZ_fadeAnim1(){
		return new AnimBean(R.anim.scale_translate_rotate,R.anim.my_alpha_action);
	}
	
	//缩小渐变
	public AnimBean showZ_fadeAnim2(){
		// Uses the same two resources as showZ_fadeAnim1, so both return equal pairs.
		return new AnimBean(R.anim.scale_translate_rotate,R.anim.my_alpha_action);
	}
	//左边进入 左边退出
	public AnimBean showL_fadeAnim(){
		return new AnimBean(R.anim.scale_translate,R.anim.my_alpha_action);
	}
	//Y轴动画
	public AnimBean showY_fadeAnim(){
		return new AnimBean(R.anim.hyperspace_in,R.anim.hyperspace_out);
	}
	//右进左出
	public AnimBean showPush_R_To_LAnim(){
		return new AnimBean(R.anim.push_left_in,R.anim.push_left_out);
	}
	//下入上出
	public AnimBean showPush_D_To_UAnim(){
		return new AnimBean(R.anim.push_up_in,R.anim.push_up_out);
	}
	//左 右
	public AnimBean showL_RAnim(){
		return new AnimBean(R.anim.slide_left,R.anim.slide_right);
	}	
	
	//z-f
	public AnimBean showZ_FAnim(){
		// Same second resource as showZoom_fAnim, but it pairs it with wave_scale.
		return new AnimBean(R.anim.wave_scale,R.anim.my_alpha_action);
	}
	
	//buffer区要放大 放小可以用这效果	
	public AnimBean showSAnim(){
		return new AnimBean(R.anim.zoom_enter,R.anim.zoom_exit);
	}
	
	//下往上划
	public AnimBean showD_UAnim(){
		return new AnimBean(R.anim.slide_up_in,R.anim.slide_down_out);
	}
	
}
