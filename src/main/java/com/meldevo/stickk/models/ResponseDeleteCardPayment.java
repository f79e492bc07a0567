package com.meldevo.stickk.models;

/**
 * Reply of deleting a card, in the {success, message} shape of ResponseChangeCardPayment.
 */
public class ResponseDeleteCardPayment extends ResponseChangeCardPayment {
}
