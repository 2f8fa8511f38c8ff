/*
 * Holds three account totals as strings: gift card, coin and score. The coin and score getters
 * replace a null field with an empty string and store it, so after the first read toString prints
 * an empty value instead of null. The gift-card getter returns null unchanged.
 */
package com.ixratia.bean;

import java.io.Serializable;

public class GetComputeAccountTotalMoney implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String giftCardTotal = null;

	public String getGiftCardTotal() {
		return giftCardTotal;
	}

	public void setGiftCardTotal(String giftCardTotal) {
		this.giftCardTotal = giftCardTotal;
	}

	private String rentautoCoinTotal = null; // 速众币

	public String getRentautoCoinTotal() {
		if(rentautoCoinTotal == null){
			rentautoCoinTotal = "";
		}
		return rentautoCoinTotal;
	}

	public void setRentautoCoinTotal(String rentautoCoinTotal) {
		this.rentautoCoinTotal = rentautoCoinTotal;
	}

	private String scoreTotal = null; // 积分

	public String getScoreTotal() {
		if(scoreTotal == null){
			scoreTotal = "";
		}
		return scoreTotal;
	}

	public void setScoreTotal(String scoreTotal) {
		this.scoreTotal = scoreTotal;
	}

	@Override
	public String toString() {
		return "GetComputeAccountTotalMoney [RentautoCoinTotal=" + rentautoCoinTotal + ", ScoreTotal=" + scoreTotal + ", giftCardTotal=" + giftCardTotal + "]";
	}

}
