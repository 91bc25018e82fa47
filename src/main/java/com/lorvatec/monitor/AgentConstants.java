/*
 * Holds one constant: the log tag string named for API checks.
 */
package com.lorvatec.monitor;

public class AgentConstants {
    public static final String API_CHECK_TAG = "LorvatecAPICheck";
}
