/*
 * Carries one boolean, given to the constructor and changeable later through setTorchOpen.
 */
package com.hd.fly.flashlight3.bean.event;

public class TorchEvent {
    private boolean isTorchOpen;

    public TorchEvent(boolean isTorchOpen) {
        this.isTorchOpen = isTorchOpen;
    }

    public boolean isTorchOpen() {
        return isTorchOpen;
    }

    public void setTorchOpen(boolean torchOpen) {
        isTorchOpen = torchOpen;
    }
}
