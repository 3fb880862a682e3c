/*
 * Immutable pair of a config item number and a value type.
 */
package com.android.sdm.plugins.dcmo;

final class VolteNode {
    final int configItem;
    final int type;

    VolteNode(int configItem, int type) {
        this.configItem = configItem;
        this.type = type;
    }
}
