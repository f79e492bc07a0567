package com.meldevo.stickk.models;

/**
 * A journal period of a commitment detail; no key of it is read.
 */
public class ArrJournalPeriod {
}
