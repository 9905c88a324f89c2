/*
 * Holds four string values (cardNumber, redeemAmount, redeemPoint, transactionDate) that are read
 * and written only through plain getters and setters, and can be written whole through Java
 * serialization.
 */
package com.application.lillydrogerie.models;

import java.io.Serializable;

public class PotoModel implements Serializable {
    /**
     * All four fields start null and no setter checks its input, so any getter may return null
     * until its setter has run.
     */
    private String cardNumber;
    private String redeemAmount;
    private String redeemPoint;
    private String transactionDate;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getRedeemAmount() {
        return redeemAmount;
    }

    public void setRedeemAmount(String redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public String getRedeemPoint() {
        return redeemPoint;
    }

    public void setRedeemPoint(String redeemPoint) {
        this.redeemPoint = redeemPoint;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
}
