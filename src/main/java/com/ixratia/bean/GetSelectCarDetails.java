/*
 * Groups several descriptive strings with a list of Car entries for one selection result, and
 * supplies a clone that builds a new instance field by field. The copy gets its own ArrayList
 * holding the same Car references. Adding or removing cars in the copy therefore leaves the source
 * list unchanged, but changes made inside a shared Car show through both objects.
 */
package com.ixratia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSelectCarDetails implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * setDayDes and setOrderTypeDes write straight to these capitalised fields, and the matching
	 * getters read them back.
	 */
	String DayDes;
	String OrderTypeDes;
	String specialCarDesc;
	String specialCarDescSecond;
	String hasActivity;
	List<Car> selectCarDetails;
	
	public String getHasActivity() {
		return hasActivity;
	}

	public void setHasActivity(String hasActivity) {
		this.hasActivity = hasActivity;
	}

	public String getSpecialCarDesc() {
		return specialCarDesc;
	}

	public void setSpecialCarDesc(String specialCarDesc) {
		this.specialCarDesc = specialCarDesc;
	}

	public String getSpecialCarDescSecond() {
		return specialCarDescSecond;
	}

	public void setSpecialCarDescSecond(String specialCarDescSecond) {
		this.specialCarDescSecond = specialCarDescSecond;
	}

	public String getDayDes() {
		return DayDes;
	}
	
	public void setDayDes(String dayDes) {
		DayDes = dayDes;
	}
	public String getOrderTypeDes() {
		return OrderTypeDes;
	}
	
	public void setOrderTypeDes(String orderTypeDes) {
		OrderTypeDes = orderTypeDes;
	}

	public List<Car> getSelectCarDetails() {
		return selectCarDetails;
	}
	
	public void setSelectCarDetails(List<Car> selectCarDetails) {
		this.selectCarDetails = selectCarDetails;
	}
	
	 @Override
	    public GetSelectCarDetails clone() {  
	        GetSelectCarDetails mc = new  GetSelectCarDetails(); 
	        // Created before any copying, so the copy always receives a non-null list of its own.
	        List<Car> list = new ArrayList<Car>();
	        try   {  
	            
	            mc.setDayDes(this.DayDes);
	            mc.setOrderTypeDes(this.OrderTypeDes);
	            mc.setHasActivity(this.hasActivity);
	            mc.setSpecialCarDesc(this.specialCarDesc);
	            mc.setSpecialCarDescSecond(this.specialCarDescSecond);
	            // A null or empty selectCarDetails yields an empty copy.
	            if (selectCarDetails != null) {
	            // Copies references one at a time, keeping their order: a source list [A, B] gives
	            // a new list holding the same A and B.
	            for (Car car : selectCarDetails) {
	            	list.add(car);
				}
	            }
	            mc.setSelectCarDetails(list);
	            super .clone();  
	            return mc;
	        }  catch (CloneNotSupportedException e) {}  
	        return mc;  
	    } 
}
