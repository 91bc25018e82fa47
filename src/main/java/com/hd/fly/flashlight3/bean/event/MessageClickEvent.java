package com.hd.fly.flashlight3.bean.event;

/**
 * Posted when a queued missed message is opened from the bubble or the pop-up.
 */
public class MessageClickEvent {
    private MessageEvent messageEvent;

    public MessageClickEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }

    public MessageEvent getMessageEvent() {
        return messageEvent;
    }
}
