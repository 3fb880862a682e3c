/*
 * Stand-in for the DM client's path helper (com.android.omadm.plugin), served by no registry.
 */
package com.android.omadm.plugin;

public final class DmtPathUtils {
    /** What toRelativePath answers for the root path itself: "every node" to a plug-in. */
    public static final String ROOT_NODE_NAME = "__ROOT__";

    private DmtPathUtils() {}

    /**
     * The part of path below rootPath, e.g. "VOLTE/Min_SE" for "./ManagedObjects/DCMO/VOLTE/Min_SE"
     * under "./ManagedObjects/DCMO"; ROOT_NODE_NAME for rootPath itself; a path outside rootPath
     * is returned as given.
     */
    public static String toRelativePath(String rootPath, String path) {
        if (path.equals(rootPath)) {
            return ROOT_NODE_NAME;
        }
        if (path.startsWith(rootPath + "/")) {
            return path.substring(rootPath.length() + 1);
        }
        return path;
    }
}
