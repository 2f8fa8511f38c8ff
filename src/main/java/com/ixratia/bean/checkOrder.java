/*
 * Holds the fields of an order-check request as a mutable bean. Every value is a String that stays
 * null until its setter runs, and each setter stores its argument as given, with no trimming,
 * parsing or checks. No method reads any other field, so setters can be called in any order. The
 * getter and setter names reduce to JavaBeans property names equal to the snake_case field names,
 * which match the keys in the sample block further down.
 */
package com.ixratia.bean;

public class checkOrder {

	/**
	 * Kept apart from the main order block; like every other field here it has no default and no
	 * validation.
	 */
	private String aircode;
	
	/**
	 * Free text held alongside start_position; nothing in this class ties the two together or
	 * checks that both are set.
	 */
	private String start_position_detail;
	
	/**
	 * Returns the stored reference, or null if setAircode was never called.
	 */
	public String getAircode() {
		return aircode;
	}

	public void setAircode(String aircode) {
		this.aircode = aircode;
	}

	public String getStart_position_detail() {
		return start_position_detail;
	}

	public void setStart_position_detail(String start_position_detail) {
		this.start_position_detail = start_position_detail;
	}

	/**
	 * payer : 1
	 * receipt_title : 222
	 * address : 123456
	 * applystates : SZZC
	 * car_type_id : Economy
	 * cash_mode : N
	 * city : 
	 * end_position :  
	 * expect_end_latitude :  
	 * expect_end_longitude :  
	 * expect_start_latitude :  
	 * expect_start_longitude :  
	 * invoice : 0
	 * member_id : 20719
	 * order_message : 
	 * passenger_name : 
	 * passenger_number : 
	 * passenger_phone : 
	 * pay_mode : 0
	 * postcode : 
	 * receipt_content : 
	 * rec : 1
	 * eipt_title : 有限公司
	 * reserver_name : 
	 * reserver_phone : 
	 * start_position : 福华广场
	 * termini_city : 深圳市
	 * the_time : 
	 * type : 3
	 * rent_time : 
	 * */
	
	//对公支付 需要提交的信息， 
	private String payer;//对公支付 抬头。
	/**
	 * The sample block shows 222 here; any text, including an empty string, is accepted unchanged.
	 */
	private String receipt_title;//支付链接里面显示信息
	private String address;//地址 
	/**
	 * The sample gives SZZC; the field is plain text, so a different code is stored without
	 * complaint.
	 */
	private String applystates;//租车平台编码SZZC 
	private String car_type_id;//车辆等级
	/**
	 * Held as text rather than a boolean; the sample uses N, and no other value is rejected.
	 */
	private String cash_mode;//是否现金支付premium 
	private String city;//城市
	private String end_position;//结束地址 
	/**
	 * All four coordinate fields are strings, so this class does no numeric parsing and no
	 * latitude or longitude range check; the sample leaves them blank.
	 */
	private String expect_end_latitude;//结束纬度 
	private String expect_end_longitude;//结束经度 
	private String expect_start_latitude;//开始纬度 
	private String expect_start_longitude;//开始经度 
	/**
	 * A string flag rather than a boolean; the sample sends 0.
	 */
	private String invoice; //	是否使用发票 
	private String member_id; //	用户标识 
	private String order_message; //	订单信息（机场名称） 
	private String passenger_name; //	乘客姓名 
	/**
	 * A count kept as text, so a value like 3 is never converted to a number here.
	 */
	private String passenger_number; //	乘客人数 
	private String passenger_phone; //	乘客手机号码 
	/**
	 * Stored as given; a value other than the two listed codes is kept just the same.
	 */
	private String pay_mode; //	支付方式（0微信支付，1支付宝支付）
	private String postcode; //邮政编码 	
	private String receipt_content;//单位名称 
	private String rec;//收件人
	private String eipt_title;//抬头
	private String reserver_name;//预订人姓名
	private String reserver_phone;//预订人手机
	private String start_position;//开始地址
	private String termini_city;//结束（机场名称）
	/**
	 * Kept as raw text with no date or time format imposed.
	 */
	private String the_time;//发票邮寄时间
	/**
	 * The setter accepts any string, so this class does not enforce the codes listed beside this
	 * field.
	 */
	private String type;//租赁类型1:机场送车9:机场接车
	private String rent_time;//租赁时间
	
	/**
	 * Like every getter here, this returns the field directly and never substitutes a default for
	 * null.
	 */
	public String getPayer() {
		return payer;
	}

	/**
	 * Like every setter here, this overwrites one field with the argument, null and empty strings
	 * included, and returns nothing to signal a change.
	 */
	public void setPayer(String payer) {
		this.payer = payer;
	}

	public String getReceipt_title() {
		return receipt_title;
	}

	public void setReceipt_title(String receipt_title) {
		this.receipt_title = receipt_title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getApplystates() {
		return applystates;
	}

	public void setApplystates(String applystates) {
		this.applystates = applystates;
	}

	public String getCar_type_id() {
		return car_type_id;
	}

	public void setCar_type_id(String car_type_id) {
		this.car_type_id = car_type_id;
	}

	public String getCash_mode() {
		return cash_mode;
	}

	public void setCash_mode(String cash_mode) {
		this.cash_mode = cash_mode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEnd_position() {
		return end_position;
	}

	public void setEnd_position(String end_position) {
		this.end_position = end_position;
	}

	public String getExpect_end_latitude() {
		return expect_end_latitude;
	}

	public void setExpect_end_latitude(String expect_end_latitude) {
		this.expect_end_latitude = expect_end_latitude;
	}

	public String getExpect_end_longitude() {
		return expect_end_longitude;
	}

	public void setExpect_end_longitude(String expect_end_longitude) {
		this.expect_end_longitude = expect_end_longitude;
	}

	public String getExpect_start_latitude() {
		return expect_start_latitude;
	}

	public void setExpect_start_latitude(String expect_start_latitude) {
		this.expect_start_latitude = expect_start_latitude;
	}

	public String getExpect_start_longitude() {
		return expect_start_longitude;
	}

	public void setExpect_start_longitude(String expect_start_longitude) {
		this.expect_start_longitude = expect_start_longitude;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getOrder_message() {
		return order_message;
	}

	public void setOrder_message(String order_message) {
		this.order_message = order_message;
	}

	public String getPassenger_name() {
		return passenger_name;
	}

	public void setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
	}

	public String getPassenger_number() {
		return passenger_number;
	}

	public void setPassenger_number(String passenger_number) {
		this.passenger_number = passenger_number;
	}

	public String getPassenger_phone() {
		return passenger_phone;
	}

	public void setPassenger_phone(String passenger_phone) {
		this.passenger_phone = passenger_phone;
	}

	public String getPay_mode() {
		return pay_mode;
	}

	public void setPay_mode(String pay_mode) {
		this.pay_mode = pay_mode;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getReceipt_content() {
		return receipt_content;
	}

	public void setReceipt_content(String receipt_content) {
		this.receipt_content = receipt_content;
	}

	public String getRec() {
		return rec;
	}

	public void setRec(String rec) {
		this.rec = rec;
	}

	/**
	 * The bean property exposed by this pair is eipt_title, the same spelling as the key in the
	 * sample block.
	 */
	public String getEipt_title() {
		return eipt_title;
	}

	public void setEipt_title(String eipt_title) {
		this.eipt_title = eipt_title;
	}

	public String getReserver_name() {
		return reserver_name;
	}

	public void setReserver_name(String reserver_name) {
		this.reserver_name = reserver_name;
	}

	public String getReserver_phone() {
		return reserver_phone;
	}

	public void setReserver_phone(String reserver_phone) {
		this.reserver_phone = reserver_phone;
	}

	public String getStart_position() {
		return start_position;
	}

	public void setStart_position(String start_position) {
		this.start_position = start_position;
	}

	public String getTermini_city() {
		return termini_city;
	}

	public void setTermini_city(String termini_city) {
		this.termini_city = termini_city;
	}

	public String getThe_time() {
		return the_time;
	}

	public void setThe_time(String the_time) {
		this.the_time = the_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRent_time() {
		return rent_time;
	}

	/**
	 * Setting rent_time has no effect on the_time or any other field; each setter touches exactly
	 * one field.
	 */
	public void setRent_time(String rent_time) {
		this.rent_time = rent_time;
	}
	
	
}
