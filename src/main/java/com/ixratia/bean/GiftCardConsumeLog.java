/*
 * Records one gift card consumption as five strings: an id, the time of use, the amount consumed,
 * the card number and a type. None of the values is parsed, so amounts and times keep whatever
 * text format the supplier used.
 */
package com.ixratia.bean;

public class GiftCardConsumeLog {

    /**
     * A plain string; this class enforces neither uniqueness nor format.
     */
    private String  id;

    /**
     * 使用时间
     */
    private String consumetime;

    /**
     * 消费数额
     */
    private String consumevalue;

    /**
     * 礼品卡编号
     */
    private String giftcardno;

    /**
     * This class puts no constraint on it, so any string, including null, is stored as given.
     */
    private String type;


    public String getConsumetime() {
        return consumetime;
    }

    public void setConsumetime(String consumetime) {
        this.consumetime = consumetime;
    }

    public String getConsumevalue() {
        return consumevalue;
    }

    public void setConsumevalue(String consumevalue) {
        this.consumevalue = consumevalue;
    }

    public String getGiftcardno() {
        return giftcardno;
    }

    public void setGiftcardno(String giftcardno) {
        this.giftcardno = giftcardno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
