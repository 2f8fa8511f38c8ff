package com.ixratia.bean;

/**
 * Holds only DepCode, which stays null until setDepCode runs.
 */
public class GetDepartmentDetail {
	
	/**
	 * @备注：设置 获取部门的详情
	 */
	private String DepCode;
	/**
	 * @return 获取部门代码
	 */
	public String getDepCode() {
		return DepCode;
	}
	/**
	 * @设置 部门代码
	 */
	public void setDepCode(String depCode) {
		DepCode = depCode;
	}
	
}
