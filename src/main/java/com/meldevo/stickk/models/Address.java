package com.meldevo.stickk.models;

/**
 * The billing address of a saved card; same keys as UserAddress.
 */
public class Address extends UserAddress {
}
