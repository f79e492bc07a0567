/*
 * Groups a user id, a note and a date, with no accessors.
 */
package com.meldevo.stickk.models;

import java.util.Date;

public class StickkerNotes {
    private int IdUser;
    private String note;
    private Date date;
}
