/*
 * Wraps IMS provisioning and carrier-config lookups for one subscription, and stores
 * per-subscription 5G state in the app's default shared preferences. Instance methods rely on the
 * managers built in the constructor. Static methods build each preference key by appending the
 * subscription id, so subId 2 gives "nrsvc_enabled_2" and subscriptions keep separate values.
 * DcmoReceiver reads these preferences, and ConfigUpdateRunnable uses the instance methods.
 */
package com.android.sdm.plugins.dcmo;

import android.content.Context;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.telephony.CarrierConfigManager;
import android.telephony.ims.ProvisioningManager;
import android.util.Log;

public class DcmoUtilities{

    private Context mContext;
    private static final boolean DBG = DcmoPlugin.DBG;
    private ProvisioningManager mProvisioningManager;
    private CarrierConfigManager mCarrierConfigManager;

    public DcmoUtilities(Context context, int subId){
        mContext = context;
        mCarrierConfigManager = mContext.getSystemService(CarrierConfigManager.class);
        // An exception here is logged and swallowed, which leaves mProvisioningManager null so
        // later VoLTE calls throw NullPointerException.
        try {
            initProvisioningManager(subId);
        } catch (Exception e) {
            Log.e("DM_DcmoUtilities", "[SUBID" + subId + "] getConfigInterface() exception:", e);
        }
    }

    private void initProvisioningManager(int subId) {
        mProvisioningManager = ProvisioningManager.createForSubscriptionId(subId);
    }

    public int getVOLTEValue(int item){
        return mProvisioningManager.getProvisioningIntValue(item);
    }

    public String getVOLTEStringValue(int item){
        return mProvisioningManager.getProvisioningStringValue(item);
    }

    public boolean setVOLTEValue(int item, int value){
        // The call returns a status code where 0 means success, so the boolean is true only on
        // success.
        return mProvisioningManager.setProvisioningIntValue(item, value) == 0;
    }

    public boolean setVOLTEStringValue(int item, String value){
        return mProvisioningManager.setProvisioningStringValue(item, value) == 0;
    }

    /**
     * With no config bundle this returns true, which makes ConfigUpdateRunnable set VoLTE
     * provisioning to 0.
     */
    protected boolean isCdmaSupported(int subId) {
        PersistableBundle configBundle = mCarrierConfigManager.getConfigForSubId(subId);
        if (configBundle != null) {
            return configBundle.getBoolean(CarrierConfigManager.KEY_SUPPORT_CDMA_1X_VOICE_CALLS_BOOL);
        }
        return true;
    }

    protected static void set5GNRSVCPref(Context context, boolean isEnabled, int subId) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get that follows sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("nrsvc_enabled_" + subId, isEnabled).apply();
    }

    protected static boolean get5GNRSVCPref(Context context, int subId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("nrsvc_enabled_" + subId, false);
    }

    protected static void setPre5GNRStatusPref(Context context, long networkType, int subId) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putLong("pre_nrsvc_enabled_" + subId, networkType).apply();
    }

    protected static Long getPre5GNRStatusPref(Context context, int subId) {
        // Defaults to 0 when no bitmask was stored; DcmoReceiver treats 0 as having no prior
        // state.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("pre_nrsvc_enabled_" + subId, 0);
    }

    protected static void set5GNRSMStatusNotification(Context context, String notification, int subId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("nrsmalg_status_notification_" + subId, notification).apply();
    }

    protected static String get5GNRSMStatusNotification(Context context, int subId) {
        // When nothing is stored, this returns the four-character string "null", not a null
        // reference.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("nrsmalg_status_notification_" + subId,"null");
    }
    protected static boolean get5GNotificationNodeUpdated(Context context, int subId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("nr_notification_updated_" + subId, false);
    }

    protected static void set5GNotificationNodeUpdated(Context context, boolean isEnabled, int subId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("nr_notification_updated_" + subId, isEnabled).apply();
    }
}
