/*
 * Stand-in for the DM client's named tree node (com.android.omadm.plugin), served by no registry.
 */
package com.android.omadm.plugin;

public class DmtPluginNode {
    private final String mName;
    private final DmtData mValue;

    public DmtPluginNode(String name, DmtData value) {
        mName = name;
        mValue = value;
    }

    public DmtData getValue() {
        return mValue;
    }
}
