package com.meldevo.stickk.models;

/**
 * Reply data of a password change; no key of it is read.
 */
public class DataChangePassword {
}
