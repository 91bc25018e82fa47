package com.hd.fly.flashlight3.bean.event;

/**
 * Posted when the user comes back from the settings screen that a permission dialog opened; the
 * permission is READ_SMS, CAMERA or "multiple_miss_permission".
 */
public class AuthorizeEvent {
    private String permission;

    public AuthorizeEvent(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
