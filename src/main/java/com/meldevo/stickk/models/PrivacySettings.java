/*
 * Four int privacy levels filled by Gson; the class has no getters or setters.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;

public class PrivacySettings {
    @Expose
    private int birthDatePrivacy;
    @Expose
    private int namePrivacy;
    @Expose
    private int profilePrivacy;
    @Expose
    private int searchPrivacy;

    PrivacySettings() {
    }
}
