/*
 * Stand-in for the DM client's tree node (com.android.omadm.plugin), served by no registry. The
 * name the plug-in gives is not kept: nothing here reads it.
 */
package com.android.omadm.plugin;

public class DmtPluginNode {
    private final DmtData mValue;

    public DmtPluginNode(String name, DmtData value) {
        mValue = value;
    }

    public DmtData getValue() {
        return mValue;
    }
}
