package com.meldevo.stickk.models;

/**
 * The readable length of a contract; no key of it is read.
 */
public class LengthReadable {
}
