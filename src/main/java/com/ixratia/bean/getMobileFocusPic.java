package com.ixratia.bean;

/**
 * No members. The comments keep a request and a reply whose result part holds
 * getMobileFocusPicResponse's fields plus picList.
 */
public class getMobileFocusPic {

	
//	{"memberId":"","version":"2.6";"iosOrAndr
//	oid":"0","networkType":"3G"}
//	{
//	"code":"0",
//	"message":"Invoke method
//	(getMobileFocusPic)success!",
//	"result":{
//	"picList":[],
//	"picPath":"...",
//	"picPointUrl":"...",
//	"useCache":"0"
//	},
//	"resultType":"0"
//	}
}
