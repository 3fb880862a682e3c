/*
 * Stand-in for the DM client's checked tree exception (com.android.omadm.plugin), served by no
 * registry.
 */
package com.android.omadm.plugin;

public class DmtException extends Exception {
    public DmtException(String message) {
        super(message);
    }
}
