/*
 * Serves the DCMO branch of an OMA DM tree for one subscription, turning get, replace and exec
 * requests on VOLTE, VoWIFI, LTE band, carrier aggregation and 5G NR paths into device settings.
 * init must run first: it records the subscription id, creates the DcmoUtilities helper and fills
 * mNodeValues, a map from relative paths to node formats and child lists that getNodes and
 * getNodeMap return. getNodeValue, updateLeafNode and exec match the full path against three
 * static tables that map paths to VolteNode config items, then against the 5G NR path constants.
 * getNodeValue and exec pass any remaining path to RadioConfigCommands. 5G NR state lives in
 * DcmoUtilities preferences, the TelephonyManager allowed network type mask and a broadcast to a
 * trigger receiver, and every call records its outcome through setOperationResult as 0 for
 * success, 1 for failure or 404 in several cases where the device lacks a feature.
 */
package com.android.sdm.plugins.dcmo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.RadioAccessFamily;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.omadm.plugin.DmtBasePlugin;
import com.android.omadm.plugin.DmtData;
import com.android.omadm.plugin.DmtException;
import com.android.omadm.plugin.DmtPathUtils;
import com.android.omadm.plugin.DmtPluginNode;
import com.android.omadm.radioconfig.RadioConfigCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plugin to support Volte management through DM tree.
 */
public class DcmoPlugin extends DmtBasePlugin {
    /**
     * Copies the inherited DEBUG flag; when it is false, only the unconditional logd and logi
     * calls still write to the log.
     */
    public static final boolean DBG = DEBUG;
    /**
     * Log tag; logd and logi also prefix every message with the subscription id.
     */
    private static final String TAG = "DM_DcmoPlugin";
    /**
     * Root path given to init; it is only logged and used by getNodes to work out which part of
     * mNodeValues to return.
     */
    private String mRootPath;
    /**
     * Built fresh by init: keys are paths relative to the DCMO root (or ROOT_KEY) and values are
     * DmtData holding either a '|' separated child list or an empty leaf of a given format.
     */
    private Map mNodeValues;
    /**
     * Created in init with the subscription id; every VOLTE and VoWIFI read and write goes through
     * it, so init must run before getNodeValue, updateLeafNode or exec touch those paths.
     */
    private DcmoUtilities mDcmoUtilities;
    private Context mContext = null;
    /**
     * Stays -1 until init stores the id it is given; the same value is then passed to
     * DcmoUtilities, RadioConfigCommands, TelephonyManager and the log prefix.
     */
    private int mSubId = -1;
    /**
     * Filled by the constructor and filled again lazily by getRadioConfig if getInstance returned
     * null; callers still check it for null before use.
     */
    private RadioConfigCommands mRadioConfig = null;

    /**
     * Key that stands for the DCMO root itself in mNodeValues; getNodeMap treats it as a request
     * for every entry and getNodes renames it to an empty node name.
     */
    private static final String ROOT_KEY = "__ROOT__";
    /**
     * Absolute root of this plugin's subtree, compared with mRootPath in getNodes.
     */
    private static final String DCMO_ROOT_PATH = "./ManagedObjects/DCMO";

    /* Types of the VOLTE nodes */
    private static final int VOLTE_NODE_STRING_TYPE = 0;
    /**
     * These type codes only pick the branch in getNodeValue and updateLeafNode; they are separate
     * from the DmtData format codes used in init, where string is 1, int 2 and bool 3.
     */
    private static final int VOLTE_NODE_INT_TYPE = 1;
    private static final int VOLTE_NODE_BOOL_TYPE = 2;

    /* Config items of the VOLTE nodes */
    private static final int VOLTE_VOCODERMODE_AMRMODESET_INDEX = 0;
    /**
     * Config item numbers passed to DcmoUtilities getVOLTEValue, getVOLTEStringValue and their
     * setters; the tables below tie each one to a tree path.
     */
    private static final int VOLTE_VOCODERMODE_AMRWBMODESET_INDEX = 1;
    private static final int VOLTE_SIP_TIMERS_SIP_SESSION_TIMER_INDEX = 2;
    private static final int VOLTE_SIP_TIMERS_MIN_SE_INDEX = 3;
    private static final int VOLTE_SIP_TIMERS_TIMER_VZW_INDEX = 4;
    private static final int VOLTE_SIP_TIMERS_TDELAY_INDEX = 5;
    private static final int VOLTE_SIP_TIMERS_SILENT_REDIAL_ENABLE_INDEX = 6;
    private static final int VOLTE_SIP_TIMERS_PUBLISH_TIMER_INDEX = 15;
    private static final int VOLTE_SIP_TIMERS_PUBLISH_TIMER_EXTENDED_INDEX = 16;
    private static final int VOLTE_SIP_TIMERS_CAPABILITIES_CACHE_EXPIRATION_INDEX = 18;
    private static final int VOLTE_SIP_TIMERS_AVAILABILITY_CACHE_EXPIRATION_INDEX = 19;
    private static final int VOLTE_SIP_TIMERS_CAPABILITIES_POLL_INTERVAL_INDEX = 20;
    private static final int VOLTE_SIP_TIMERS_SOURCE_THROTTLE_PUBLISH_INDEX = 21;
    private static final int VOLTE_SIP_TIMERS_MAX_NUMENTRIES_IN_RCL_INDEX = 22;
    private static final int VOLTE_SIP_TIMERS_CAPAB_POLL_LIST_SUB_EXP_INDEX = 23;
    private static final int VOLTE_SIP_TIMERS_GZIP_FLAG_INDEX = 24;
    /**
     * Feature status items are shared by the get table and the exec table, so the Enabled leaf and
     * its Enable and Disable operations act on the same config item.
     */
    private static final int VOLTE_FEATURESTATUS_VLT_SETTING_INDEX = 10;
    private static final int VOLTE_FEATURESTATUS_LVC_SETTING_INDEX = 11;
    private static final int VOLTE_FEATURESTATUS_EAB_SETTING_INDEX = 25;
    private static final int VOLTE_FEATURESTATUS_VWF_SETTING_INDEX = 28;
    private static final int VOLTE_FEATURESTATUS_VCE_SETTING_INDEX = 65;

    /**
     * Full paths, matched exactly against the nodePath given to getNodeValue, updateLeafNode and
     * exec; they differ from the relative keys that init puts in mNodeValues.
     */
    static final String VOLTE_VOCODERMODE_AMRMODESET =
            "./ManagedObjects/DCMO/VOLTE/VocoderMode/AMRMODESET";
    static final String VOLTE_VOCODERMODE_AMRWBMODESET =
            "./ManagedObjects/DCMO/VOLTE/VocoderMode/AMRWBMODESET";
    static final String VOLTE_SIP_TIMERS_PUBLISH_TIMER =
            "./ManagedObjects/DCMO/VOLTE/Publish_Timer";
    static final String VOLTE_SIP_TIMERS_PUBLISH_TIMER_EXTENDED =
            "./ManagedObjects/DCMO/VOLTE/Publish_Timer_Extended";
    static final String VOLTE_SIP_TIMERS_CAPABILITIES_CACHE_EXPIRATION =
            "./ManagedObjects/DCMO/VOLTE/Capabilities_Cache_Expiration";
    static final String VOLTE_SIP_TIMERS_AVAILABILITY_CACHE_EXPIRATION =
            "./ManagedObjects/DCMO/VOLTE/Availability_Cache_Expiration";
    static final String VOLTE_SIP_TIMERS_CAPABILITIES_POLL_INTERVAL =
            "./ManagedObjects/DCMO/VOLTE/Capabilities_Poll_Interval";
    static final String VOLTE_SIP_TIMERS_SOURCE_THROTTLE_PUBLISH =
            "./ManagedObjects/DCMO/VOLTE/Source_Throttle_Publish";
    static final String VOLTE_SIP_TIMERS_MAX_NUMENTRIES_IN_RCL =
            "./ManagedObjects/DCMO/VOLTE/Max_NumEntries_in_RCL";
    static final String VOLTE_SIP_TIMERS_CAPAB_POLL_LIST_SUB_EXP =
            "./ManagedObjects/DCMO/VOLTE/Capab_Poll_list_Sub_Exp";
    static final String VOLTE_SIP_TIMERS_GZIP_FLAG =
            "./ManagedObjects/DCMO/VOLTE/GZIP_Flag";
    static final String VOLTE_SIP_TIMERS_SIP_SESSION_TIMER =
            "./ManagedObjects/DCMO/VOLTE/SIP_Session_Timer";
    static final String VOLTE_SIP_TIMERS_MIN_SE =
            "./ManagedObjects/DCMO/VOLTE/Min_SE";
    /**
     * This item is exposed in seconds but stored in milliseconds; getNodeValue divides by 1000 and
     * updateLeafNode multiplies by 1000.
     */
    static final String VOLTE_SIP_TIMERS_TIMER_VZW =
            "./ManagedObjects/DCMO/VOLTE/Timer_VZW";
    static final String VOLTE_SIP_TIMERS_TDELAY =
            "./ManagedObjects/DCMO/VOLTE/TDelay";
    static final String VOLTE_SIP_TIMERS_SILENT_REDIAL_ENABLE =
            "./ManagedObjects/DCMO/VOLTE/SILENT_REDIAL_ENABLE";

    /**
     * Read-only Enabled leaves; they appear only in mVOLTEGetNodes, so a replace on them fails
     * with result 1.
     */
    static final String VOLTE_FEATURESTATUS_VLT_SETTING_ENABLED_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VLT/Setting/Enabled";
    static final String VOLTE_FEATURESTATUS_LVC_SETTING_ENABLED_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/LVC/Setting/Enabled";
    static final String VOLTE_FEATURESTATUS_EAB_SETTING_ENABLED_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/EAB/Setting/Enabled";
    static final String VOLTE_FEATURESTATUS_VWF_SETTING_ENABLED_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VWF/Setting/Enabled";
    static final String VOLTE_FEATURESTATUS_VCE_SETTING_ENABLED_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VCE/Setting/Enabled";

    /**
     * Exec targets that set the feature's config item to 1, picked because each path ends with
     * VOLTE_NODE_OPERATIONS_ENABLE.
     */
    static final String VOLTE_FEATURESTATUS_VLT_SETTING_ENABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VLT/Setting/Operations/Enable";
    static final String VOLTE_FEATURESTATUS_LVC_SETTING_ENABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/LVC/Setting/Operations/Enable";
    static final String VOLTE_FEATURESTATUS_EAB_SETTING_ENABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/EAB/Setting/Operations/Enable";
    static final String VOLTE_FEATURESTATUS_VWF_SETTING_ENABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VWF/Setting/Operations/Enable";
    static final String VOLTE_FEATURESTATUS_VCE_SETTING_ENABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VCE/Setting/Operations/Enable";

    /**
     * Exec targets that set the same config items to 0; for VLT and VWF, exec then also writes 0
     * to VOWIFI_ENABLED_PATH.
     */
    static final String VOLTE_FEATURESTATUS_VLT_SETTING_DISABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VLT/Setting/Operations/Disable";
    static final String VOLTE_FEATURESTATUS_LVC_SETTING_DISABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/LVC/Setting/Operations/Disable";
    static final String VOLTE_FEATURESTATUS_EAB_SETTING_DISABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/EAB/Setting/Operations/Disable";
    static final String VOLTE_FEATURESTATUS_VWF_SETTING_DISABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VWF/Setting/Operations/Disable";
    static final String VOLTE_FEATURESTATUS_VCE_SETTING_DISABLE_PATH =
            "./ManagedObjects/DCMO/VOLTE/FeatureStatus/VCE/Setting/Operations/Disable";

    /**
     * Suffix test used by exec to turn an operation path into 1 or 0; Disable paths never end with
     * it.
     */
    static final String VOLTE_NODE_OPERATIONS_ENABLE = "Operations/Enable";

    /**
     * The only LTE band path with a dedicated branch in getNodeValue; it maps radio config "1" and
     * "0" to booleans and anything else to a fixed text.
     */
    static final String LB2_B2_ENABLED_PATH = "./ManagedObjects/DCMO/LTE_Band/2/Enabled";

    /**
     * Reads back the stored 5GNRSVC preference; the two operation paths below update that
     * preference and broadcast the new state.
     */
    static final String NR5GSVC_SUPPORTED_PATH = "./ManagedObjects/DCMO/5GNRSVC/Enabled";
    static final String NR5GSVC_OPERATIONS_ENABLE_PATH =
            "./ManagedObjects/DCMO/5GNRSVC/Operations/Enable";
    static final String NR5GSVC_OPERATIONS_DISABLE_PATH =
            "./ManagedObjects/DCMO/5GNRSVC/Operations/Disable";
    /**
     * Reported as true when the allowed network type mask includes NR; the operations below add or
     * clear that NR bit.
     */
    static final String NR5GSMALG_SUPPORTED_PATH = "./ManagedObjects/DCMO/5GNRSMALG/Enabled";
    static final String NR5GSMALG_OPERATIONS_ENABLE_PATH =
            "./ManagedObjects/DCMO/5GNRSMALG/Operations/Enable";
    static final String NR5GSMALG_OPERATIONS_DISABLE_PATH =
            "./ManagedObjects/DCMO/5GNRSMALG/Operations/Disable";
    /**
     * String leaf kept in DcmoUtilities preferences, readable through getNodeValue and writable
     * through updateLeafNode.
     */
    static final String NR5GSMALG_5GNRSMSTATUSNOTIFICATION_PATH =
            "./ManagedObjects/DCMO/5GNRSMALG/5GNRSMStatusNotification";

    /**
     * Lies outside the DCMO subtree and is written only through RadioConfigCommands.setRadioNode,
     * when VWF or VLT is disabled.
     */
    static final String VOWIFI_ENABLED_PATH =
            "./ManagedObjects/FeatureStatus/VoWiFi/Setting/Enabled";

    /**
     * Int config items for the VoWIFI leaves; isValid(String, int) has no range check for them, so
     * any parsed int is written.
     */
    private static final int THLTE1 = 56;//Vowifi
    private static final int THLTE2 = 57;
    private static final int THLTE3 = 58;
    private static final int TH1x = 59;
    private static final int VOWT_A = 60;
    private static final int VOWT_B = 61;
    private static final int T_epdg_LTE = 62;
    private static final int T_epdg_WiFi = 63;
    private static final int T_epdg_1x = 64;


    /**
     * Paths for the VoWIFI leaves, registered in mImsGetReplaceNodes so they can be both read and
     * replaced.
     */
    private static final String THLTE1_PATH =
            "./ManagedObjects/DCMO/VoWIFI/THLTE1";
    private static final String THLTE2_PATH =
            "./ManagedObjects/DCMO/VoWIFI/THLTE2";
    private static final String THLTE3_PATH =
            "./ManagedObjects/DCMO/VoWIFI/THLTE3";
    private static final String TH1x_PATH =
            "./ManagedObjects/DCMO/VoWIFI/TH1x";
    private static final String VOWT_A_PATH =
            "./ManagedObjects/DCMO/VoWIFI/VOWT_A";
    private static final String VOWT_B_PATH =
            "./ManagedObjects/DCMO/VoWIFI/VOWT_B";
    private static final String T_epdg_LTE_PATH =
            "./ManagedObjects/DCMO/VoWIFI/T_epdg_LTE";
    private static final String T_epdg_WiFi_PATH =
            "./ManagedObjects/DCMO/VoWIFI/T_epdg_WiFi";
    private static final String T_epdg_1x_PATH =
            "./ManagedObjects/DCMO/VoWIFI/T_epdg_1x";

    /**
     * Paths that support both get and replace; getNodeValue checks this table first and
     * updateLeafNode checks only this table.
     */
    private static final Map<String, VolteNode> mImsGetReplaceNodes = new HashMap<>();
    static {
        /* VOLTE_PROFILE */
        mImsGetReplaceNodes.put(VOLTE_VOCODERMODE_AMRMODESET,
                new VolteNode(VOLTE_VOCODERMODE_AMRMODESET_INDEX, VOLTE_NODE_STRING_TYPE));
        mImsGetReplaceNodes.put(VOLTE_VOCODERMODE_AMRWBMODESET,
                new VolteNode(VOLTE_VOCODERMODE_AMRWBMODESET_INDEX, VOLTE_NODE_STRING_TYPE));

        /* VOLTE_SIP_TIMERS */
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_PUBLISH_TIMER,
                new VolteNode(VOLTE_SIP_TIMERS_PUBLISH_TIMER_INDEX, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_PUBLISH_TIMER_EXTENDED,
                new VolteNode(VOLTE_SIP_TIMERS_PUBLISH_TIMER_EXTENDED_INDEX, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_CAPABILITIES_CACHE_EXPIRATION,
                new VolteNode(VOLTE_SIP_TIMERS_CAPABILITIES_CACHE_EXPIRATION_INDEX,
                        VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_AVAILABILITY_CACHE_EXPIRATION,
                new VolteNode(VOLTE_SIP_TIMERS_AVAILABILITY_CACHE_EXPIRATION_INDEX,
                        VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_CAPABILITIES_POLL_INTERVAL,
                new VolteNode(VOLTE_SIP_TIMERS_CAPABILITIES_POLL_INTERVAL_INDEX,
                        VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_SOURCE_THROTTLE_PUBLISH,
                new VolteNode(VOLTE_SIP_TIMERS_SOURCE_THROTTLE_PUBLISH_INDEX,
                        VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_MAX_NUMENTRIES_IN_RCL,
                new VolteNode(VOLTE_SIP_TIMERS_MAX_NUMENTRIES_IN_RCL_INDEX, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_CAPAB_POLL_LIST_SUB_EXP,
                new VolteNode(VOLTE_SIP_TIMERS_CAPAB_POLL_LIST_SUB_EXP_INDEX, VOLTE_NODE_INT_TYPE));
        // GZIP_Flag and SILENT_REDIAL_ENABLE are bool typed: they are read as config value == 1
        // and written as 1 or 0.
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_GZIP_FLAG,
                new VolteNode(VOLTE_SIP_TIMERS_GZIP_FLAG_INDEX, VOLTE_NODE_BOOL_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_SIP_SESSION_TIMER,
                new VolteNode(VOLTE_SIP_TIMERS_SIP_SESSION_TIMER_INDEX, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_MIN_SE,
                new VolteNode(VOLTE_SIP_TIMERS_MIN_SE_INDEX, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_TIMER_VZW,
                new VolteNode(VOLTE_SIP_TIMERS_TIMER_VZW_INDEX, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_TDELAY,
                new VolteNode(VOLTE_SIP_TIMERS_TDELAY_INDEX, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOLTE_SIP_TIMERS_SILENT_REDIAL_ENABLE,
                new VolteNode(VOLTE_SIP_TIMERS_SILENT_REDIAL_ENABLE_INDEX, VOLTE_NODE_BOOL_TYPE));

        /* IMS WFC */
        mImsGetReplaceNodes.put(THLTE1_PATH,
                new VolteNode(THLTE1, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(THLTE2_PATH,
                new VolteNode(THLTE2, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(THLTE3_PATH,
                new VolteNode(THLTE3, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(TH1x_PATH,
                new VolteNode(TH1x, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOWT_A_PATH,
                new VolteNode(VOWT_A, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(VOWT_B_PATH,
                new VolteNode(VOWT_B, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(T_epdg_LTE_PATH,
                new VolteNode(T_epdg_LTE, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(T_epdg_WiFi_PATH,
                new VolteNode(T_epdg_WiFi, VOLTE_NODE_INT_TYPE));
        mImsGetReplaceNodes.put(T_epdg_1x_PATH,
                new VolteNode(T_epdg_1x, VOLTE_NODE_INT_TYPE));
    }

    /**
     *  VOLTE Get Nodes
     */
    private static final Map<String, VolteNode> mVOLTEGetNodes = new HashMap<>();
    static {
        // Get-only entries; getNodeValue reaches them only when the path is not in
        // mImsGetReplaceNodes, and for VLT it first requires CDMA support.
        mVOLTEGetNodes.put(VOLTE_FEATURESTATUS_VLT_SETTING_ENABLED_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VLT_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEGetNodes.put(VOLTE_FEATURESTATUS_LVC_SETTING_ENABLED_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_LVC_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEGetNodes.put(VOLTE_FEATURESTATUS_EAB_SETTING_ENABLED_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_EAB_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEGetNodes.put(VOLTE_FEATURESTATUS_VWF_SETTING_ENABLED_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VWF_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEGetNodes.put(VOLTE_FEATURESTATUS_VCE_SETTING_ENABLED_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VCE_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
    }
    /**
     *  VOLTE Exec Nodes
     */
    private static final Map<String, VolteNode> mVOLTEExecNodes = new HashMap<>();
    static {
        // Exec table: Enable and Disable paths of one feature map to the same VolteNode, and exec
        // takes the value from the path suffix instead of from the node.
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_VLT_SETTING_ENABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VLT_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_LVC_SETTING_ENABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_LVC_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_EAB_SETTING_ENABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_EAB_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_VWF_SETTING_ENABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VWF_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_VCE_SETTING_ENABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VCE_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));

        // The Disable entries repeat the Enable entries' config items; only the path suffix makes
        // exec write 0 instead of 1.
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_VLT_SETTING_DISABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VLT_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_LVC_SETTING_DISABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_LVC_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_EAB_SETTING_DISABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_EAB_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_VWF_SETTING_DISABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VWF_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
        mVOLTEExecNodes.put(VOLTE_FEATURESTATUS_VCE_SETTING_DISABLE_PATH,
                new VolteNode(VOLTE_FEATURESTATUS_VCE_SETTING_INDEX, VOLTE_NODE_BOOL_TYPE));
    }

    /**
     * Only stores the context and fetches the radio config singleton; the tree and the utilities
     * helper are not ready until init runs.
     */
    public DcmoPlugin(Context c) {
        mContext = c;
        mRadioConfig = getRadioConfig();
    }

    /**
     * Lazy accessor: it asks RadioConfigCommands.getInstance again only while the cached field is
     * still null, so callers must still allow for a null result.
     */
    private RadioConfigCommands getRadioConfig() {
        if (mRadioConfig == null) mRadioConfig = RadioConfigCommands.getInstance(mContext);
        return mRadioConfig;
    }

    /**
     * Resets per-subscription state and rebuilds mNodeValues from scratch on each call, then
     * reports success by returning true.
     */
    @Override
    public boolean init(String rootPath, Map parentNodeValues, int phoneId) {
        if (DBG) logi("Enter DcmoPlugin.init");
        // The id passed in is stored as the subscription id and used as such in every later call.
        mSubId = phoneId;
        mDcmoUtilities = new DcmoUtilities(mContext, mSubId);
        mRootPath = rootPath;
        // A new map replaces any earlier one, so calling init again discards the previous tree
        // description.
        mNodeValues = new HashMap();

        /* Node formats: 1 = string, 2 = int, 3 = bool, 10 = interior node */
        DmtData rootNodeValue = new DmtData("VOLTE|LTE_Band|CarrierAggregation|5GNRSVC|5GNRSMALG",
                10);
        // Interior nodes carry their children's names joined by '|'; each name must match the last
        // segment of a key put below for getNodes to describe a consistent tree.
        mNodeValues.put(ROOT_KEY, rootNodeValue);

        // Child names of VOLTE, in the same order as the VOLTE leaves and the FeatureStatus
        // subtree registered below.
        DmtData volteNodeValue = new DmtData("VocoderMode|Publish_Timer|Publish_Timer_Extended|"
                + "Capabilities_Cache_Expiration|Availability_Cache_Expiration|"
                + "Capabilities_Poll_Interval|Source_Throttle_Publish|Max_NumEntries_in_RCL|"
                + "Capab_Poll_list_Sub_Exp|GZIP_Flag|SIP_Session_Timer|Min_SE|Timer_VZW|TDelay|"
                + "SILENT_REDIAL_ENABLE|FeatureStatus", 10);
        mNodeValues.put("VOLTE", volteNodeValue);

        DmtData vocoderModeNodeValue = new DmtData("AMRMODESET|AMRWBMODESET",
                10);
        mNodeValues.put("VOLTE/VocoderMode", vocoderModeNodeValue);

        // Leaves start with null data and only a format; their real values are fetched on demand
        // by getNodeValue rather than stored here.
        DmtData amrmodesetNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/VocoderMode/AMRMODESET", amrmodesetNodeValue);

        DmtData amrwbmodesetNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/VocoderMode/AMRWBMODESET", amrwbmodesetNodeValue);

        DmtData publishTimernodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Publish_Timer", publishTimernodeValue);

        DmtData publishTimerExtendedNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Publish_Timer_Extended", publishTimerExtendedNodeValue);

        DmtData capabilitiesCacheExpirationNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Capabilities_Cache_Expiration",
                capabilitiesCacheExpirationNodeValue);

        DmtData availabilityCacheExpirationNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Availability_Cache_Expiration",
                availabilityCacheExpirationNodeValue);

        DmtData capabilitiesPollIntervalNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Capabilities_Poll_Interval",
                capabilitiesPollIntervalNodeValue);

        DmtData sourceThrottlePublishNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Source_Throttle_Publish",
                sourceThrottlePublishNodeValue);

        DmtData maxNumEntriesInRclNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Max_NumEntries_in_RCL",
                maxNumEntriesInRclNodeValue);

        DmtData capabPollListSubExpNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Capab_Poll_list_Sub_Exp",
                capabPollListSubExpNodeValue);

        DmtData gzipFlagNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/GZIP_Flag",
                gzipFlagNodeValue);

        DmtData sipSessionTimerNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/SIP_Session_Timer",
                sipSessionTimerNodeValue);

        DmtData minSENodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Min_SE",
                minSENodeValue);

        DmtData timerVzwNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/Timer_VZW",
                timerVzwNodeValue);

        DmtData tdelayNodeValue = new DmtData(null, 2);
        mNodeValues.put("VOLTE/TDelay",
                tdelayNodeValue);

        DmtData silentRedialEnableNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/SILENT_REDIAL_ENABLE",
                silentRedialEnableNodeValue);

        DmtData featureStatusNodeValue = new DmtData("VLT|LVC|EAB|VWF|VCE",
                10);
        mNodeValues.put("VOLTE/FeatureStatus", featureStatusNodeValue);

        // Each feature under FeatureStatus has the same shape: Setting, holding an Enabled leaf
        // and an Operations node with Enable and Disable leaves.
        DmtData vltNodeValue = new DmtData("Setting", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VLT", vltNodeValue);

        DmtData vltSettingNodeValue = new DmtData("Enabled|Operations", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VLT/Setting", vltSettingNodeValue);

        DmtData vltEnabledNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/FeatureStatus/VLT/Setting/Enabled", vltEnabledNodeValue);

        DmtData vltOperationsNodeValue = new DmtData("Enable|Disable", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VLT/Setting/Operations", vltOperationsNodeValue);

        DmtData vltEnableNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/FeatureStatus/VLT/Setting/Operations/Enable", vltEnableNodeValue);

        // A new DmtData is assigned here, so the Disable key gets its own object instead of
        // sharing the Enable one.
        vltEnableNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/FeatureStatus/VLT/Setting/Operations/Disable", vltEnableNodeValue);

        DmtData lvcNodeValue = new DmtData("Setting", 10);
        mNodeValues.put("VOLTE/FeatureStatus/LVC", lvcNodeValue);

        DmtData lvcSettingNodeValue = new DmtData("Enabled|Operations", 10);
        mNodeValues.put("VOLTE/FeatureStatus/LVC/Setting", lvcSettingNodeValue);

        DmtData lvcEnabledNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/FeatureStatus/LVC/Setting/Enabled", lvcEnabledNodeValue);

        DmtData lvcOperationsNodeValue = new DmtData("Enable|Disable", 10);
        mNodeValues.put("VOLTE/FeatureStatus/LVC/Setting/Operations", lvcOperationsNodeValue);

        DmtData lvcEnableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/LVC/Setting/Operations/Enable", lvcEnableNodeValue);

        DmtData lvcDisableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/LVC/Setting/Operations/Disable", lvcDisableNodeValue);

        DmtData eabNodeValue = new DmtData("Setting", 10);
        mNodeValues.put("VOLTE/FeatureStatus/EAB", eabNodeValue);

        DmtData eabSettingNodeValue = new DmtData("Enabled|Operations", 10);
        mNodeValues.put("VOLTE/FeatureStatus/EAB/Setting", eabSettingNodeValue);

        DmtData eabEnabledNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/FeatureStatus/EAB/Setting/Enabled", eabEnabledNodeValue);

        DmtData eabOperationsNodeValue = new DmtData("Enable|Disable", 10);
        mNodeValues.put("VOLTE/FeatureStatus/EAB/Setting/Operations", eabOperationsNodeValue);

        DmtData eabEnableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/EAB/Setting/Operations/Enable", eabEnableNodeValue);

        DmtData eabDisableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/EAB/Setting/Operations/Disable", eabDisableNodeValue);

        DmtData vwfNodeValue = new DmtData("Setting", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VWF", vwfNodeValue);

        DmtData vwfSettingNodeValue = new DmtData("Enabled|Operations", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VWF/Setting", vwfSettingNodeValue);

        DmtData vwfEnabledNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/FeatureStatus/VWF/Setting/Enabled", vwfEnabledNodeValue);

        DmtData vwfOperationsNodeValue = new DmtData("Enable|Disable", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VWF/Setting/Operations", vwfOperationsNodeValue);

        DmtData vwfEnableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/VWF/Setting/Operations/Enable", vwfEnableNodeValue);

        DmtData vwfDisableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/VWF/Setting/Operations/Disable", vwfDisableNodeValue);

        DmtData vceNodeValue = new DmtData("Setting", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VCE", vceNodeValue);

        DmtData vceSettingNodeValue = new DmtData("Enabled|Operations", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VCE/Setting", vceSettingNodeValue);

        DmtData vceEnabledNodeValue = new DmtData(null, 3);
        mNodeValues.put("VOLTE/FeatureStatus/VCE/Setting/Enabled", vceEnabledNodeValue);

        DmtData vceOperationsNodeValue = new DmtData("Enable|Disable", 10);
        mNodeValues.put("VOLTE/FeatureStatus/VCE/Setting/Operations", vceOperationsNodeValue);

        DmtData vceEnableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/VCE/Setting/Operations/Enable", vceEnableNodeValue);

        DmtData vceDisableNodeValue = new DmtData(null, 1);
        mNodeValues.put("VOLTE/FeatureStatus/VCE/Setting/Operations/Disable", vceDisableNodeValue);

        // VoWIFI children, each an int leaf whose value lives in the IMS config item with the same
        // name in mImsGetReplaceNodes.
        DmtData vowifiNodeValue =
                new DmtData("THLTE1|THLTE2|THLTE3|TH1x|VOWT_A|VOWT_B|"
                        + "T_epdg_LTE|T_epdg_WiFi|T_epdg_1x", 10);
        mNodeValues.put("VoWIFI", vowifiNodeValue);

        DmtData thlte1NodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/THLTE1", thlte1NodeValue);

        DmtData thlte2NodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/THLTE2", thlte2NodeValue);

        DmtData thlte3NodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/THLTE3", thlte3NodeValue);

        DmtData th1xNodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/TH1x", th1xNodeValue);

        DmtData vowt_aNodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/VOWT_A", vowt_aNodeValue);

        DmtData vowt_bNodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/VOWT_B", vowt_bNodeValue);

        DmtData t_epdg_LTE_NodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/T_epdg_LTE", t_epdg_LTE_NodeValue);

        DmtData t_epdg_WiFi_NodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/T_epdg_WiFi", t_epdg_WiFi_NodeValue);

        DmtData t_epdg_1x_NodeValue = new DmtData(null, 2);
        mNodeValues.put("VoWIFI/T_epdg_1x", t_epdg_1x_NodeValue);

        // LTE band and carrier aggregation leaves are described here only; getNodeValue and exec
        // pass them to RadioConfigCommands, except LB2_B2_ENABLED_PATH which getNodeValue handles
        // itself.
        DmtData b22EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("LTE_Band/2/Enabled", b22EnabledDmtData);

        DmtData b22EnableDmtData = new DmtData(null, 3);
        mNodeValues.put("LTE_Band/2/Operations/Enable", b22EnableDmtData);

        DmtData b22DisableDmtData = new DmtData(null, 3);
        mNodeValues.put("LTE_Band/2/Operations/Disable", b22DisableDmtData);

        DmtData band25EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("LTE_Band/5/Enabled", band25EnabledDmtData);

        DmtData band25EnableDmtData = new DmtData(null, 3);
        mNodeValues.put("LTE_Band/5/Operations/Enable", band25EnableDmtData);

        DmtData band25DisableDmtData = new DmtData(null, 3);
        mNodeValues.put("LTE_Band/5/Operations/Disable", band25DisableDmtData);

        // One Enabled leaf per band combination, named by the bands joined with underscores; each
        // also gets Operations/Enable and Operations/Disable below.
        DmtData carrierAggregationB2B2EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B2/Enabled",
                carrierAggregationB2B2EnabledDmtData);

        DmtData carrierAggregationB2B4EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B4/Enabled",
                carrierAggregationB2B4EnabledDmtData);

        DmtData carrierAggregationB2B13EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B13/Enabled",
                carrierAggregationB2B13EnabledDmtData);

        DmtData carrierAggregationB4B4EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B4/Enabled",
                carrierAggregationB4B4EnabledDmtData);

        DmtData carrierAggregationB4B13EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B13/Enabled",
                carrierAggregationB4B13EnabledDmtData);

        DmtData carrierAggregationB2B5EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B5/Enabled",
                carrierAggregationB2B5EnabledDmtData);

        DmtData carrierAggregationB4B5EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B5/Enabled",
                carrierAggregationB4B5EnabledDmtData);

        DmtData carrierAggregationB13B4B2EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B4_B2/Enabled",
                carrierAggregationB13B4B2EnabledDmtData);

        DmtData carrierAggregationB13B4B4EnabledDmtData = new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B4_B4/Enabled",
                carrierAggregationB13B4B4EnabledDmtData);

        DmtData carrierAggregationB13B2B2EnabledDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B2_B2/Enabled",
                carrierAggregationB13B2B2EnabledDmtData);

        DmtData carrierAggregationB5B4B2EnabledDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B4_B2/Enabled",
                carrierAggregationB5B4B2EnabledDmtData);

        DmtData carrierAggregationB5B4B4EnabledDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B4_B4/Enabled",
                carrierAggregationB5B4B4EnabledDmtData);

        DmtData carrierAggregationB5B2B2EnabledDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B2_B2/Enabled",
                carrierAggregationB5B2B2EnabledDmtData);

        // Operation leaves for each band combination; exec sends these paths to
        // RadioConfigCommands.execNode.
        DmtData carrierAggregationB2B2EnableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B2/Operations/Enable",
                carrierAggregationB2B2EnableDmtData);

        DmtData carrierAggregationB2B2DisableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B2/Operations/Disable",
                carrierAggregationB2B2DisableDmtData);

        DmtData carrierAggregationB2B4EnableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B4/Operations/Enable",
                carrierAggregationB2B4EnableDmtData);

        DmtData carrierAggregationB2B4DisableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B4/Operations/Disable",
                carrierAggregationB2B4DisableDmtData);

        DmtData carrierAggregationB2B13EnableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B13/Operations/Enable",
                carrierAggregationB2B13EnableDmtData);

        DmtData carrierAggregationB2B13DisableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B13/Operations/Disable",
                carrierAggregationB2B13DisableDmtData);

        DmtData carrierAggregationB4B4EnableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B4/Operations/Enable",
                carrierAggregationB4B4EnableDmtData);

        DmtData carrierAggregationB4B4DisableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B4/Operations/Disable",
                carrierAggregationB4B4DisableDmtData);

        DmtData carrierAggregationB4B13EnableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B13/Operations/Enable",
                carrierAggregationB4B13EnableDmtData);

        DmtData carrierAggregationB4B13DisableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B13/Operations/Disable",
                carrierAggregationB4B13DisableDmtData);

        DmtData carrierAggregationB2B5EnableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B5/Operations/Enable",
                carrierAggregationB2B5EnableDmtData);

        DmtData carrierAggregationB2B5DisableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B2_B5/Operations/Disable",
                carrierAggregationB2B5DisableDmtData);

        DmtData carrierAggregationB4B5EnableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B5/Operations/Enable",
                carrierAggregationB4B5EnableDmtData);

        DmtData carrierAggregationB4B5DisableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B4_B5/Operations/Disable",
                carrierAggregationB4B5DisableDmtData);

        DmtData carrierAggregationB13B4B2EnableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B4_B2/Operations/Enable",
                carrierAggregationB13B4B2EnableDmtData);

        DmtData carrierAggregationB13B4B2DisableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B4_B2/Operations/Disable",
                carrierAggregationB13B4B2DisableDmtData);

        DmtData carrierAggregationB13B4B4EnableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B4_B4/Operations/Enable",
                carrierAggregationB13B4B4EnableDmtData);

        DmtData carrierAggregationB13B4B4DisableDmtData =
                new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B4_B4/Operations/Disable",
                carrierAggregationB13B4B4DisableDmtData);

        DmtData carrierAggregationB13B2B2EnableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B2_B2/Operations/Enable",
                carrierAggregationB13B2B2EnableDmtData);

        DmtData carrierAggregationB13B2B2DisableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B13_B2_B2/Operations/Disable",
                carrierAggregationB13B2B2DisableDmtData);

        DmtData carrierAggregationB5B4B2EnableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B4_B2/Operations/Enable",
                carrierAggregationB5B4B2EnableDmtData);

        DmtData carrierAggregationB5B4B2DisableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B4_B2/Operations/Disable",
                carrierAggregationB5B4B2DisableDmtData);

        DmtData carrierAggregationB5B4B4EnableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B4_B4/Operations/Enable",
                carrierAggregationB5B4B4EnableDmtData);

        DmtData carrierAggregationB5B4B4DisableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B4_B4/Operations/Disable",
                carrierAggregationB5B4B4DisableDmtData);

        DmtData carrierAggregationB5B2B2EnableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B2_B2/Operations/Enable",
                carrierAggregationB5B2B2EnableDmtData);

        DmtData carrierAggregationB5B2B2DisableDmtData =
                 new DmtData(null, 3);
        mNodeValues.put("CarrierAggregation/B5_B2_B2/Operations/Disable",
                carrierAggregationB5B2B2DisableDmtData);

        // 5GNRSVC and 5GNRSMALG share the Enabled plus Operations layout; 5GNRSMALG also has the
        // string status notification leaf.
        DmtData nrsvcNodeValue = new DmtData("Enabled|Operations", 10);
        mNodeValues.put("5GNRSVC", nrsvcNodeValue);

        DmtData nrsvcsupportedNodeValue = new DmtData(null, 3);
        mNodeValues.put("5GNRSVC/Enabled", nrsvcsupportedNodeValue);

        DmtData nrsvcOperationsNodeValue = new DmtData("Enable|Disable", 10);
        mNodeValues.put("5GNRSVC/Operations", nrsvcOperationsNodeValue);

        DmtData nrsvcEnableNodeValue = new DmtData(null, 1);
        mNodeValues.put("5GNRSVC/Operations/Enable", nrsvcEnableNodeValue);

        DmtData nrsvcDisableNodeValue = new DmtData(null, 1);
        mNodeValues.put("5GNRSVC/Operations/Disable", nrsvcDisableNodeValue);

        DmtData nrsmalgNodeValue = new DmtData("Enabled|Operations", 10);
        mNodeValues.put("5GNRSMALG", nrsmalgNodeValue);

        DmtData nrsmalgsupportedNodeValue = new DmtData(null, 3);
        mNodeValues.put("5GNRSMALG/Enabled", nrsmalgsupportedNodeValue);

        DmtData nrsmalgOperationsNodeValue = new DmtData("Enable|Disable", 10);
        mNodeValues.put("5GNRSMALG/Operations", nrsmalgOperationsNodeValue);

        DmtData nrsmalgEnableNodeValue = new DmtData(null, 1);
        mNodeValues.put("5GNRSMALG/Operations/Enable", nrsmalgEnableNodeValue);

        DmtData nrsmalgDisableNodeValue = new DmtData(null, 1);
        mNodeValues.put("5GNRSMALG/Operations/Disable", nrsmalgDisableNodeValue);

        DmtData nr5gsmStatusNode = new DmtData(null, 1);
        mNodeValues.put("5GNRSMALG/5GNRSMStatusNotification", nr5gsmStatusNode);

        return true;
    }

    /**
     * Returns a fixed node with an empty name and constant string data whatever nodePath is, and
     * always records result 0.
     */
    @Override
    public DmtPluginNode getNode(String nodePath) {
        DmtPluginNode node = new DmtPluginNode("",new DmtData("abc"));
        setOperationResult(0);
        return node;
    }

    /**
     * Resolves a read in this order: IMS/VOLTE tables, LTE band 2, a 5G capability gate for any
     * path containing 5GNR, the three 5G NR leaves, then RadioConfigCommands. A null return comes
     * with result 404 or 1.
     */
    @Override
    public DmtData getNodeValue(String nodePath) {
        DmtData data = null;
        String value = null;
        if (DBG) logi("rootPath = " + mRootPath + ", Get Node path = " + nodePath);
        VolteNode node;

        // A path present in both static tables resolves through mImsGetReplaceNodes, since it is
        // checked first.
        node = mImsGetReplaceNodes.get(nodePath);
        if (node == null) {
            node = mVOLTEGetNodes.get(nodePath);
        }

        /* nodePath: ./ManagedObjects/DCMO/<VOLTE|VoWIFI> ...*/
        if (node != null) {

            // VLT Enabled is refused with 404 when DcmoUtilities reports no CDMA support, before
            // any config item is read.
            if (VOLTE_FEATURESTATUS_VLT_SETTING_ENABLED_PATH.equals(nodePath)
                    && !mDcmoUtilities.isCdmaSupported(mSubId) ) {
                logi("VLT is not support on CDMA less device");
                setOperationResult(404);
                return null;
            }

            try {
                value = null;
                if (node.type == VOLTE_NODE_INT_TYPE) {
                    int intValue = mDcmoUtilities.getVOLTEValue(node.configItem);
                    // Integer division turns the stored milliseconds into seconds and truncates,
                    // for example 5999 ms reads back as 5.
                    if (nodePath.equals(VOLTE_SIP_TIMERS_TIMER_VZW)) {
                        intValue = intValue/1000;
                    }
                    data = new DmtData(Integer.toString(intValue));
                } else if (node.type == VOLTE_NODE_STRING_TYPE) {
                    value = mDcmoUtilities.getVOLTEStringValue(node.configItem);
                    data = new DmtData(value);
                } else if (node.type == VOLTE_NODE_BOOL_TYPE) {
                    // Any stored value other than 1 reads as false, so 0, 2 or -1 all give false.
                    boolean boolValue = mDcmoUtilities.getVOLTEValue(node.configItem) == 1;
                    data = new DmtData(boolValue);
                } else {
                    // Types other than the three known codes give the text Unknown instead of
                    // failing the request.
                    data = new DmtData("Unknown");
                }
            } catch (RuntimeException e) {
                if (DBG) logd("Get " + nodePath + " failed:" + e);
                // A runtime failure while reading still ends with result 0; the caller gets the
                // text Unknown instead of an error code.
                data = new DmtData("Unknown");
            }
            setOperationResult(0);
        } else if (nodePath.equals(LB2_B2_ENABLED_PATH)) {
            if (DBG) logd("Get on LTE Band 2 Enabled");
            // Stays null when radio config is unavailable, which falls through to the Value
            // Unknown answer below.
            String supportedValue = null;
            if (getRadioConfig() != null) {
                supportedValue = getRadioConfig().getRadioNode(nodePath, mSubId);
            }

            // Only the exact strings "1" and "0" become booleans; null, empty or any other text
            // gives the fixed text Value Unknown with result 0.
            if ("1".equals(supportedValue)) {
                data = new DmtData(true);
            } else if ("0".equals(supportedValue)) {
                data = new DmtData(false);
            } else {
                data = new DmtData("Value Unknown");
            }
            setOperationResult(0);
        } else if (nodePath.contains("5GNR") && !is5gCapableDevice()) {
            // Any path containing 5GNR reaches this check after the VOLTE and band branches, so
            // the 5G NR branches below run only on a device whose supported radio families include
            // NR.
            setOperationResult(404);
            return null;
        } else if (nodePath.equals(NR5GSVC_SUPPORTED_PATH)) {
            // Reads the preference that exec stores for 5GNRSVC, not live modem state.
            boolean nrsvcEnabled = DcmoUtilities.get5GNRSVCPref(mContext, mSubId);
            logd("Get 5GNRSVC status: " + nrsvcEnabled);
            data = new DmtData(nrsvcEnabled);
            setOperationResult(0);
            return data;
        } else if (nodePath.equals(NR5GSMALG_SUPPORTED_PATH)) {
            boolean nrsmEnabled = false;
            if (is5gCapableDevice()) {
                TelephonyManager telephonyManager = ((TelephonyManager)
                        mContext.getSystemService(Context.TELEPHONY_SERVICE))
                        .createForSubscriptionId(mSubId);
                // Uses the allowed network types, so this reports what the device may currently
                // use rather than what it supports; exec changes this same mask.
                long radioBitMask = telephonyManager.getAllowedNetworkTypes();
                // Example: a mask holding only the LTE bit gives 0 after the AND and reads false;
                // once exec has ORed in RAF_NR the result is non-zero and reads true.
                nrsmEnabled = ((radioBitMask & RadioAccessFamily.RAF_NR) > 0);
                logd("Get 5GNRSMALG status: " + nrsmEnabled);
                data  = new DmtData(nrsmEnabled);
                setOperationResult(0);
            } else {
                setOperationResult(404);
                return null;
            }
            return data;
        } else if (nodePath.equals(NR5GSMALG_5GNRSMSTATUSNOTIFICATION_PATH)) {
            // Returns the string last stored by updateLeafNode for this leaf.
            data = new DmtData(DcmoUtilities.get5GNRSMStatusNotification(mContext, mSubId));
            setOperationResult(0);
            return data;
        } else {
            // All other paths, including carrier aggregation and band 5 leaves, are read from
            // RadioConfigCommands; a null radio config leaves value null.
            if (getRadioConfig() != null) {
                value = getRadioConfig().getRadioNode(nodePath, mSubId);
            }
            // A non-empty answer maps to a boolean: exactly "1" is true and any other text, such
            // as "0" or "yes", is false.
            if (!TextUtils.isEmpty(value)) {
                if ("1".equals(value)) {
                    data = new DmtData(true);
                } else {
                    data = new DmtData(false);
                }
                setOperationResult(0);
                return data;
            }
            // Null or empty radio answers end here with result 1 and a null return.
            setOperationResult(1);
        }
        return data;
    }

    /**
     * Ignores parentPath: the set of nodes depends only on how mRootPath relates to the DCMO root.
     */
    @Override
    public Map getNodes(String parentPath) {
        if (DBG) logd("Enter DcmoPlugin.getNodes()");
        Map nodeMap = new HashMap();
        // The relative path of the DCMO root with respect to mRootPath picks the subtree;
        // getNodeMap returns all entries when this equals ROOT_KEY.
        String path = DmtPathUtils.toRelativePath(DCMO_ROOT_PATH, mRootPath);
        Map pathMap = getNodeMap(path);
        Set keys = pathMap.keySet();
        for (Object key : keys) {
            String idxKey = (String) key;
            // The root entry is published under an empty name rather than the internal ROOT_KEY
            // marker.
            if (idxKey.equals(ROOT_KEY)) {
                idxKey = "";
            }
            if (DBG) logd("put node = '" + idxKey + "'");
            // Each entry becomes a plugin node named by its relative path and carrying the DmtData
            // built in init.
            nodeMap.put(idxKey, new DmtPluginNode(idxKey, (DmtData) pathMap.get(key)));
        }
        if (DBG) logd("created the nodes.");
        return nodeMap;
    }

    /**
     * Returns the node values whose keys lie below the given node path, or all
     * node values for the root key.
     *
     * @param nodePath Given node which needs to be checked for its children
     * @return Map containing the node keys as key and DmtData as value, if children
     *       were found; else an Empty Map.
     */
    public Map getNodeMap(String nodePath) {
        // Matches all descendants, not only direct children, and never includes the node itself
        // because keys must be strictly longer than nodePath.
        Map result = new HashMap();
        Set keys;
        // ROOT_KEY returns a copy of every entry, including the ROOT_KEY entry itself.
        if (nodePath.equals(ROOT_KEY)) {
            result.putAll(mNodeValues);
        } else {
            keys = mNodeValues.keySet();
            for (Object key : keys) {
                // Prefix alone is not enough: for nodePath VOLTE/Publish_Timer the key
                // VOLTE/Publish_Timer_Extended starts with it but is rejected by the '/' check
                // below.
                if (((String) key).length() > nodePath.length() && ((String) key).startsWith(nodePath)) {
                    // Takes the single character right after the prefix; it must be '/' for the
                    // key to be a descendant, e.g. VOLTE/FeatureStatus plus /VLT/Setting/Enabled.
                    String suffix = ((String) key).substring(nodePath.length(),
                            nodePath.length() + 1);
                    if (suffix.equals("/")) {
                        result.put(key, mNodeValues.get(key));
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only paths in mImsGetReplaceNodes and the 5GNRSM status notification leaf are writable;
     * every other path, including the VOLTE Enabled leaves, ends with result 1.
     */
    @Override
    public int updateLeafNode(String nodePath, DmtData value) {
        logd("rootPath = " + mRootPath + ", UPDATE node, path = " + nodePath);

        // Only the get-and-replace table is consulted, so FeatureStatus Enabled leaves cannot be
        // replaced and must be changed through exec.
        VolteNode node = mImsGetReplaceNodes.get(nodePath);
        if (node != null) {
            try {
                if (node.type == VOLTE_NODE_INT_TYPE) {
                    int intValue;
                    try {
                        // A value that DmtData cannot read as an int fails with 1 before any range
                        // check or write.
                        intValue = value.getInt();
                    } catch (DmtException e) {
                        logd(e.toString());
                        return setOperationResult(1);
                    }
                    // Range checking happens on the value as the user gave it, before the
                    // Timer_VZW scaling below, so Timer_VZW accepts 0 to 30 seconds.
                    if (!isValid(nodePath, intValue)) {
                        return setOperationResult(1);
                    }
                    /* Timer_VZW value set by the user is in seconds whereas, actual config
                     * item value is in milliseconds. So, multiply the user provided value by 1000
                     * before applying to the config item */
                    if (nodePath.equals(VOLTE_SIP_TIMERS_TIMER_VZW)) {
                        intValue = intValue * 1000;
                    }
                    // Result 1 when DcmoUtilities reports that the write failed; the tree keeps no
                    // copy of the value.
                    if (! mDcmoUtilities.setVOLTEValue(node.configItem, intValue)) {
                        return setOperationResult(1);
                    }
                    setOperationResult(0);
                } else if (node.type == VOLTE_NODE_STRING_TYPE) {
                    // check for string and update
                    String strValue = value.getString();

                    // The validator writes the normalized string into this holder; that string,
                    // not the raw input, is what gets stored.
                    ResultContainer resultContainer = new ResultContainer();
                    if (! isValid(nodePath, strValue, resultContainer)) {
                        return setOperationResult(1);
                    }

                    // For AMR nodes resultContainer.data is the duplicate-free list, for example
                    // "2,0,5" for input "2,0,2,5".
                    if (! mDcmoUtilities.setVOLTEStringValue(node.configItem,
                            resultContainer.data)) {
                        return setOperationResult(1);
                    }
                    setOperationResult(0);
                } else if (node.type == VOLTE_NODE_BOOL_TYPE) {
                    boolean boolValue;
                    // check for bool and update
                    try {
                        // A value that DmtData cannot read as a boolean fails with 1 before
                        // anything is written.
                        boolValue = value.getBoolean();
                    } catch (DmtException e) {
                        logd(e.toString());
                        return setOperationResult(1);
                    }
                    // Booleans are stored as config value 1 or 0, matching getNodeValue's == 1
                    // test.
                    if (! mDcmoUtilities.setVOLTEValue(node.configItem,
                            (boolValue?1:0))) {
                        return setOperationResult(1);
                    }
                    setOperationResult(0);
                } else {
                    // Node types other than the three known codes are not writable.
                    return setOperationResult(1);
                }
            } catch (RuntimeException e) {
                if (DBG) logd("Exception: " + e);
                // Also catches runtime failures from the validators, such as NumberFormatException
                // for a non-numeric AMR entry or an index error for an empty AMRMODESET string,
                // and turns them into result 1.
                return setOperationResult(1);
            }
        } else if (nodePath.equals(NR5GSMALG_5GNRSMSTATUSNOTIFICATION_PATH)) {
            logd("Update 5GNRSMStatusNotification to" + value);
            // The updated flag is set before the capability check, so it becomes true even when
            // the value is then refused on a device without NR.
            DcmoUtilities.set5GNotificationNodeUpdated(mContext, true, mSubId);
            // Without NR support the write is refused with result 1, unlike the 404 that
            // getNodeValue and exec use in that case.
            if (is5gCapableDevice()) {
                DcmoUtilities.set5GNRSMStatusNotification(mContext, value.getString(), mSubId);
                setOperationResult(0);
            } else {
                setOperationResult(1);
            }
        } else {
            // Any other path, including VOLTE FeatureStatus leaves and radio config paths, is
            // rejected with result 1.
            setOperationResult(1);
        }
        // Returns whatever the branch above recorded; branches that return early have already
        // recorded their own result.
        return getOperationResult();
    }

    /**
     * Tells an external trigger component about a 5GNRSVC change with an explicit broadcast
     * carrying the subscription index and the new enabled flag.
     */
    private void updatedDMTriggerNRStatus(Context context, boolean status,
            int subId) {
        logd("Broadcast intent for updating 5G status");
        final Intent intent = new Intent(
                "com.android.sdm.plugins.dcmo.UPDATE_NRSTATUS");
        // Receivers can tell subscriptions apart by this index and read the new state from the
        // nr_enabled boolean extra.
        intent.putExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, subId);
        intent.putExtra("nr_enabled", status);
        // The explicit component makes the intent go only to this receiver class instead of every
        // matching receiver.
        intent.setComponent(new ComponentName("com.google.omadm.trigger",
                "com.google.omadm.trigger.NRStatusReceiver"));
        context.sendBroadcast(intent);
    }

    /**
     * Handles operation paths: the VLT CDMA gate first, then the VOLTE exec table, then the four
     * 5G NR operations, and finally RadioConfigCommands.execNode for everything else. The data and
     * correlator arguments are only logged.
     */
    @Override
    public int exec(String nodePath, String data, String correlator) {
        if (DBG) logi("Path: " + nodePath);
        if (DBG) logi("Args: " + data);
        if (DBG) logi("Correlator: " + correlator);

        // Both VLT operations are refused on a device without CDMA support; this returns 1,
        // whereas getNodeValue answers the VLT Enabled leaf with 404.
        if ((VOLTE_FEATURESTATUS_VLT_SETTING_ENABLE_PATH.equals(nodePath) ||
                VOLTE_FEATURESTATUS_VLT_SETTING_DISABLE_PATH.equals(nodePath))
                && !mDcmoUtilities.isCdmaSupported(mSubId) ) {
            logi("VLT is not support on CDMA less device");
            setOperationResult(1);
            return getOperationResult();
        }

        // Only the path selects the node; the same VolteNode serves both Enable and Disable of a
        // feature.
        VolteNode node = mVOLTEExecNodes.get(nodePath);
        if (node != null) {
            int value = 0;
            try {
                // Example: .../VLT/Setting/Operations/Enable ends with Operations/Enable and
                // writes 1, while .../Operations/Disable writes 0.
                value = nodePath.endsWith(VOLTE_NODE_OPERATIONS_ENABLE)?1:0;
                if (! mDcmoUtilities.setVOLTEValue(node.configItem, value)) {
                    return setOperationResult(1);
                }
                setOperationResult(0);
                // Result 0 is recorded before this extra step, and the result of setRadioNode is
                // ignored, so a failed VoWiFi update does not change the reported outcome.
                if ((VOLTE_FEATURESTATUS_VWF_SETTING_DISABLE_PATH.equals(nodePath) ||
                        VOLTE_FEATURESTATUS_VLT_SETTING_DISABLE_PATH.equals(nodePath)) &&
                        (getRadioConfig() != null)) {
                    logd("exec: calling setRadioNode to disable VWF");
                    // Disabling VWF or VLT also turns off the VoWiFi FeatureStatus leaf outside
                    // the DCMO subtree.
                    getRadioConfig().setRadioNode(VOWIFI_ENABLED_PATH, "0", mSubId);
                }
            } catch (RuntimeException e) {
                if (DBG) logd("Exception: " + e);
                return setOperationResult(1);
            }
        } else if (NR5GSVC_OPERATIONS_ENABLE_PATH.equals(nodePath)) {
            logd("5GNRSVC enable");
            // Both 5GNRSVC operations store the preference read back by getNodeValue and notify
            // the trigger receiver; without NR support nothing changes and the result is 404.
            if (is5gCapableDevice()) {
                DcmoUtilities.set5GNRSVCPref(mContext, true, mSubId);
                // The broadcast goes out only after the preference is stored, so a receiver that
                // reads the preference sees the new value.
                updatedDMTriggerNRStatus(mContext, true, mSubId);
                setOperationResult(0);
            } else {
                setOperationResult(404);
            }
        } else if (NR5GSVC_OPERATIONS_DISABLE_PATH.equals(nodePath)) {
            logd("5GNRSVC disable");
            if (is5gCapableDevice()) {
                DcmoUtilities.set5GNRSVCPref(mContext, false, mSubId);
                updatedDMTriggerNRStatus(mContext, false, mSubId);
                setOperationResult(0);
            } else {
                setOperationResult(404);
            }
        } else if (NR5GSMALG_OPERATIONS_ENABLE_PATH.equals(nodePath)) {
            // Save the current network types and enable NR
            logd("5GNRSMALG enable");
            // Both 5GNRSMALG operations first store the current mask through setPre5GNRStatusPref
            // and then change the NR bit of the allowed network types.
            if (is5gCapableDevice()) {
                TelephonyManager telephonyManager = ((TelephonyManager)
                        mContext.getSystemService(Context.TELEPHONY_SERVICE))
                        .createForSubscriptionId(mSubId);
                long radioBitMask = telephonyManager.getAllowedNetworkTypes();
                // The mask from before the change is stored, so the stored value reflects the
                // state just before this operation.
                DcmoUtilities.setPre5GNRStatusPref(mContext, radioBitMask, mSubId);
                // Example: an allowed mask with only the LTE bit becomes LTE|NR; when NR is
                // already set, the mask stays the same.
                radioBitMask |= RadioAccessFamily.RAF_NR;
                telephonyManager.setAllowedNetworkTypes(radioBitMask);
                setOperationResult(0);
            } else {
                setOperationResult(404);
            }
        } else if (NR5GSMALG_OPERATIONS_DISABLE_PATH.equals(nodePath)) {
            logd("5GNRSMALG disable");
            if (is5gCapableDevice()) {
                TelephonyManager telephonyManager = ((TelephonyManager)
                        mContext.getSystemService(Context.TELEPHONY_SERVICE))
                        .createForSubscriptionId(mSubId);
                long radioBitMask = telephonyManager.getAllowedNetworkTypes();
                // As with enable, the mask from before the change is stored first.
                DcmoUtilities.setPre5GNRStatusPref(mContext, radioBitMask, mSubId);
                // Clears only the NR bit and keeps all other allowed radio families, for example
                // LTE|NR becomes LTE.
                radioBitMask &= ~RadioAccessFamily.RAF_NR;
                telephonyManager.setAllowedNetworkTypes(radioBitMask);
                setOperationResult(0);
            } else {
                setOperationResult(404);
            }
        } else {
            if (DBG) logd("Exec on " + nodePath);
            if (getRadioConfig() != null) {
                // Other paths, such as LTE band and carrier aggregation operations, take their
                // result code directly from RadioConfigCommands.execNode.
                return setOperationResult(getRadioConfig().execNode(nodePath, mSubId));
            }
            // Without a radio config instance there is nowhere to send the operation, so the
            // request fails with 1.
            return setOperationResult(1);
        }
        return getOperationResult();
    }

    /**
     * Holds no resources to free and always reports false.
     */
    @Override
    public boolean release() {
        return false;
    }
    /*
     * AMRMODESET shall be provided with comma separated values. User
     * can provide values in different combination in different order
     * with duplications, which will be rectified as below :
     *
     * 1. Duplications will be removed by DCMO plugin and only unique
     *    values will be accepted as system configuration item value
     *    as per the string sequence.
     *
     * 2. Invalid entries will fail the request and not copied to config
     *    item.
     *
     * Input String                System Config. Item
     * "0"                         "0"
     * "0,1,2,3,4,5,6,7"           "0,1,2,3,4,5,6,7"
     * "7,6,5,4,3,2,1,0"           "7,6,5,4,3,2,1,0"
     * "0,"                        (failure)
     * ",0"                        (failure)
     * "0,,2"                      (failure)
     * "0,455,3"                   (failure)
     * "-10,0"                     (failure)
     * "0,,,"                      (failure)
     * "0,,,3"                     (failure)
     * "8"                         (failure)
     * "-1"                        (failure)
     * "8,7,6,5,4,3,2,1,0"         (failure)
     * ",,,,"                      (failure)
     * ",0,1,2,3,4,5,6,7"          (failure)
     * "0,1,,2,3,4,5,6,7"          (failure)
     * "0,1,2,3,4,5,6,7,"          (failure)
     * "0,1,2,3,4,5,6,7,7,7,9"     (failure)
     *
     * */
    private boolean isValidAmrModeSetValue(String value, ResultContainer resultContainer) {
        // Fails on null; any other input is validated and, on success, resultContainer.data
        // receives the normalized list used by updateLeafNode.
        if (value == null) {
            if (DBG) logd("Null string");
            return false;
        }
        // Holds the raw input until the checks pass; updateLeafNode ignores it when the method
        // returns false.
        resultContainer.data = value;
        int valueLength = value.length();
        // 15 characters is the longest valid value, "0,1,2,3,4,5,6,7"; an empty string has no
        // length guard here and throws at charAt(0), which updateLeafNode catches as result 1.
        if (((valueLength > 15) || (value.charAt(0) == ',')) || (value.charAt(valueLength - 1) == ',')) {
            if (DBG) logd("Leading or Trailing commas");
            return false;
        }
        // Catches empty entries between commas, which split would otherwise drop or turn into
        // empty strings.
        for (int i = 0; i < (value.length() - 1); i++) {
            if ((value.charAt(i) == ',') && (value.charAt(i + 1) == ',')) {
                if (DBG) logd("Consecutive commas found at position: " + i);
                return false;
            }
        }
        // By this point the string has no leading, trailing or doubled commas, so every piece is
        // non-empty.
        String[] amrModeSetValues = value.split(",");
        if (DBG) logd("There are totally:" + amrModeSetValues.length + "  no. of values in:" + value);
        for (String amrModeSetValue : amrModeSetValues) {
            int amrModeSet;
            // A non-numeric piece such as "a" throws NumberFormatException here; updateLeafNode's
            // RuntimeException handler turns it into result 1.
            amrModeSet = Integer.parseInt(amrModeSetValue);
            if ((amrModeSet < 0) || (amrModeSet > 7)) {
                if (DBG) logd("Value: " + amrModeSet + " is out of expected range");
                return false;
            }
         }
        // Duplicates are removed by comparing the text of each entry, keeping the first occurrence
        // and the input order.
        List<String> effectiveSystemAcceptedList = new ArrayList<String>();
        StringBuilder effectiveSystemAcceptedValue = new StringBuilder();
        for (int i = 0; i < amrModeSetValues.length; i++) {
            if (!effectiveSystemAcceptedList.contains(amrModeSetValues[i])) {
                effectiveSystemAcceptedList.add(amrModeSetValues[i]);
                // The first entry is always kept, so a comma goes before every later kept entry;
                // example "2,0,2,5" builds "2", then ",0", skips the second "2", then ",5", giving
                // "2,0,5".
                if (i != 0) {
                    effectiveSystemAcceptedValue.append(',');
                }
                effectiveSystemAcceptedValue.append(amrModeSetValues[i]);
            } else {
                if (DBG) logd("Repeated Value found: " + amrModeSetValues[i] + " . Duplicates will be removed.");
            }
        }
        // Only at this point does the container hold the deduplicated value that will be stored.
        resultContainer.data = effectiveSystemAcceptedValue.toString();
        if (DBG) logd("Effective System accepted AMRMODESET value is: " + resultContainer.data);
        return true;
    }

    /**
     * Same steps as the AMRMODESET check, but entries may range from 0 to 8 and an empty string is
     * rejected explicitly.
     */
    private boolean isValidAmrWbModeSetValue(String value, ResultContainer resultContainer) {
        if (value == null) {
            if (DBG) logd("Null string");
            return false;
        }
        resultContainer.data = value;
        int valueLength = value.length();
        // 17 characters fits all nine values, "0,1,2,3,4,5,6,7,8"; the explicit zero-length test
        // avoids the charAt(0) failure on empty input.
        if (((valueLength == 0) || (valueLength > 17)) ||
                ((value.charAt(0) == ',') || (value.charAt(valueLength - 1) == ','))) {
            if (DBG) logd("Leading or Trailing commas");
            return false;
        }
        for (int i = 0; i < (value.length() - 1); i++) {
            if ((value.charAt(i) == ',') && (value.charAt(i + 1) == ',')) {
                if (DBG) logd("Consecutive commas found at position: " + i);
                return false;
            }
        }
        String[] amrModeSetValues = value.split(",");
        if (DBG) logd("There are totally:" + amrModeSetValues.length + " no. of values in:" + value);
        for (String amrModeSetValue : amrModeSetValues) {
            int amrModeSet;
            amrModeSet = Integer.parseInt(amrModeSetValue);
            // 8 is accepted here, while the AMRMODESET check stops at 7.
            if ((amrModeSet < 0) || (amrModeSet > 8)) {
                if (DBG) logd("Value: " + amrModeSet + " is out of expected range");
                return false;
            }
        }
        List<String> effectiveSystemAcceptedList = new ArrayList<String>();
        StringBuilder effectiveSystemAcceptedValue = new StringBuilder();
        for (int i = 0; i < amrModeSetValues.length; i++) {
            if (!effectiveSystemAcceptedList.contains(amrModeSetValues[i])) {
                effectiveSystemAcceptedList.add(amrModeSetValues[i]);
                if (i != 0) {
                    effectiveSystemAcceptedValue.append(',');
                }
                effectiveSystemAcceptedValue.append(amrModeSetValues[i]);
            } else {
                if (DBG) logd("Repeated Value found: " + amrModeSetValues[i] + " . Duplicates will be removed.");
            }
        }
        // Stores the deduplicated list in the container for updateLeafNode to write, for example
        // "8,8,1" becomes "8,1".
        resultContainer.data = effectiveSystemAcceptedValue.toString();
        if (DBG) logd("Effective System accepted AMRWBMODESET value is: " + resultContainer.data);
        return true;
    }

    /**
     * Dispatches string validation by path; on success resultContainer.data always holds the value
     * to store.
     */
    boolean isValid(String nodePath, String strValue, ResultContainer resultContainer) {
        if (nodePath.equals(VOLTE_VOCODERMODE_AMRMODESET)) {
            return isValidAmrModeSetValue(strValue, resultContainer);
        } else if (nodePath.equals(VOLTE_VOCODERMODE_AMRWBMODESET)){
            return isValidAmrWbModeSetValue(strValue, resultContainer);
        } else {
            // fall back: for future cases
            resultContainer.data = strValue;
            // Other string paths are stored unchanged.
            return true;
        }
    }

    /**
     * Checks what the hardware supports, not what is currently allowed, so it stays true after
     * exec clears NR from the allowed types.
     */
    private boolean is5gCapableDevice() {
        TelephonyManager telephonyManager = ((TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE))
                .createForSubscriptionId(mSubId);
        // getSupportedRadioAccessFamily gives the supported radio families as a bitmask; a
        // non-zero AND with RAF_NR means NR support.
        long radioBitMask = telephonyManager.getSupportedRadioAccessFamily();
        return ((radioBitMask & RadioAccessFamily.RAF_NR) > 0);
    }

    /**
     * Both log helpers tag each message with the subscription id so entries from different
     * subscriptions can be told apart.
     */
    private void logd(String msg) {
        Log.d(TAG, "[SUBID" + mSubId + "] " + msg);
    }

    private void logi(String msg) {
        Log.i(TAG, "[SUBID" + mSubId + "] " + msg);
    }

    private boolean isValidAvailability_Cache_Expiration(int value) {
        return ((value >= 1) && (value <= 10000)); /* Ranges from 1 to 10000 */
    }

    private boolean isValidCapab_Poll_list_Sub_Exp(int value) {
        return ((value >= 1) && (value <= 10000)); /* Ranges from 1 to 10000 */
    }

    private boolean isValidCapabilities_Cache_Expiration(int value) {
        // Checks the raw int before any scaling; only Timer_VZW is scaled, after validation, in
        // updateLeafNode.
        return ((value >= 86400) && (value <= 86400000)); /* Ranges from 86400 to 86400000 */
    }

    private boolean isValidCapabilities_Poll_Interval(int value) {
        return ((value >= 3600) && (value <= 360000000)); /* Ranges from 3600 to 360000000 */
    }

    private boolean isValidMax_NumEntries_in_RCL(int value) {
        return ((value >= 0) && (value <= 10000)); /* Ranges from 0 to 10000 */
    }

    private boolean isValidMin_SE(int value) {
        return ((value >= 90) && (value <= 3600)); /* Ranges from 90 to 3600 */
    }

    private boolean isValidPublish_Timer(int value) {
        return ((value >= 60) && (value <= 600000)); /* Ranges from 60 to 600000 */
    }

    private boolean isValidPublish_Timer_Extended(int value) {
        return ((value >= 3600) && (value <= 3600000)); /* Ranges from 3600 to 3600000 */
    }

    /**
     * Used for Timer_VZW, whose value is checked in seconds; updateLeafNode then stores at most 30
     * * 1000 = 30000 milliseconds.
     */
    private boolean isValidSIP_Cancellation_Timer(int value) {
        /* Ranges from 0 to 30 */
        return ((value >= 0) && (value <= 30));
    }

    private boolean isValidSIP_Session_Timer(int value) {
        return ((value >= 90) && (value <= 7200)); /* Ranges from 90 to 7200 */
    }

    private boolean isValidSource_Throttle_Publish(int value) {
        return ((value >= 1) && (value <= 10000)); /* Ranges from 1 to 10000 */
    }

    private boolean isValidTDelay(int value) {
        return ((value >= 0) && (value <= 600)); /* Ranges from 0 to 600 */
    }

    /**
     * check if the value is valid for the path
     */
    boolean isValid(String nodePath, int value) {
        // Checks the range for int nodes that updateLeafNode writes; each branch matches one VOLTE
        // path exactly.
        if (nodePath.equals(VOLTE_SIP_TIMERS_PUBLISH_TIMER)) {
           return isValidPublish_Timer(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_PUBLISH_TIMER_EXTENDED)) {
           return isValidPublish_Timer_Extended(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_CAPABILITIES_CACHE_EXPIRATION)) {
           return isValidCapabilities_Cache_Expiration(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_AVAILABILITY_CACHE_EXPIRATION)) {
           return isValidAvailability_Cache_Expiration(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_CAPABILITIES_POLL_INTERVAL)) {
           return isValidCapabilities_Poll_Interval(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_SOURCE_THROTTLE_PUBLISH)) {
           return isValidSource_Throttle_Publish(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_MAX_NUMENTRIES_IN_RCL)) {
           return isValidMax_NumEntries_in_RCL(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_CAPAB_POLL_LIST_SUB_EXP)) {
           return isValidCapab_Poll_list_Sub_Exp(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_SIP_SESSION_TIMER)) {
           return isValidSIP_Session_Timer(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_MIN_SE)) {
           return isValidMin_SE(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_TIMER_VZW)) {
           // Timer_VZW is validated in seconds, 0 to 30, before updateLeafNode multiplies it by
           // 1000.
           return isValidSIP_Cancellation_Timer(value);
        } else if (nodePath.equals(VOLTE_SIP_TIMERS_TDELAY)) {
            return isValidTDelay(value);
        } else {/* fall back: for future cases */
           // Paths without a rule, including the VoWIFI thresholds, accept any int that DmtData
           // can parse.
           return true;
        }
    }
}
