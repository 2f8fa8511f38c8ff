/*
 * Declares no fields or methods; the only content is sample request bodies, written as comments.
 */
package com.ixratia.bean;

public class getMaxLimitTime {

	
//	{"memberId":"","fromDate":"2016-10-12
//	12:00"} 
//	{"fromDate":"2016-10-12
//	12:00","memberId":"1133"}
}
