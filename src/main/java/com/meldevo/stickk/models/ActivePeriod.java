package com.meldevo.stickk.models;

/**
 * The running period of a commitment in the dashboard lists; same keys as Period.
 */
public class ActivePeriod extends Period {
}
