/*
 * Adds the EMV data for a chip sale: a tag map, the KSN, a TLV string and an encrypted value. It
 * can also fill the card type from an AID through CoreUtil.
 */
package com.elvevo.core;

import com.elvevo.core.common.contracts.Required;

import java.math.BigDecimal;
import java.util.HashMap;

public class CoreSaleEmv extends CoreSale {
	/**
	 * Starts as an empty map, but setEmvTags stores whatever it is given, null included, and the
	 * getter returns the live map.
	 */
	private HashMap<String, String> emvTags = new HashMap<>();
	private String encryptedC2;
	@Required
	private String ksn;
	@Required
	private String tlvString;
	
	public CoreSaleEmv(BigDecimal amount) {
		super(amount);
	}

	public CoreSaleEmv(BigDecimal amount, String orderId) {
		super(amount, orderId);
	}

	public void setKsn(String value) {
		this.ksn = value;
	}

	public HashMap<String, String> getEmvTags() {
		return this.emvTags;
	}

	public void setEmvTags(HashMap<String, String> value) {
		this.emvTags = value;
	}
	
	public String getKsn() {
		return this.ksn;
	}

	public String getTlvString() {
		return this.tlvString;
	}

	public void setTlvString(String value) {
		this.tlvString = value;
	}

	/**
	 * The mapping from AID to card type is done by CoreUtil, and the result is stored through the
	 * inherited setCardType.
	 */
	public void setCardTypeBasedOnAid(String aid) {
		setCardType(CoreUtil.cardTypeBasedOnAid(aid));
	}

	public void setEncryptedC2(String encryptedValue) {
		encryptedC2 = encryptedValue;
	}

	public String getEncryptedC2() {
		return encryptedC2;
	}
}
