package com.meldevo.stickk.models;

/**
 * One privacy entry of the current contract; no key of it is read.
 */
public class CurContractPrivacy {
}
