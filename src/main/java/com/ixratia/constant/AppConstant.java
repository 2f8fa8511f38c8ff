package com.ixratia.constant;

/**
 * @ClassName: AppConstant
 * @Description:用来定义consume带的index，方便id的回调
 */
public interface AppConstant {

    /** 我要用车请求   动态  */
	public final static int MYRESERVECAR = 10000;

	/** 我要包车请求   静态 */
	public final static int MYCHINA = 10001;

	/** 城市用车价格页面 */
	public final static int PRICECITY = 10002;

	/** 车展超市价格页面 */
	public final static int PRICEMALL = 10003;

	/** vip用车价格页面 */
	public final static int PRICEVIP = 10004;

	/** 我要预约 promis请求 */
	public final static int MYRESERVECITY = 10005;

	/** 我要预约页面 ->车展超市 */
	public final static int MYRESERVEMALL = 10006;

	/**修改预约 动态  */
	public final static int MYRESERVE=10007;

	/**修改订单de动态 */
	public final static int CONFIRMBACK=10008;

	/**取消预约  */
	public final static int ADDMANAGE=10009;

	public final static int PRICEHOME=10010;

	/** 我的订单  */
	public final static int ORDER=10011;

	/** VIP 与非VIP 用户  */
	public final static int OTHER_MODEL=10012;

	public final static int CAR_INFORMATION=10013;

	public final static int GO_SEARCH=10014;//搜索

	public final static int GET_SEARCH=10015;//用户是否登录

	public final static int PLANE_INFORMATION=10016;//航班信息

	public final static int USERCENTER=10017;//用户中心 更改信息跳转

	public final static int PLANE_SITE=10018;//航班选择返回

	public final static int PLANE_NUMBER=10019;//是否输入航班号返回

	public final static int CHANGESTORE=10020;



	//交车时间选择弹窗
	public final static int CITYLIST= 1097;

	public final static int FROMCITYLIST=1098;

	public final static int TOCITYLIST = 1099;

	public final static int LISTNUM=6;

	public final static int ORDER_STATUS_ORDERED = 1;//订单状态 待用车
	public final static int ORDER_STATUS_ORDERING = 2;//订单状态 使用中
	public final static int ORDER_STATUS_FINISH = 3;//订单状态 待评价
	public final static int ORDER_STATUS_CANCEL = 4;//订单状态 已取消
}
