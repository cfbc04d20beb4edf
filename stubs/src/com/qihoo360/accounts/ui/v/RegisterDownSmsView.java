/*
 * Stand-in for the outside accounts SDK's SMS registration page: it holds the mobile number and its
 * zone as entered, and the presenter that sends and commits the SMS code (which fails in this
 * build: there is no registration service).
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.SmsRegisterPresenter;

public class RegisterDownSmsView extends LinearLayout {
    private final SmsRegisterPresenter presenter;
    private String mobile;
    private String zone;

    public RegisterDownSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new SmsRegisterPresenter(context);
    }

    /** The number the user entered, with its zone (country calling code). */
    public void setMobile(String zone, String mobile) {
        this.zone = zone;
        this.mobile = mobile;
    }

    public SmsRegisterPresenter getPresenter() {
        return presenter;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZone() {
        return zone;
    }
}
