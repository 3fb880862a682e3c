/*
 * Mutable holder that lets a validator return a normalized string alongside its boolean.
 */
package com.android.sdm.plugins.dcmo;

class ResultContainer {
    public String data;
}
