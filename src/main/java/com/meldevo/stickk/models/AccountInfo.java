package com.meldevo.stickk.models;

/**
 * The user's account record (keys "Username", "FName", "LName", "EMail"); it is the same JSON
 * object as Uinf.
 */
public class AccountInfo extends Uinf {
}
