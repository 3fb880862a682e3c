/*
 * Runs a text session against the plug-in under Robolectric, playing the DM client, the phone and
 * the modem. Each non-comment line is split into words, and run dispatches on the first word.
 * Plug-in commands go to mPlugin and need a bind line first. Radio commands go to
 * RadioConfigCommands and broadcasts go through TestDevice. After every line, printSent prints
 * what the plug-in produced since the previous one, tracked by the two seen counters.
 */
package com.android.sdm.plugins.dcmo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.moto.oemradioaccess.OemRadioAccessManager;
import com.android.moto.oemradioaccess.OemRdeNvInfo;
import com.android.moto.oemradioaccess.OemRilUtils;
import com.android.omadm.plugin.DmtBasePlugin;
import com.android.omadm.plugin.DmtData;
import com.android.omadm.plugin.DmtPluginNode;
import com.android.omadm.radioconfig.RadioConfigCommands;
import com.android.sdm.plugins.dcmo.shadows.ShadowDeviceTelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start: plays the DM client, the phone and the system around the plug-in, under Robolectric.
 * Reads the session file named by -Dsession (default sample.session) and echoes each line with its
 * outcome. Run: mvn -B test -Dtest=DmClientExample -Dsession=sample.session
 */
@RunWith(RobolectricTestRunner.class)
public class DmClientExample {
    private static final String ROOT = "./ManagedObjects/DCMO";

    private final Application mContext = RuntimeEnvironment.getApplication();
    private DmtBasePlugin mPlugin;
    private int mSubId = 1;
    private int mNotificationsSeen;
    private int mBroadcastsSeen;
    private Intent mSent;

    @Test
    public void run() throws Exception {
        // The session path is relative to the working directory; any read failure fails the whole
        // run.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("session", "sample.session")));
        // Only the first "init" line is looked at here, so the phone can be registered for that
        // subscription before any command runs. The line is also executed again as a normal
        // command below; without one, subscription 1 is used.
        for (String line : lines) {
            if (line.startsWith("init ")) {
                // A non-numeric value here is not caught and ends the run before any line is
                // echoed.
                mSubId = Integer.parseInt(line.substring(5).trim());
                break;
            }
        }
        startPhone();
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                System.out.println(line);
                continue;
            }
            System.out.println("> " + line);
            String outcome;
            try {
                // Trimming first stops a leading space from producing an empty first word.
                outcome = run(line.trim().split("\\s+"));
            } catch (Exception e) {
                outcome = "error: " + e;
            }
            System.out.println("  " + outcome);
            printSent();
        }
    }

    /**
     * One subscription on a Verizon SIM, CDMA 1x voice allowed, NR supported but not allowed, and
     * a modem with LTE bands 4 and 13 on.
     */
    private void startPhone() {
        TelephonyManager tm = TestDevice.phone(mContext, mSubId);
        ((ShadowDeviceTelephonyManager) Shadow.extract(tm)).setSimOperator("311480");
        // Broadcasts sent while building the phone are counted here so printSent does not report
        // them.
        mBroadcastsSeen = shadowOf(mContext).getBroadcastIntents().size();
        OemRadioAccessManager.getInstance(mContext).setBandClassSupport(
                OemRdeNvInfo.LTE_BAND_4_FLAG | OemRdeNvInfo.LTE_BAND_13_FLAG);
        System.out.println("phone: subscription " + mSubId + ", SIM operator " + tm.getSimOperator()
                + ", CDMA 1x voice allowed, supported RAF 0x" + Long.toHexString(tm.getSupportedRadioAccessFamily())
                + ", preferred bitmask 0x" + Long.toHexString(tm.getPreferredNetworkTypeBitmask())
                + ", allowed types 0x" + Long.toHexString(tm.getAllowedNetworkTypes())
                + ", modem LTE bands 4 and 13 on");
    }

    /**
     * A missing argument word throws ArrayIndexOutOfBoundsException, which the caller turns into
     * an error outcome.
     */
    private String run(String[] w) throws Exception {
        RadioConfigCommands radio = RadioConfigCommands.getInstance(mContext);
        switch (w[0]) {
            case "bind":
                mPlugin = TestDevice.bind(mContext, w.length > 1 ? w[1] : DcmoPlugin.class.getName());
                return mPlugin != null ? "plug-in bound" : "no plug-in (null binder)";
            case "init":
                return "init " + mPlugin.init(ROOT, new TreeMap(), Integer.parseInt(w[1]));
            case "nodes": {
                // Copied into a TreeMap so the nodes print in path order; only interior nodes are
                // listed, with their child names as value.
                Map<String, DmtPluginNode> nodes = new TreeMap<>(mPlugin.getNodes(ROOT));
                StringBuilder sb = new StringBuilder(nodes.size() + " nodes; interior:");
                for (Map.Entry<String, DmtPluginNode> e : nodes.entrySet()) {
                    DmtData data = e.getValue().getValue();
                    if (data.getFormat() == DmtData.NODE) {
                        sb.append("\n    '").append(e.getKey()).append("' = ").append(data.getString());
                    }
                }
                return sb.toString();
            }
            case "get": {
                DmtData data = mPlugin.getNodeValue(w[1]);
                return "result " + mPlugin.getOperationResult() + ", value "
                        + (data == null ? "null" : data.getString());
            }
            case "replace": {
                // "int" and "bool" choose those formats and any other word gives a string. The
                // value is one word, so it cannot contain spaces.
                int format = "int".equals(w[2]) ? DmtData.INT
                        : "bool".equals(w[2]) ? DmtData.BOOL : DmtData.STRING;
                return "result " + mPlugin.updateLeafNode(w[1], new DmtData(w[3], format));
            }
            case "exec":
                return "result " + mPlugin.exec(w[1], null, null);
            case "radio-get":
                return "value " + radio.getRadioNode(w[1], mSubId);
            case "radio-set":
                return "set " + radio.setRadioNode(w[1], w[2], mSubId);
            case "radio-exec":
                return "result " + radio.execNode(w[1], mSubId);
            case "radio-get-bytes": {
                byte[] bytes = radio.getRadioNodeBytes(w[1]);
                return "bytes " + (bytes == null ? "null" : OemRilUtils.byteArrayToHexString(bytes));
            }
            case "radio-set-bytes":
                return "set " + radio.setRadioNode(w[1], unhex(w[2]));
            case "radio-reset":
                return "reset " + radio.radioConfigReset(Integer.parseInt(w[1]));
            case "radio-msl":
                return "MSL " + (radio.verifyMsl(w[1]) ? "accepted" : "refused");
            case "broadcast": {
                // Extras after the action are name=value pairs, all put as ints; for example
                // DMResult=0 adds the int 0 under DMResult. A word without "=" fails with an index
                // error.
                mSent = new Intent(w[1]).putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, mSubId);
                for (int i = 2; i < w.length; i++) {
                    String[] extra = w[i].split("=", 2);
                    mSent.putExtra(extra[0], Integer.parseInt(extra[1]));
                }
                TestDevice.sendAndWait(mContext, mSent);
                return "sent";
            }
            default:
                return "unknown command";
        }
    }

    /** Prints the notifications posted and the broadcasts sent since the previous line. */
    private void printSent() {
        List<Notification> notifications = shadowOf(mContext.getSystemService(NotificationManager.class))
                .getAllNotifications();
        // Starts from the count already printed, so each notification is echoed once.
        for (Notification n : notifications.subList(mNotificationsSeen, notifications.size())) {
            System.out.println("  notification: " + n.extras.getString(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        mNotificationsSeen = notifications.size();
        List<Intent> sent = shadowOf(mContext).getBroadcastIntents();
        for (Intent i : sent.subList(mBroadcastsSeen, sent.size())) {
            // Compared by reference so the intent this session itself sent is not echoed back.
            if (i != mSent) {
                System.out.println("  broadcast: " + i.getAction() + " to " + i.getComponent()
                        + " " + i.getExtras());
            }
        }
        mBroadcastsSeen = sent.size();
    }

    /**
     * Two hex digits make one byte, so "0aff" gives 0x0a and 0xff, the latter cast to -1. An odd
     * last character is ignored.
     */
    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
