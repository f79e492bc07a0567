package com.meldevo.stickk.models;

/**
 * The "errors" part of an account info reply, in the project's usual error shape.
 */
public class AccountInfoError extends Errors {
}
