package com.meldevo.stickk.models;

/**
 * One parameter of the current contract; no key of it is read.
 */
public class CurContractParam {
}
