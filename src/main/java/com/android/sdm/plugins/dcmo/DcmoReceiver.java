/*
 * Filters incoming broadcasts by user and SIM, then dispatches on the action. Each call first
 * passes disableIfSecondaryUser, then takes the subscription from the intent extra (falling back
 * to the default subscription), and stops unless isVerizon or isCellcom accepts that SIM. A
 * forbidden-service action starts a ConfigUpdateRunnable on a new thread. An OMA DM result action
 * starts a thread that may post a 5G status notification built from values DcmoUtilities keeps in
 * shared preferences. onReceive returns without waiting for either thread.
 */
package com.android.sdm.plugins.dcmo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class DcmoReceiver extends BroadcastReceiver{

    /**
     * Process-wide flag that limits the user check to the first broadcast this process handles; it
     * starts over only when the process restarts.
     */
    private static boolean sfirstTriggerReceived = false;

    @Override
    public void onReceive(final Context context, final Intent intent){
        if (disableIfSecondaryUser(context)) return;
        int subId = intent.getIntExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX,
         SubscriptionManager.getDefaultSubscriptionId());
        // A SIM that fails both checks is ignored before its action is even logged.
        if(!isVerizon(context, subId) && !isCellcom(context, subId)) return;
        logd("Received intent: " + intent.getAction(), subId);
        final String action = intent.getAction();
        if (action == null) {
            Log.e("DM_DcmoReceiver", "intent action is null");
            return;
        }
        logd("XXX DcmoReceiver intent.getAction(): " + action + " context.getFilesDir().getPath(): " + context.getFilesDir().getPath(), subId);
        if(action.equals("com.android.internal.intent.action.ACTION_FORBIDDEN_NO_SERVICE_AUTHORIZATION")){
            new Thread(
                new ConfigUpdateRunnable(context, subId)
            ).start();
        }
        else if(action.equals("com.android.omadm.service.Result")){
            new Thread(() -> {
                // A missing extra yields -1, so only an explicit result of 0 proceeds.
                int dmresult = intent.getIntExtra("DMResult", -1);
                if (dmresult == 0) {
                    TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(subId);
                    long allowedNetworkTypes = telephonyManager.getAllowedNetworkTypes();
                    // The bitmask stored by setPre5GNRStatusPref; 0 means none was stored, which
                    // keeps the banner off below.
                    long savedNetworkTypes = DcmoUtilities.getPre5GNRStatusPref(context, subId);
                    boolean isNrAllowed = (allowedNetworkTypes & TelephonyManager.NETWORK_TYPE_BITMASK_NR) > 0;
                    boolean isNrAllowedBefore = (savedNetworkTypes & TelephonyManager.NETWORK_TYPE_BITMASK_NR) > 0;
                    boolean isNrPreferred = (telephonyManager.getPreferredNetworkTypeBitmask() &TelephonyManager.NETWORK_TYPE_BITMASK_NR) > 0;
                    boolean setNotificationBanner = false;
                    // A banner is a candidate only when a prior bitmask exists and the NR bit
                    // flipped. For example, a saved mask with NR set and a current allowed mask
                    // without it gives true != false.
                    if (savedNetworkTypes != 0 && isNrAllowedBefore != isNrAllowed) {
                        setNotificationBanner = true;
                    }
                    boolean notificationNodeUpdated = DcmoUtilities.get5GNotificationNodeUpdated(context, subId);
                    // The flag is cleared on every successful result, shown or not, so one node
                    // update can lead to at most one banner.
                    DcmoUtilities.set5GNotificationNodeUpdated(context, false, subId);
                    Log.d("DM_DcmoReceiver", "isNrAllowed: " + isNrAllowed + " isNrAllowedBefore: " + isNrAllowedBefore + " deviceHas5GNR: " + isNrPreferred + " notificationNodeUpdated: " + notificationNodeUpdated);
                    // All three must hold: the NR bit changed, the preferred bitmask agrees with
                    // the new allowed state, and the node-updated flag was set before it was
                    // cleared above.
                    if (setNotificationBanner && isNrAllowed == isNrPreferred && notificationNodeUpdated) {
                        // Show the 5G status banner once the notification node has been updated
                        String message = DcmoUtilities.get5GNRSMStatusNotification(context, subId);
                        if (message == null) {
                            message = "";
                        }
                        final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // NotificationManager accepts creating a channel whose id already exists,
                        // so this can run on every banner.
                        NotificationChannel notificationChannel = new NotificationChannel("DCMOCHANNEL",
                                "5G notification",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setDescription("Carrier update 5G status notification");
                        mgr.createNotificationChannel(notificationChannel);
                        // The subscription id is the notification id, so a newer banner for the
                        // same subscription replaces the older one.
                        mgr.notify(subId, new Notification.Builder(context, "DCMOCHANNEL")
                                .setContentTitle("OMADM update 5G status")
                                .setSmallIcon(R.drawable.ic_android_black_24dp)
                                .setContentText(message).build());
                    }
                }
            }).start();
        }
    }

    public static boolean isRunningAsSystemUser() {
        return Process.myUserHandle().isSystem();
    }

    /** Returns if it disables itself. */
    public static boolean disableIfSecondaryUser(Context context) {
        // Only the first call in a process checks the user; later calls return false even for a
        // non-system user.
        if (!sfirstTriggerReceived) {
            sfirstTriggerReceived = true;
            if (!isRunningAsSystemUser()) {
                final PackageManager packageManager = context.getPackageManager();
                String packageName = "com.android.sdm.plugins.dcmo";
                Log.d("DM_DcmoReceiver", "Disabling " + packageName + " for non-system user");
                // Disabling the package stops it from receiving further broadcasts for this user,
                // and the caller returns at once.
                packageManager.setApplicationEnabledSetting(packageName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when both the operator and the IMSI are empty. It also returns true when some
     * supported_plmns entry equals the operator string or is a prefix of the IMSI, so a SIM can
     * match by IMSI even if its operator string differs.
     */
    private boolean isVerizon(final Context context, final int subId){
        final TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(subId);
        final String simOperator = telephonyManager.getSimOperator();
        final String imsi = telephonyManager.getSubscriberId();
        logd("simOperator: " + simOperator, subId);

        // Without any operator or IMSI info the SIM is treated as supported
        if(TextUtils.isEmpty(simOperator) && TextUtils.isEmpty(imsi)) return true;
        final String[] supportedPlmns = context.getResources().getStringArray(R.array.supported_plmns);
        for (String plmn : supportedPlmns) {
            if((!TextUtils.isEmpty(simOperator) && simOperator.equals(plmn)) || (!TextUtils.isEmpty(imsi) && imsi.startsWith(plmn))){
                logd("We have a Verizon UICC", subId);
                return true;
            }
        }
        return false;
    }

    /**
     * Two operator codes match on their own, and three others match only when GID1 also equals the
     * fixed value. Calling equals on the literals makes a null operator or GID1 give false.
     */
    private static boolean isCellcom(Context context, final int subId) {
        final TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).createForSubscriptionId(subId);
        final String simOperator = tm.getSimOperator();
        final String gid1 = tm.getGroupIdLevel1();
        logd("simOperator: " + simOperator + ", gid1:" + gid1, subId);

        return "310600".equals(simOperator)
            || "311850".equals(simOperator)
            || ("311480".equals(simOperator) && "BA00040000000000".equals(gid1))
            || ("310599".equals(simOperator) && "BA00040000000000".equals(gid1))
            || ("310590".equals(simOperator) && "BA00040000000000".equals(gid1));
    }

    /**
     * Tags each message with the subscription id; ConfigUpdateRunnable logs through it too.
     */
    static void logd(String msg, int subId){
        Log.d("DM_DcmoReceiver", "[SUBID" + subId + "] " + msg);
    }
}
