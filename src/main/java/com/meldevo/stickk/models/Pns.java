package com.meldevo.stickk.models;

/**
 * The push switch of a notification setting, in the same {id, value} shape as Email; id is the
 * push category id.
 */
public class Pns extends Email {
}
