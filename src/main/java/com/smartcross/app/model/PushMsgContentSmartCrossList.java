/*
 * Serializable so it can travel in InstallActivity's intent extra; field names match the JSON keys
 * Gson fills them from, and absent keys leave 0 or null.
 */
package com.smartcross.app.model;

import java.io.Serializable;

/** A push message's content; the push service that sends it is not rebuilt. */
public class PushMsgContentSmartCrossList implements Serializable {
    private int smart_cross_id;
    private String title;
    private String icon;
    private String impression_screenshot_url;

    public int getSmart_cross_id() {
        return smart_cross_id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getImpression_screenshot_url() {
        return impression_screenshot_url;
    }
}
