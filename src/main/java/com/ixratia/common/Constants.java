/*
 * Collects app-wide int codes for handler messages, screen request and result codes, image picker
 * and crop settings, fling thresholds, and string key names for passing parameters between
 * screens. The values are distinct only within a group. The value 1 is shared by FROM_CAMERA,
 * ASPECTX, RESULT_HOME and BIND_ACCOUNT, and 2 by FROM_ALBUM and RESULT_SEARCH. A receiver must
 * therefore read each code in the context of the request or message it belongs to.
 */
package com.ixratia.common;

public class Constants {
	/** 创建对话框消息 */
	public final static int DIALOG_SHOW = 11;

	/** 销毁对话框消息 */
	public final static int DIALOG_DISMISS = 22;

	/** 定位服务成功后第一次定位调用的消息 */
	public final static int FIRST_LOCATION = 1002;

	/** 从首页跳到取车营业点列表 */
	public final static int FROM_CHOOSE_TAKE_STORE = 1111;

	/** 从首页跳到还车营业点列表 */
	public final static int FROM_CHOOSE_RETURN_STORE = 1113;

	/** 从城市列表跳会首页（取车） */
	public final static int FROM_CHOOSE_TAKE_CITY = 1112;

	/** 从城市列表跳会首页（还车） */
	public final static int FROM_CHOOSE_RETURN_CITY = 1114;

	/** 刷新时间和营业点adapter */
	public final static int REFRESH_ADAPTER = 33;

	/** 从取车时间页过来 */
	public final static int FROM_TAKE = 111;

	/** 从还车时间页过来 */
	public final static int FROM_RETURN = 112;

	/** 从登录页过来 */
	public final static int FROM_LOGIN = 2222;

	/** 从补充资料页过来 */
	public final static int FROM_SUPPLEMENTARY = 2223;

	/** 从注册页过来 */
	public final static int FROM_REGISTER = 2224;

	/** 从 图库 过来 */
	public static final int FROM_ALBUM = 2;

	/** 从 相机 过来 */
	public static final int FROM_CAMERA = 1;

	/** 调整图片请求 */
	public static final int ASPECTX = 1;
	/**
	 * ASPECTX and ASPECTY of 1 ask for a square crop, which matches the equal 200 by 200 output
	 * size below.
	 */
	public static final int ASPECTY = 1;
	/**
	 * This is the output size in pixels; changing one dimension without the other gives a
	 * non-square result that no longer fits the 1:1 aspect.
	 */
	public static final int OUTPUTX = 200;
	public static final int OUTPUTY = 200;

	/** captureFiles请求图片的类型 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/** 城市行政区域左右滑动时时灵敏度 */
	public static final int FLING_MIN_DISTANCE = 100;
	/**
	 * Minimum fling speed, paired with FLING_MIN_DISTANCE as the swipe sensitivity for the
	 * district view.
	 */
	public static final int FLING_MIN_VELOCITY = 200;

	/**
	 * These are plain string keys, so sender and receiver must use the same constant; changing the
	 * text strands any value stored under the old key.
	 */
	public static final String INDEX = "index";
	public static final String TITLE = "title";

	/** 定时器传递参数 */
	public static final String MAX_DATE = "maxDate";
	/**
	 * The four bound keys form one set: a minimum and a maximum for the date, and a minimum and a
	 * maximum for the time.
	 */
	public static final String MIN_DATE = "minDate";
	public static final String MAX_TIME = "maxTime";
	public static final String MIN_TIME = "minTime";

	/** 要传递的参数 */
	public static final String PARAMS = "params";

	/** 调用的类 */
	public static final String INVOKE_ACTIVITY = "invoke_activity";

	/** 开始时间 */
	public static final String BEGIN_TIME = "beginTime";

	/** 结束时间 */
	public static final String END_TIME = "endTime";

	/** 传递类型 */
	public static final String TYPE = "type";

	/** 回退到首页 */
	public static final int RESULT_HOME = 1;

	/** 查询单个营业点 */
	public static final int RESULT_SEARCH = 2;
	
	/** 关闭当前页面 */
	public static final int RESULT_CLOSED = 3;
	
	/** 预约车 */
	public static final String CHOOSE_TYPE = "choose_type";
	
	/** 从预约页过来 */
	public static final int FROM_BOOK_DONE = 3333;
	
	/** 从取消预约页过来 */
	public static final int FROM_CANCEL_ORDER = 4444;

	/** 内容 */
	public static final String CONTENT = "content";
	
	/** 绑定原账号并重新登录 */
	public static final int BIND_ACCOUNT = 1;
	
	/** 用户名 */
	public static final String ACCOUNT = "account";
	
	/** 密码 */
	public static final String PASSWORD = "password";
}
