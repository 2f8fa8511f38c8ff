/*
 * Holds one car model offer: descriptive fields as strings, and prices in the nested Price class.
 * Both classes implement Serializable, so an offer can go through Java serialization as a whole.
 * The copy constructor copies every field and builds a new Price from the source's, so changing
 * the copy's Price leaves the original untouched. The String fields are shared, which needs no
 * copying because String is immutable. The no-argument constructors leave every field null or
 * zero, for later filling through the setters.
 */
package com.ixratia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape, and adding or
 * renaming fields changes it.
 */
public class Car implements Serializable{
	private String activitycode;//活动Code
	private String brandId;		//品牌
	private String displacement;//排气量
	private String foregift;	//保证金
	private String insurance;	//免赔开关
	private String isFirstMode;//是否首选车型
	private String isLongRent;	//是否支持长租
	private String isModePrepayPrice;//是否为车型支付预付款
	private String levelName;	//级别名称
	private String levelValid;	//违章代理费是否免费
	private String modeId;		//车型ID
	private String modeLevel;	//级别ID
	private String modeName;	//车型名称
	private String modePicture; //车型图片
	private String oil;			//油费
	private String seatQuantity; //座位数
	private String stockCount;//库存
	
	private String orderTypeDes; //订车类型
	private String dayDes;		 //日租标志  
	private Price price;
	
	/**
	 * 复制
	 * @param car
	 */
	public Car(Car car) {
		// Requires a non-null car with a non-null price; new Price(null) would fail when it reads
		// from its argument.
		super();
		this.activitycode = car.getActivitycode();
		this.brandId = car.getBrandId();
		this.stockCount = car.getStockCount();
		this.displacement = car.getDisplacement();
		this.foregift = car.getForegift();
		this.insurance = car.getInsurance();
		this.isFirstMode = car.getIsFirstMode();
		this.isLongRent = car.getIsLongRent();
		this.isModePrepayPrice = car.getIsModePrepayPrice();
		this.levelName = car.getLevelName();
		// Reads the private field directly, which is allowed within the same class and gives the
		// same value as getLevelValid().
		this.levelValid = car.levelValid;
		this.modeId = car.getModeId();
		this.modeLevel = car.getModeLevel();
		this.modeName = car.getModeName();
		this.modePicture = car.getModePicture();
		this.oil = car.getOil();
		this.seatQuantity = car.getSeatQuantity();
		this.orderTypeDes = car.getOrderTypeDes();
		this.dayDes = car.getDayDes();
		// Builds a separate Price instead of sharing the source's, so a price change on one Car
		// does not show on the other.
		this.price = new Price(car.getPrice());
	}

	public Car() {		
	}	
	
	public String getActivitycode() {
		return activitycode;
	}

	public void setActivitycode(String activitycode) {
		this.activitycode = activitycode;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getForegift() {
		return foregift;
	}

	public void setForegift(String foregift) {
		this.foregift = foregift;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getIsFirstMode() {
		return isFirstMode;
	}

	public void setIsFirstMode(String isFirstMode) {
		this.isFirstMode = isFirstMode;
	}

	public String getIsLongRent() {
		return isLongRent;
	}

	public void setIsLongRent(String isLongRent) {
		this.isLongRent = isLongRent;
	}

	public String getIsModePrepayPrice() {
		return isModePrepayPrice;
	}

	public void setIsModePrepayPrice(String isModePrepayPrice) {
		this.isModePrepayPrice = isModePrepayPrice;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelValid() {
		return levelValid;
	}

	public void setLevelValid(String levelValid) {
		this.levelValid = levelValid;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getModeLevel() {
		return modeLevel;
	}

	public void setModeLevel(String modeLevel) {
		this.modeLevel = modeLevel;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getModePicture() {
		return modePicture;
	}

	public void setModePicture(String modePicture) {
		this.modePicture = modePicture;
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getSeatQuantity() {
		return seatQuantity;
	}

	public void setSeatQuantity(String seatQuantity) {
		this.seatQuantity = seatQuantity;
	}

	public String getStockCount() {
		return stockCount;
	}

	public void setStockCount(String stockCount) {
		this.stockCount = stockCount;
	}

	public String getOrderTypeDes() {
		return orderTypeDes;
	}

	public void setOrderTypeDes(String orderTypeDes) {
		this.orderTypeDes = orderTypeDes;
	}

	public String getDayDes() {
		return dayDes;
	}

	public void setDayDes(String dayDes) {
		this.dayDes = dayDes;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	/**
	 * Static nested, so a Price can be created and serialized without a Car instance; the prices
	 * are whole ints while the discount is a string.
	 */
	public static class Price implements Serializable{
		private int longRentAvePrice; //折扣平均价格
		private String longRentDiscount;//长租折扣
		private int longRentTotalPrice;//总长期租车价格
		private int specialAvePrice; //特价
		private int standAvePrice; //标准价
		private int totalPrice;//	总价格		
		
		/**
		 * 复制
		 * @param price
		 */
		public Price(Price price) {
			super();
			// The int fields are copied by value and the discount string by reference; the
			// argument must not be null.
			this.longRentAvePrice = price.getLongRentAvePrice();
			this.longRentDiscount = price.getLongRentDiscount();
			this.longRentTotalPrice = price.getLongRentTotalPrice();
			this.specialAvePrice = price.getSpecialAvePrice();
			this.standAvePrice = price.getStandAvePrice();
			this.totalPrice = price.getTotalPrice();
		}
		
		/**
		 * Leaves every price at 0 and the discount null until set.
		 */
		public Price() {
		}

		public int getLongRentAvePrice() {
			return longRentAvePrice;
		}

		public void setLongRentAvePrice(int longRentAvePrice) {
			this.longRentAvePrice = longRentAvePrice;
		}

		public String getLongRentDiscount() {
			return longRentDiscount;
		}

		public void setLongRentDiscount(String longRentDiscount) {
			this.longRentDiscount = longRentDiscount;
		}

		public int getLongRentTotalPrice() {
			return longRentTotalPrice;
		}

		public void setLongRentTotalPrice(int longRentTotalPrice) {
			this.longRentTotalPrice = longRentTotalPrice;
		}

		public int getSpecialAvePrice() {
			return specialAvePrice;
		}

		public void setSpecialAvePrice(int specialAvePrice) {
			this.specialAvePrice = specialAvePrice;
		}

		public int getStandAvePrice() {
			return standAvePrice;
		}

		public void setStandAvePrice(int standAvePrice) {
			this.standAvePrice = standAvePrice;
		}

		public int getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(int totalPrice) {
			this.totalPrice = totalPrice;
		}
	}
}
