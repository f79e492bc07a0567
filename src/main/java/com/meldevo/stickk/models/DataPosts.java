/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.meldevo.stickk.models;

public class DataPosts {
}
