package com.meldevo.stickk.models;

/**
 * Reply of a profile picture upload, in the {success, message} shape of
 * ResponseChangeCardPayment.
 */
public class ResponseChangePictureProfile extends ResponseChangeCardPayment {
}
