/*
 * Runs on its own thread to react to a forbidden-service event for one subscription. It first sets
 * VoLTE provisioning status to 0 through DcmoUtilities when the carrier config allows CDMA 1x
 * voice or is missing. It then broadcasts a configuration-update request to an explicit OMA DM
 * receiver component, and a failure in the provisioning step is logged without stopping that
 * broadcast.
 */
package com.android.sdm.plugins.dcmo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.telephony.ims.ProvisioningManager;

class ConfigUpdateRunnable implements Runnable {

    private final Context mContext;
    private final int mSubId;

    ConfigUpdateRunnable(Context context, int subId) {
        mContext = context;
        mSubId = subId;
    }

    @Override
    public void run() {
        // If the ProvisioningManager could not be created, the helper keeps a null manager and
        // setVOLTEValue throws NullPointerException, which the catch below turns into a log line.
        final DcmoUtilities utilities = new DcmoUtilities(mContext, mSubId);
        try {
            // VoLTE provisioning is set to 0 only when the carrier config allows CDMA 1x voice,
            // or when no config is available.
            if (utilities.isCdmaSupported(mSubId)) {
                utilities.setVOLTEValue(ProvisioningManager.KEY_VOLTE_PROVISIONING_STATUS, 0);
            }
        } catch (RuntimeException e) {
            DcmoReceiver.logd("fail to setVOLTEValue():" + e.toString(), mSubId);
        }

        final Intent serverAddressIntent = new Intent("com.android.omadm.service.CONFIGURATION_UPDATE");
        serverAddressIntent.putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, mSubId);
        serverAddressIntent.putExtra("Type", 5);
        serverAddressIntent.putExtra("ServerID", "com.vzwdmserver");
        serverAddressIntent.setComponent(new ComponentName("com.android.omadm.service", "com.android.omadm.service.DMIntentReceiver"));
        mContext.sendBroadcast(serverAddressIntent);
    }
}
