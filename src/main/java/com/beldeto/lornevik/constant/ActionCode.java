package com.beldeto.lornevik.constant;

/**
 * 配置Action编码
 */

public class ActionCode {

	/**
	 * 程序被关闭，结束当前Activity
	 */
	public static String INTENT_FINISH_ACT = "intent_finish_act";
	/**
	 * 跳转至指定页-录音播放页
	 */
	public static String INTENT_SHOW_ACPLAY = "intent_show_acplay";
	/**
	 * 跳转至指定页-视频播放页
	 */
	public static String INTENT_SHOW_FRPLAY = "intent_show_frplay";
	/**
	 * 播放广播只收本应用（同签名）发出的：低于Android 13时的接收权限
	 */
	public static String PERMISSION_SHOW_PLAY = "com.lornevik.zhhh.permission.SHOW_PLAY";
	/**
	 * 跳转至指定页-图片播放页
	 */
	public static String INTENT_SHOW_PIC = "intent_show_pic";
	
	/**
	 * 接收后台服务传送的消息
	 */
	public static String INTENT_RECIVE_SERVICE="intent_recive_service";
	/**
	 * 媒体消息接收的action消息
	 */
	public static String MEDIA_RECEIVER ="intent_media_receiver";
	/**
	 * 记录自有的登录页的action消息 关闭请读条
	 */
	public static String INTENT_DISMISS_PROGRESS="intent_dismiss_progress";
	/**
	 * 记录删除我的收藏的action消息
	 */
	public static String INTENT_DELETE_MYFAV="intent_delete_myfav";
	/**
	 * 记录删除我的照片的action消息
	 */
	public static String INTENT_DELETE_MYPHO="intent_delete_mypho";
	/**
	 *     记录删除我的照片成功的actio消息
	 */
	public static String INTENT_DELETE_MYPHO_OK="intent_delete_mypho_ok";
	/**
	 *  记录删除我的照片成功的最终actio消息
	 */
	public static String INTENT_DELETE_MYPHO_SUCCESS="intent_delete_mypho_success";
	/**
	 * 记录通知buteforhandsPhoto Activity 灯亮了的消息
	 */
	public static String INTENT_TURN_ON_LIGHT="intent_turn_on_light";
	/**
	 * 记录发送个人信息修改成功的消息
	 */
	public static String INTENT_CHANGE_PERSONINFO="intent_change_personinfo";
	/**
	 * 刷新sp数据
	 */
	public static String INTENT_REFRESH_SP="refresh_sp";
	/**
	 * 刷新hands数据
	 */
	public static String INTENT_REFRESH_HANDSPHOTO="intent_refresh_handsphoto";
	/**
	 * 刷新他人hands数据
	 */
	public static String INTENT_REFRESH_OTHERHANDSPHOTO="intent_refresh_otherhandsphoto";
	/**
	 * 刷新我的订单数据
	 */
	public static String INTENT_REFRESH_ORDERLIST="intent_refresh_orderlist";
	/**
	 * 退出登录并返回至首页
	 */
	public static String INTENT_LOGOUT_TASK="intent_action_logout";
	/**
	 * 刷新收藏记录
	 */
	public static String INTENT_FAV="intent_fav";
	/**
	 * 初始化地图
	 */
	public static String INTENT_INIT_MAP="intent_init_map";
	/**
	 * 分享弹层关闭
	 */
	public static String INTENT_DISMISS_POP="intent_dismiss_pop";
	/**
	 * face方法调用
	 */
	public static String INTENT_FACE_METHOD="intent_face_method";
	/**
	 * 首页更新数据
	 */
	public static String INTENT_REFRESH_MAINDATA="intent_refresh_maindata";
}
