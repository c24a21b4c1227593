/*
 * Fieldless marker type whose only information is the class itself.
 */
package com.luojilab.bschool.data.event;

public class LoginOutBackEvent {
    public LoginOutBackEvent() {

    }
}
