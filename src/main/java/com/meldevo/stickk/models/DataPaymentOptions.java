/*
 * Gathers a user's payment options from a Gson-parsed response: a gateway name, any payment
 * service error text, the saved cards and their count, a reimbursement count, a Transactions
 * object and a link label. The card list and its count arrive as separate fields. Nothing here
 * keeps existingCardCount equal to existingCards.size().
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class DataPaymentOptions {

    @Expose
    private String paymentServiceError;
    @Expose
    private String paymentGatewayName;
    @Expose
    private ArrayList<ExistingCard> existingCards = new ArrayList<>();
    /**
     * This is a boxed Integer, so it is null when the key is missing. reimbursementCount below is
     * a String, so it needs parsing before any arithmetic.
     */
    @Expose
    private Integer existingCardCount;
    @Expose
    private String reimbursementCount;
    @Expose
    private Transactions transactions;
    @Expose
    private String changePaymentOptionLinkText;


    public String getChangePaymentOptionLinkText() {
        return changePaymentOptionLinkText;
    }

    public Integer getExistingCardCount() {
        return existingCardCount;
    }

    /**
     * Returns the stored ArrayList itself, typed as List, so changes made through it alter this
     * object. The matching setter takes an ArrayList.
     */
    public List<ExistingCard> getExistingCards() {
        return existingCards;
    }

    public String getPaymentGatewayName() {
        return paymentGatewayName;
    }

    public String getPaymentServiceError() {
        return paymentServiceError;
    }

    public String getReimbursementCount() {
        return reimbursementCount;
    }

    public Transactions getTransactions() {
        return transactions;
    }

    public void setChangePaymentOptionLinkText(String changePaymentOptionLinkText) {
        this.changePaymentOptionLinkText = changePaymentOptionLinkText;
    }

    public void setExistingCardCount(Integer existingCardCount) {
        this.existingCardCount = existingCardCount;
    }

    public void setExistingCards(ArrayList<ExistingCard> existingCards) {
        this.existingCards = existingCards;
    }

    public void setPaymentGatewayName(String paymentGatewayName) {
        this.paymentGatewayName = paymentGatewayName;
    }

    public void setPaymentServiceError(String paymentServiceError) {
        this.paymentServiceError = paymentServiceError;
    }

    public void setReimbursementCount(String reimbursementCount) {
        this.reimbursementCount = reimbursementCount;
    }

    public void setTransactions(Transactions transactions) {
        this.transactions = transactions;
    }
}
