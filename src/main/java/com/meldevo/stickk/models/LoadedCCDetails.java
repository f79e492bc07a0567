package com.meldevo.stickk.models;

/**
 * Card details echoed by the add-card reply; no key of it is read.
 */
public class LoadedCCDetails {
}
