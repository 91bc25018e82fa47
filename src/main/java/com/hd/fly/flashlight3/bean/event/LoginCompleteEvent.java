/*
 * A fieldless event whose default constructor only calls super.
 */
package com.hd.fly.flashlight3.bean.event;

public class LoginCompleteEvent {
    public LoginCompleteEvent() {
        super();
    }
}
