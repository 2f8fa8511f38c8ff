/*
 * Holds one order's details as plain strings, as returned by a query for a single order: order
 * number and id, vehicle type, rental time and length, start and end points, passenger contact
 * data, fee rates, prepay amount, and pay and cancel flags. Every field is a String with a
 * matching getter and setter and no logic, so the caller must parse any number, date or flag. It
 * implements Serializable, and because every field is a String the whole object can go through
 * Java serialization as is.
 */
package com.ixratia.bean;

import java.io.Serializable;

//orderno    订单号
//car_type_name    车型名称
//the_time    用车时间
//time_length    使用时长
//start_position    出发营业点
//start_position_detail    出发具体地址
//end_position    到达营业点
//passenger_name    乘车人
//passenger_phone    乘车人联系方式
//passenger_number    乘车人证件号码
public class queryOrderByIdResult implements Serializable{

    /**
     * The prepay amount is kept as text and is not parsed or checked here, so an empty or
     * malformed value reaches whoever reads it.
     */
    private String prepayMoney;
    private String rent_time;
    private String type;
    /**
     * min_fee, fee_per_hour and fee_per_kilometer are separate rate strings, and nothing in this
     * class combines them into a total.
     */
    private String min_fee;
    private String fee_per_hour;
    private String fee_per_kilometer;
    private String id;
    private String orderno;
    /**
     * isCanPay and isCancel are flags stored as Strings rather than booleans, so callers compare
     * the text themselves, and null means the field was never set.
     */
    private String isCanPay;
    private String isCancel;
    private String car_type_name;
    /**
     * the_time and time_length are kept apart, and no end time is derived from them here.
     */
    private String the_time;
    private String time_length;
    private String start_position;
    /**
     * start_position_detail pairs with start_position, while end_position has no matching detail
     * field.
     */
    private String start_position_detail;
    private String end_position;
    private String passenger_name;
    private String passenger_phone;
    /**
     * The passenger's document number travels with the rest of the object whenever it is
     * serialized.
     */
    private String passenger_number;


    public String getPrepayMoney() {
        return prepayMoney;
    }

    public void setPrepayMoney(String prepayMoney) {
        this.prepayMoney = prepayMoney;
    }

    public String getRent_time() {
        return rent_time;
    }

    public void setRent_time(String rent_time) {
        this.rent_time = rent_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMin_fee() {
        return min_fee;
    }

    public void setMin_fee(String min_fee) {
        this.min_fee = min_fee;
    }

    public String getFee_per_hour() {
        return fee_per_hour;
    }

    public void setFee_per_hour(String fee_per_hour) {
        this.fee_per_hour = fee_per_hour;
    }

    public String getFee_per_kilometer() {
        return fee_per_kilometer;
    }

    public void setFee_per_kilometer(String fee_per_kilometer) {
        this.fee_per_kilometer = fee_per_kilometer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }


    public String getIsCanPay() {
        return isCanPay;
    }

    public void setIsCanPay(String isCanPay) {
        this.isCanPay = isCanPay;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getThe_time() {
        return the_time;
    }

    public void setThe_time(String the_time) {
        this.the_time = the_time;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public String getStart_position() {
        return start_position;
    }

    public void setStart_position(String start_position) {
        this.start_position = start_position;
    }

    public String getStart_position_detail() {
        return start_position_detail;
    }

    public void setStart_position_detail(String start_position_detail) {
        this.start_position_detail = start_position_detail;
    }

    public String getEnd_position() {
        return end_position;
    }

    public void setEnd_position(String end_position) {
        this.end_position = end_position;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public String getPassenger_phone() {
        return passenger_phone;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    public String getPassenger_number() {
        return passenger_number;
    }

    public void setPassenger_number(String passenger_number) {
        this.passenger_number = passenger_number;
    }


}
