package com.hd.fly.flashlight3.bean;

/**
 * An entry of the config's "popmsg" list, shown in the message bubble for dur seconds.
 */
public class FloatMsgAdModel extends FloatAdModel {
}
