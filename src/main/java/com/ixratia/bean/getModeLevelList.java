package com.ixratia.bean;

/**
 * No members. The comments list VehicleLevel and FeatureText codes, with 0 standing for all.
 */
public class getModeLevelList {

//	车型级别列表 VehicleLevel 值含义 0 ：全部车型
//	1 : 运动
//	2 : 轿跑
//	3 : 经济
//	4 : 舒适
//	5 : 豪华
//
//
//	车型特征列表 FeatureText 值含义 2 ：两门
//	3 : 三门
//	4 : 四门
//	5 : 五门
	
	//车型特征 ID FeatureTextID 值含义 0：全部车型特征
}
