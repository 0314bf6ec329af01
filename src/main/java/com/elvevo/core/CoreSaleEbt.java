/*
 * Extends the card sale with EBT-specific data: the card account, card number, encrypted track
 * data with its KSN, device id and a voucher. The operator and cash-back accessors are overridden
 * to use fields declared here, so values set on an EBT sale live apart from the matching CoreSale
 * fields.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CardAccount;

import java.math.BigDecimal;

public class CoreSaleEbt extends CoreSale {
	private CardAccount cardAccount;
	private String cardNumber;
	private String encryptedTrackData;
	private String ksn;
	/**
	 * Read and written only by the overrides below, so CoreSale's own operator field stays
	 * untouched when the operator is set on an EBT sale.
	 */
	private String operator;
	private String deviceId;
	private CoreVoucher voucher;
	private BigDecimal cashBackAmount;
	
	public CoreSaleEbt() {
	}
	
	public CoreSaleEbt(BigDecimal amount) {
		super(amount);
	}

	public CoreSaleEbt(BigDecimal amount, String orderId) {
		super(amount, orderId);
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	public String getCardNumber() {
		return this.cardNumber;
	}
	
	public void setEncryptedTrackData(String value) {
		this.encryptedTrackData = value;
	}
	
	public String getEncryptedTrackData() {
		return this.encryptedTrackData;
	}
	
	public void setKsn(String value) {
		this.ksn = value;
	}
	
	public String getKsn() {
		return this.ksn;
	}

	@Override
	public void setOperator(String value) {
		this.operator = value;
	}

	@Override
	public String getOperator() {
		return this.operator;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public CardAccount getCardAccount() {
		return cardAccount;
	}

	public void setCardAccount(CardAccount cardAccount) {
		this.cardAccount = cardAccount;
	}

	/**
	 * Returns this class's field, which stays null until this class's setter runs, even if
	 * CoreSale's field of the same name holds a value.
	 */
	@Override
	public BigDecimal getCashBackAmount() {
		return cashBackAmount;
	}

	@Override
	public void setCashBackAmount(BigDecimal cashBackAmount) {
		/* Kept in this class's own field, separate from CoreSale's cash back amount */
		this.cashBackAmount = cashBackAmount;
	}

	public CoreVoucher getVoucher() {
		return voucher;
	}

	public void setVoucher(CoreVoucher voucher) {
		this.voucher = voucher;
	}
}
