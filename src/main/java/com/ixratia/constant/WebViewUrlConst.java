/*
 * Holds the fixed addresses of static HTML information pages, all on one host under the same
 * appinfo folder. The pages cover service details, new-user notes, the rental process, document
 * upload, questions, terms and about. As interface fields they are implicitly public, static and
 * final, and moving the host means editing every constant.
 */
package com.ixratia.constant;

public interface WebViewUrlConst {

	//服务介绍
	public final static String TOTAL = "http://www.carrental.example/html/appinfo/service3.html";

	//新用户必看
	public final static String NEWUSER = "http://www.carrental.example/html/appinfo/webview.html";

	/*----------------服务介绍界面的URL-----------*/

	//服务时间
	public final static String	SERVICETIME = "http://www.carrental.example/html/appinfo/service1.html";
	//驾照期限
	public final static String	PERIOD = "http://www.carrental.example/html/appinfo/service2.html";
	//优车无忧服务
	public final static String	ADDITIONALSERVICE = "http://www.carrental.example/html/appinfo/service8.html";
	//APP用户协议
	public final static String	AUTHORITY = "http://www.carrental.example/html/appinfo/service4.html";

	/*----------------服务介绍界面的URL-----------*/

	/*----------------新用户注册界面的URL-----------*/
	public final static String	NOTE = "http://www.carrental.example/html/appinfo/new3.html";

	/**
	 * This sits in the registration group with NOTE and STATE; these constants differ only in the
	 * page file name.
	 */
	public final static String	ZUZHEKNOW = "http://www.carrental.example/html/appinfo/new1.html";

	public final static String	PROCESS = "http://www.carrental.example/html/appinfo/service6.html";//租车流程

	public final static String	IDCARD = "http://www.carrental.example/html/appinfo/service5.html";//证件上传

	public final static String	REQ = "http://www.carrental.example/html/appinfo/question.html";

	public final static String	STATE = "http://www.carrental.example/html/appinfo/new4.html";//服务条款

	public final static String	ABOUT = "http://www.carrental.example/html/appinfo/aboutus.html";//关于我们


}
