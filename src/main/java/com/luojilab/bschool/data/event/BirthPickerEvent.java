/*
 * Wraps one picked Date in a public, reassignable field.
 */
package com.luojilab.bschool.data.event;

import java.util.Date;

public class BirthPickerEvent {
    public Date date;
    public BirthPickerEvent(Date date) {
        this.date = date;
    }
}
