/*
 * Collects what is chosen before an order is placed: car, pick-up and return cities, stores and
 * times, extra services, order type, invoice data and door delivery options. Each setter for a
 * car, city, store or invoice passes its argument to a new constructor call, so the stored object
 * is never the instance the caller passed in. The getters return the held instance directly.
 * setServices builds a new list but keeps the same service elements.
 */
package com.ixratia.bean;

import java.util.ArrayList;

public class PreOrder
{
	private Car car;
	private City fromCity;
	private City toCity;
	private String fromTime;
	private String toTime;
	/**
	 * Declared as ArrayList rather than List, so setServices only accepts an ArrayList.
	 */
	private ArrayList<AdditionalService> services;
	private String orderType;
	private Store fromStore;
	private Store toStore;
	/**
	 * This flag and the invoice object are set separately; nothing here ties one to the other.
	 */
	private boolean isNeedInvoice;
	private Invoice invoice;
	private String fromArea;
	private boolean isTakeDoor;
	private String fromAddr;
	private boolean isReturnDoor;
	private String toArea;
	private String toAddr;
	private String activityCode;

	public Car getCar()
	{
		return car;
	}

	public void setCar(Car car)
	{
		this.car = new Car(car);
	}

	public ArrayList<AdditionalService> getServices()
	{
		return services;
	}

	public void setServices(ArrayList<AdditionalService> service)
	{
		// Builds a fresh list on each call, replacing any earlier one. A null argument throws
		// NullPointerException at service.size(), and an empty one leaves an empty list. Input [a,
		// b] gives a new list holding the same a and b.
		this.services = new ArrayList<AdditionalService>();
		for (int i = 0; i < service.size(); i++) {
			this.services.add(service.get(i));
		}
	}

	public String getFromTime()
	{
		return fromTime;
	}

	public void setFromTime(String fromTime)
	{
		this.fromTime = fromTime;
	}

	public String getToTime()
	{
		return toTime;
	}

	public void setToTime(String toTime)
	{
		this.toTime = toTime;
	}

	public String getFromAddr()
	{
		return fromAddr;
	}

	public void setFromAddr(String fromAddr)
	{
		this.fromAddr = fromAddr;
	}

	public String getToAddr()
	{
		return toAddr;
	}

	public void setToAddr(String toAddr)
	{
		this.toAddr = toAddr;
	}

	public City getFromCity()
	{
		return fromCity;
	}

	public void setFromCity(City fromCity)
	{
		this.fromCity = new City(fromCity);
	}

	public City getToCity()
	{
		return toCity;
	}

	public void setToCity(City toCity)
	{
		this.toCity = new City(toCity);
	}

	public Store getFromStore()
	{
		return fromStore;
	}

	public void setFromStore(Store fromStore)
	{
		this.fromStore = new Store(fromStore);
	}

	/**
	 * This overload takes StoreDetails, but it still stores a Store, so getFromStore returns the
	 * same type whichever overload was used.
	 */
	public void setFromStore(StoreDetails fromStore)
	{
		this.fromStore = new Store(fromStore);
	}

	public Store getToStore()
	{
		return toStore;
	}

	public void setToStore(Store toStore)
	{
		this.toStore = new Store(toStore);
	}

	/**
	 * Like the from-store overload, this turns the StoreDetails into a Store, so getToStore always
	 * returns a Store.
	 */
	public void setToStore(StoreDetails toStore)
	{
		this.toStore = new Store(toStore);
	}

	public String getOrderType()
	{
		return orderType;
	}

	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	public boolean isNeedInvoice()
	{
		return isNeedInvoice;
	}

	public void setNeedInvoice(boolean isNeedInvoice)
	{
		this.isNeedInvoice = isNeedInvoice;
	}

	public Invoice getInvoice()
	{
		return invoice;
	}

	public void setInvoice(Invoice invoice)
	{
		// Goes through the Invoice copy constructor, which copies all seven fields; passing null
		// throws NullPointerException there.
		this.invoice = new Invoice(invoice);
	}

	public boolean isTakeDoor()
	{
		return isTakeDoor;
	}

	public void setTakeDoor(boolean isTakeDoor)
	{
		this.isTakeDoor = isTakeDoor;
	}

	public boolean isReturnDoor()
	{
		return isReturnDoor;
	}

	public void setReturnDoor(boolean isReturnDoor)
	{
		this.isReturnDoor = isReturnDoor;
	}

	public String getFromArea()
	{
		return fromArea;
	}

	public void setFromArea(String fromArea)
	{
		this.fromArea = fromArea;
	}

	public String getToArea()
	{
		return toArea;
	}

	public void setToArea(String toArea)
	{
		this.toArea = toArea;
	}

	public String getActivityCode()
	{
		return activityCode;
	}

	public void setActivityCode(String activityCode)
	{
		this.activityCode = activityCode;
	}
}
