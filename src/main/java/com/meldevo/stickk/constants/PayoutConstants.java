/*
 * String keys for payout data, with Receive holding bracketed field names in the
 * "TransferDelivery[Field]" form.
 */
package com.meldevo.stickk.constants;

public class PayoutConstants {
    public static final String COMMITMENT_NAME = "nameCommitment";
    public static final String COMMITMENT_CREATOR = "COMMITMENT_CREATOR";
    public static final String RECIPIENT = "recipient";
    public static final String AMOUNT = "amount";
    public static final String TRANSACTION_ID = "transactionId";
    public static final String MESSAGE = "message";

    /**
     * CID's value is its own upper-case name, as with COMMITMENT_CREATOR, unlike the lower-camel
     * values around it. Matching on these strings is case-sensitive.
     */
    public static final String CID = "CID";
    public interface Receive{
        String EMAIL = "TransferDelivery[EMail]";
        String EMAIL_CONFIRMATION = "TransferDelivery[confirmEmail]";
        String FISRT_NAME = "TransferDelivery[FName]";
        String LAST_NAME = "TransferDelivery[LName]";
        String PHONE1 = "TransferDelivery[Phone1]";
        String PHONE2 = "TransferDelivery[Phone2]";
        String TERMS_CONDITIONS = "TransferDelivery[TermsConditions]";
    }
}
