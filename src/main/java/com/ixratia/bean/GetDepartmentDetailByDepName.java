/*
 * Carries one department name string through a plain getter and setter.
 */
package com.ixratia.bean;

public class GetDepartmentDetailByDepName {
	
	private String DepName;

	/**
	 * @return 获取部门名称
	 */
	public String getDepName() {
		return DepName;
	}

	/**
	 * @设置 部门名称
	 */
	public void setDepName(String depName) {
		DepName = depName;
	}
	
	

}
