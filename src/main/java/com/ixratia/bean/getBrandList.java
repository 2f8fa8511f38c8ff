package com.ixratia.bean;

/**
 * This class has no members. It only keeps the brand list below.
 */
public class getBrandList {

	
//	车型品牌列表 
//	0 : VW 大众
//	1 : OKB 斯柯达
//	2 : DUR 东瑞
//	3 : TYT 丰田
//	4 : DAS 宝马
//	5 : OPL 别克
//	6 : BZB 奔驰
//	7 : NIS 日产
//	8 : ED 吉利
//	9 : QC 奇瑞
	
}
