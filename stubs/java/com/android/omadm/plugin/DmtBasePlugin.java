/*
 * Stand-in for the DM client's plug-in base class (com.android.omadm.plugin), which belongs to the
 * DM client that loads plug-ins and is served by no registry. Only the members this project calls.
 */
package com.android.omadm.plugin;

import android.os.Binder;

import java.util.Map;

public abstract class DmtBasePlugin extends Binder {
    public static final boolean DEBUG = true;

    private int mOperationResult;

    /** Stores the result code of the last operation and returns it. */
    public int setOperationResult(int result) {
        mOperationResult = result;
        return result;
    }

    public int getOperationResult() {
        return mOperationResult;
    }

    public abstract boolean init(String rootPath, Map parentNodeValues, int phoneId);

    public abstract DmtPluginNode getNode(String nodePath);

    public abstract DmtData getNodeValue(String nodePath);

    public abstract Map getNodes(String parentPath);

    public abstract int updateLeafNode(String nodePath, DmtData value);

    public abstract int exec(String nodePath, String data, String correlator);

    public abstract boolean release();
}
