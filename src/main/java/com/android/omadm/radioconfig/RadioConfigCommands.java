/*
 * Translates device-management node paths into radio reads and writes, and serves as the backend
 * for the RadioConfigItems interface. getRadioNode and setRadioNode test the path against fixed
 * strings and lookup tables in turn: SIM and LTE-service paths go to TelephonyManager or
 * Settings.Global, mapped NV items go to OemAccessManager, and timer, LTE band and
 * carrier-aggregation paths go to OemRadioAccessManager. The byte-array paths convert between
 * packed NAM/MDN bytes and the string NV items through the static pack and unpack helpers at the
 * end of the class. Callers obtain the single instance through getInstance, which also sets the
 * static context used when writing Settings.Global keys.
 */
package com.android.omadm.radioconfig;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.moto.oemradioaccess.OemRadioAccessManager;
import com.android.moto.oemradioaccess.OemRdeNvInfo;
import com.android.moto.oemradioaccess.OemRilUtils;
import com.android.moto.sprintomadmglue.OemAccessManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class RadioConfigCommands implements RadioConfigItems {

    private static final String TAG = "RadioConfigCommands";
    /**
     * Debug logging is on only when ro.debuggable is 1; loge logs whatever this flag says.
     */
    private static final boolean DBG = (SystemProperties.getInt("ro.debuggable", 0) == 1);

    /*
     * NV item numbers.
     */
    private static final int NV_ESN_MEID_I = 1;
    /**
     * The NAM byte path also reads and writes this item, which is why it has a named constant.
     */
    private static final int NV_MIN1_I = 2;

    /**
     * Dispatch table for Radio Node strings, String type, mapping node paths to NV item numbers
     */
    private static final Map<String, Integer> sNodeToNVItemMap;
    static {
        // Lookups use exact string keys, so a path with a different prefix or case falls through
        // to the next branch.
        sNodeToNVItemMap = new HashMap<String,Integer>(40);
        sNodeToNVItemMap.put("Private/CDMA/MIN", NV_MIN1_I);
        sNodeToNVItemMap.put("Private/CDMA/MDN", 3);
        sNodeToNVItemMap.put("Private/MEID", NV_ESN_MEID_I);
        sNodeToNVItemMap.put("Private/RTN/MSL", 11);
        sNodeToNVItemMap.put("Private/RTN/Status", 12);
        sNodeToNVItemMap.put("Private/RTN/ActiveDate", 13);
        sNodeToNVItemMap.put("Private/RTN/LifeTimer", 14);
        sNodeToNVItemMap.put("Private/RTN/LifeCalls", 15);
        sNodeToNVItemMap.put("Private/RTN/LifeDataTx", 16);
        sNodeToNVItemMap.put("Private/RTN/LifeDataRx", 17);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/NAI", 31);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/MobileIpAddress", 32);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/AuthAlgoAAA", 33);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/AuthAlgoHA", 34);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/PriHAIp", 35);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/SecHAIp", 36);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/ReverseTunneling", 37);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/SpiHA", 38);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/SpiAAA", 39);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/PasswordHA", 40);
        sNodeToNVItemMap.put("./CDMA/3GPD/Profile1/PasswordAAA", 41);
        sNodeToNVItemMap.put("./CDMA/BC10", 52);
        sNodeToNVItemMap.put("./CDMA/BC14", 53);
        sNodeToNVItemMap.put("./CDMA/SO68", 54);
        sNodeToNVItemMap.put("./CDMA/SO73/COP0", 55);
        sNodeToNVItemMap.put("./CDMA/SO73/COP1to7", 56);
        sNodeToNVItemMap.put("./CDMA/1xA/Enabled", 57);
        sNodeToNVItemMap.put("./CDMA/EHRPD/Enabled", 58);
        sNodeToNVItemMap.put("./CDMA/EHRPD/Forced", 59);
        sNodeToNVItemMap.put("./CDMA/B25/enablement", 71);
        sNodeToNVItemMap.put("./CDMA/B26/enablement", 72);
        sNodeToNVItemMap.put("./CDMA/B41/enablement", 73);
        sNodeToNVItemMap.put("./CDMA/B25/scanpriority", 74);
        sNodeToNVItemMap.put("./CDMA/B26/scanpriority", 75);
        sNodeToNVItemMap.put("./CDMA/B41/scanpriority", 76);
        // These LTE paths reuse items 71 to 76 from the CDMA entries above, so both paths read and
        // write the same NV item.
        sNodeToNVItemMap.put("./LTE/B25/enablement", 71);
        sNodeToNVItemMap.put("./LTE/B26/enablement", 72);
        sNodeToNVItemMap.put("./LTE/B41/enablement", 73);
        sNodeToNVItemMap.put("./LTE/B25/scanpriority", 74);
        sNodeToNVItemMap.put("./LTE/B26/scanpriority", 75);
        sNodeToNVItemMap.put("./LTE/B41/scanpriority", 76);
        sNodeToNVItemMap.put("./LTE/nextLTEscan", 80);
        sNodeToNVItemMap.put("./LTE/BSRTimer", 81);
        sNodeToNVItemMap.put("./LTE/BSRMaxTime", 82);
    }

    /**
     * execNode matches this suffix to decide direction; any other mapped path, meaning the Disable
     * ones, clears the pairing.
     */
    private static final String ENABLE_STR =  "Operations/Enable";

    /**
     * CA carrier aggregation support bands
     */
    private static final class CaBandPair {
        /**
         * Band numbers are 1-based: band n is tested and set as bit n-1 of a long mask.
         */
        public final int band1;
        public final int band2;

        private CaBandPair(int band1, int band2) {
            this.band1 = band1;
            this.band2 = band2;
        }
    }

    private static final Map<String, CaBandPair> mCAExecNodes;
    static {
        // Each band pair has an Enable and a Disable path that map to the same CaBandPair; the
        // path suffix alone picks the operation.
        mCAExecNodes = new HashMap<String, CaBandPair>();
        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B2/Operations/Enable",new CaBandPair(2,2));
        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B2/Operations/Disable",new CaBandPair(2,2));

        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B4/Operations/Enable",new CaBandPair(2,4));
        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B4/Operations/Disable",new CaBandPair(2,4));

        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B13/Operations/Enable",new CaBandPair(2,13));
        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B13/Operations/Disable",new CaBandPair(2,13));

        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B4_B4/Operations/Enable",new CaBandPair(4,4));
        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B4_B4/Operations/Disable",new CaBandPair(4,4));

        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B4_B13/Operations/Enable",new CaBandPair(4,13));
        mCAExecNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B4_B13/Operations/Disable",new CaBandPair(4,13));
    }

    private static final Map<String, CaBandPair> mCAGetNodes;
    static {
        // Read-side counterpart of mCAExecNodes, one Enabled path per band pair, answered with "1"
        // or "0" by getRadioNode.
        mCAGetNodes = new HashMap<String, CaBandPair>();
        mCAGetNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B2/Enabled",new CaBandPair(2,2));
        mCAGetNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B4/Enabled",new CaBandPair(2,4));
        mCAGetNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B2_B13/Enabled",new CaBandPair(2,13));
        mCAGetNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B4_B4/Enabled",new CaBandPair(4,4));
        mCAGetNodes.put("./ManagedObjects/DCMO/CarrierAggregation/B4_B13/Enabled",new CaBandPair(4,13));
    }

    private static final Map<String, Integer> sTimerNodeToNVItemMap;
    static {
        // Values are OemRdeNvInfo element ids, not NV item numbers from sNodeToNVItemMap; both
        // setRadioNode and getRadioNode pass them to getCdmaTimerNv.
        sTimerNodeToNVItemMap = new HashMap<String,Integer>(3);
        sTimerNodeToNVItemMap.put("./ManagedObjects/ConnMO/ext/Settings/t_mpsr",
                OemRdeNvInfo.RDE_MOT_NV_MMODE_SYS_SCAN_DELAY_I);
        sTimerNodeToNVItemMap.put("./ManagedObjects/ConnMO/ext/Settings/tbsr_cdma",
                OemRdeNvInfo.RDE_MOT_NV_CDMA_CP_SCAN_DELAY_I);
        sTimerNodeToNVItemMap.put("./ManagedObjects/ConnMO/ext/Settings/t_1xRTT",
                OemRdeNvInfo.RDE_MOT_NV_1XRTT_DSTT_I);
    }

    private final TelephonyManager mTelephonyManager;
    private final OemAccessManager mOemAccessManager;
    /**
     * OemRadioAccessManager.getInstance is called with this context at each use, not stored.
     */
    private Context mContext;

    /* Class is a singleton */
    private RadioConfigCommands(Context context) {
        logd("new RadioConfigCommands(" + context + ")");
        mContext = context;
        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mOemAccessManager = OemAccessManager.getInstance(context);
    }

    /**
     * Set only by the first getInstance call, together with sInstance, and used by the LTE Forced
     * branch of setRadioNode.
     */
    private static Context sContext = null;
    private static RadioConfigCommands sInstance = null;

    /**
     * Locking on the class makes concurrent first calls create one instance; later calls ignore
     * their context argument and return the first instance.
     */
    public static RadioConfigCommands getInstance(Context context) {
        synchronized (RadioConfigCommands.class) {
            if (sInstance == null) {
                sInstance = new RadioConfigCommands(context);
                sContext = context;
            }
            return sInstance;
        }
    }

    // Invoked when setting node values
    @Override
    public boolean setRadioNode(String path, String value, int subId) {
        // Writes to the ICCID path are accepted and reported as successful without touching the
        // SIM.
        if ("./SIM/UICCID".equals(path)) {
            logd("setRadioNode: ./SIM/UICCID -> " + value + " [ignoring]");
            return true;
        } else if ("./LTE/Service/Enabled".equals(path)) {
            // Add or remove LTE in the preferred network type
            logd("LTE service enabled: " + value);
            // Enabling maps each listed type to one that includes LTE, and disabling maps back;
            // unlisted types stay unchanged. The two maps aren't symmetric: GSM_ONLY and GSM_UMTS
            // enable to LTE_GSM_WCDMA, which disables to WCDMA_PREF; LTE_ONLY disables to GLOBAL,
            // which enables to LTE_CDMA_EVDO_GSM_WCDMA.
            int newType, currentType = mTelephonyManager.getPreferredNetworkType(subId);
            // Only the exact string "1" enables; any other value, including null or "true", takes
            // the disable branch.
            if ("1".equals(value)) {
                logd("LTE service enabled");
                switch (currentType) {
                    case TelephonyManager.NETWORK_MODE_WCDMA_PREF:
                    case TelephonyManager.NETWORK_MODE_GSM_ONLY:
                    case TelephonyManager.NETWORK_MODE_GSM_UMTS:
                        newType = TelephonyManager.NETWORK_MODE_LTE_GSM_WCDMA;
                        break;
                    case TelephonyManager.NETWORK_MODE_WCDMA_ONLY:
                        newType = TelephonyManager.NETWORK_MODE_LTE_WCDMA;
                        break;
                    case TelephonyManager.NETWORK_MODE_CDMA_EVDO:
                    case TelephonyManager.NETWORK_MODE_CDMA_NO_EVDO:
                    case TelephonyManager.NETWORK_MODE_EVDO_NO_CDMA:
                        newType = TelephonyManager.NETWORK_MODE_LTE_CDMA_EVDO;
                        break;
                    case TelephonyManager.NETWORK_MODE_GLOBAL:
                        newType = TelephonyManager.NETWORK_MODE_LTE_CDMA_EVDO_GSM_WCDMA;
                        break;
                    default:
                        newType = currentType; // no change
                        break;
                }
            } else {
                logd("LTE service disabled");
                switch (currentType) {
                    case TelephonyManager.NETWORK_MODE_LTE_CDMA_EVDO:
                        newType = TelephonyManager.NETWORK_MODE_CDMA_EVDO;
                        break;
                    case TelephonyManager.NETWORK_MODE_LTE_GSM_WCDMA:
                        newType = TelephonyManager.NETWORK_MODE_WCDMA_PREF;
                        break;
                    case TelephonyManager.NETWORK_MODE_LTE_CDMA_EVDO_GSM_WCDMA:
                    case TelephonyManager.NETWORK_MODE_LTE_ONLY:
                        newType = TelephonyManager.NETWORK_MODE_GLOBAL;
                        break;
                    case TelephonyManager.NETWORK_MODE_LTE_WCDMA:
                        newType = TelephonyManager.NETWORK_MODE_WCDMA_ONLY;
                        break;
                    default:
                        newType = currentType; // no change
                        break;
                }
            }
            if (DBG && newType != currentType) logd("preferred network type: " + currentType +
                    " -> " + newType);
            // The setter runs only when the mapping changes the type, so types outside both
            // switches cause no write.
            if (newType != currentType) {
                mTelephonyManager.setPreferredNetworkType(subId, newType);
            }
            return true;
        } else if ("./LTE/Service/Forced".equals(path)) {
            logd("LTE service forced: " + value);
            if ("1".equals(value)) {
                logd("LTE service forced");
                // The key carries the given subscription id, e.g. "lte_service_forced1" for id
                // 1. Any value other than "1" stores 0.
                Settings.Global.putInt(sContext.getContentResolver(),
                        "lte_service_forced" + subId, 1);
            } else {
                logd("LTE service not forced");
                Settings.Global.putInt(sContext.getContentResolver(),
                        "lte_service_forced" + subId, 0);
            }
            return true;
       } else if (sNodeToNVItemMap.containsKey(path)) {
            // Unboxing is safe because containsKey has just confirmed the key is present and every
            // value is non-null.
            int itemID = sNodeToNVItemMap.get(path);
            logd("setRadioNode(\"" + path + "\", \"" + value + "\"); [item " + itemID + "]");
            String oldValue = mOemAccessManager.nvReadItem(itemID);
            // TextUtils.equals treats two nulls as equal, so a null value matching a null read
            // also skips the write.
            if (TextUtils.equals(value, oldValue)) {
                // no change, write not necessary
                return true;
            } else {
                // actually write
                boolean success = mOemAccessManager.nvWriteItem(itemID, value);

                // TODO: remove verification step
                String newValue = mOemAccessManager.nvReadItem(itemID);
                logd("getRadioNode(\"" + path + "\") -> \"" + newValue +
                        "\" [item " + itemID + "]");
                // A read-back mismatch is only logged; the returned flag is the result of
                // nvWriteItem alone.
                if (!TextUtils.equals(value, newValue)) {
                    loge("XXXX setRadioNode() verify failed for path " + path);
                }
                return success;
            }
        } else if (sTimerNodeToNVItemMap.containsKey(path)) {
            int elementId = sTimerNodeToNVItemMap.get(path);
            boolean result = false;
            int time_value = 0;
            try
            {
                // Any value that is not a decimal int, including null or an empty string, fails
                // here and the method returns false without writing.
                time_value = Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                loge("invalid Timer value : "+value);
                return false;
            }
            // These two timers store seconds inside a larger NV structure, so the existing
            // structure is read first and only one field is replaced.
            if ("./ManagedObjects/ConnMO/ext/Settings/t_mpsr".equals(path)
                    || "./ManagedObjects/ConnMO/ext/Settings/tbsr_cdma".equals(path)) {
                /* Need to convert from minutes to seconds */
                OemRdeNvInfo.NvValue nv = OemRadioAccessManager.getInstance(mContext).getCdmaTimerNv(elementId);
                if (nv != null && nv.dataObj != null) {
                    OemRilUtils.nv_generic_data_type nvData = (OemRilUtils.nv_generic_data_type)nv.dataObj;
                    // wrap shares nvData.data, so putInt changes that array in place and array()
                    // returns the same array.
                    ByteBuffer buf = ByteBuffer.wrap(nvData.data).order(ByteOrder.LITTLE_ENDIAN);
                    // The node value is in minutes; for example "5" stores 300 as a little-endian
                    // int at byte offset 8.
                    buf.putInt(8, time_value*60); // buf offset of 8
                    nvData.data = buf.array();

                    // If the timer NV cannot be read, result stays false and nothing is written.
                    result = OemRadioAccessManager.getInstance(mContext).setCdmaScanTimer(elementId, nvData);
                }
            } else {
                // The 1xRTT timer value is passed as parsed, without the minutes-to-seconds
                // conversion.
                result = OemRadioAccessManager.getInstance(mContext).set1xRttTimer(elementId, time_value);
            }
            return result;
        } else {
            loge("setRadioNode(String) failed for unknown path: " + path);
            return false;
        }
    }

    @Override
    public boolean setRadioNode(String path, byte[] value) {
        if ("./CDMA/PRL/PrefRoamList".equals(path)) {
            // The PRL bytes are passed straight through, and the write result is returned.
            return mOemAccessManager.nvWriteCdmaPrl(value);
        } else if ("./CDMA/NAM/CdmaNam".equals(path)) {
            // cdmaNamToMinString writes the ACCOLC field to item 4 while decoding, so that item is
            // written before the MIN write and even if the MIN write then fails.
            String minString = cdmaNamToMinString(value);
            if (minString != null) {
                return mOemAccessManager.nvWriteItem(NV_MIN1_I, minString);
            } else {
                loge("Failed to decode CDMA NAM");
                return false;
            }
        } else if ("./CDMA/NAM/MobDirNum".equals(path)) {
            String mdnString = mdnNamToMdnString(value);
            if (mdnString != null) {
                // Item 3 is the same item mapped to "Private/CDMA/MDN", so this path and the
                // string path store the MDN in one place.
                return mOemAccessManager.nvWriteItem(3, mdnString);
            } else {
                loge("Failed to decode MDN NAM");
                return false;
            }
        } else {
            loge("setRadioNode(byte[]) failed for unknown path: " + path);
            return false;
        }
    }

    // Invoked when fetching node values
    @Override
    public String getRadioNode(String path, int subId) {
        if ("./SIM/UICCID".equals(path)) {
            // The ICCID comes from the default TelephonyManager; subId is not used for this path.
            String iccid = mTelephonyManager.getSimSerialNumber();
            logd("getRadioNode: ./SIM/UICCID -> " + iccid);
            return iccid;
        } else if ("./LTE/Service/Enabled".equals(path)) {
            int networkType = mTelephonyManager.getPreferredNetworkType(subId);
            // These five LTE types are exactly those the disable switch in setRadioNode handles;
            // they report "1".
            switch (networkType) {
                case TelephonyManager.NETWORK_MODE_LTE_CDMA_EVDO:
                case TelephonyManager.NETWORK_MODE_LTE_GSM_WCDMA:
                case TelephonyManager.NETWORK_MODE_LTE_CDMA_EVDO_GSM_WCDMA:
                case TelephonyManager.NETWORK_MODE_LTE_ONLY:
                case TelephonyManager.NETWORK_MODE_LTE_WCDMA:
                    logd("getRadioNode: LTE service enabled");
                    return "1";
                default:
                    logd("getRadioNode: LTE service disabled");
                    return "0";
            }
        } else if ("./LTE/Service/Forced".equals(path)) {
            int networkType = mTelephonyManager.getPreferredNetworkType(subId);
            // Reports "1" only for NETWORK_MODE_LTE_ONLY; every other preferred type reads as "0".
            if (networkType == TelephonyManager.NETWORK_MODE_LTE_ONLY) {
                logd("getRadioNode: LTE service forced");
                return "1";
            } else {
                logd("getRadioNode: LTE service not forced");
                return "0";
            }
       } else if (sNodeToNVItemMap.containsKey(path)) {
            int itemID = sNodeToNVItemMap.get(path);
            // The string from nvReadItem is returned unchanged, null included.
            String result = mOemAccessManager.nvReadItem(itemID);
            logd("getRadioNode(\"" + path + "\") -> \"" + result + "\" [item " + itemID + "]");
            return result;
       } else if ("./ManagedObjects/DCMO/LTE_Band/2/Enabled".equals(path)) {
           // Any exception while reading the band configuration, such as a failed cast of the NV
           // data, becomes the text "Value Unknown" instead of "0".
           boolean lSuccess = true;
           boolean lLteBand2 = false;
            try {
                lLteBand2 = getLteBandEnable(OemRdeNvInfo.LTE_BAND_2_FLAG);
                logd ("LTE_Band_2_ENABLED value: " + String.valueOf(lLteBand2));
            } catch (Exception e) {
                lSuccess = false;
                loge ("Exception: Get on LTE Band 2 Enabled failed!!!");
            }
            if (lSuccess) {
                if(lLteBand2) {
                    return "1";
                } else {
                    return "0";
                }
            } else {
                return "Value Unknown";
            }
       } else if (sTimerNodeToNVItemMap.containsKey(path)) {
            int elementId = sTimerNodeToNVItemMap.get(path);
            // Stays -1 when the timer NV cannot be read, so the caller receives "-1".
            int secs_time = -1;
            OemRdeNvInfo.NvValue nv = OemRadioAccessManager.getInstance(mContext).getCdmaTimerNv(elementId);
            if (nv != null && nv.dataObj != null) {
                if ("./ManagedObjects/ConnMO/ext/Settings/t_mpsr".equals(path)
                        || "./ManagedObjects/ConnMO/ext/Settings/tbsr_cdma".equals(path)) {
                    /* Need to convert from seconds to minutes */
                    OemRilUtils.nv_generic_data_type nvData = (OemRilUtils.nv_generic_data_type)nv.dataObj;
                    ByteBuffer buf = ByteBuffer.wrap(nvData.data).order(ByteOrder.LITTLE_ENDIAN);
                    secs_time = buf.getInt(8); // buf offset of 8
                    // Only positive values are converted, using integer division: 300 seconds
                    // gives "5", and 90 seconds gives "1".
                    if (secs_time > 0) secs_time = secs_time / 60;
                } else {
                    // The 1xRTT timer is read as a plain integer with no unit conversion, matching
                    // set1xRttTimer on the write side.
                    secs_time = OemRilUtils.nv_generic_data_type.toInteger((OemRilUtils.nv_generic_data_type)nv.dataObj);
                }
            }
            return Integer.toString(secs_time);
        } else {
            // CA status
            CaBandPair ca = mCAGetNodes.get(path);
            if (ca != null) {
                // Only the primary band's CA configuration is checked; for B2_B4 that is bit 3 of
                // band 2's mask. Band 4's reverse bit is not read.
                boolean enable = getCAEnable(ca.band1, ca.band2);
                if (enable) {
                    return "1";
                } else {
                    return "0";
                }
            } else {
                loge("getRadioNode() failed for unknown path " + path);
                return null;
            }
        }
    }

    private boolean getLteBandEnable(long bandFlag) {
        // Returns true when any bit of bandFlag is set in the LTE band configuration; an
        // unreadable NV gives false, while null dataObj throws NullPointerException.
        OemRdeNvInfo.NvValue nv = OemRadioAccessManager.getInstance(mContext).getBandClassSupport();
        if (nv != null) {
            OemRilUtils.nv_lte_bc_config_data_type data = (OemRilUtils.nv_lte_bc_config_data_type)(nv.dataObj);
            return (data.lte_bc_config & bandFlag) != 0;
        }
        return false;
    }

    @Override
    public byte[] getRadioNodeBytes(String path) {
        if ("./CDMA/NAM/CdmaNam".equals(path)) {
            // Encodes the current MIN together with the ACCOLC stored in item 4, the reverse of
            // the NAM write path.
            return minStringToCdmaNam(mOemAccessManager.nvReadItem(NV_MIN1_I),
                    mOemAccessManager.nvReadItem(4));
        } else if ("./CDMA/NAM/MobDirNum".equals(path)) {
            return mdnStringToMdnNam(mOemAccessManager.nvReadItem(3));
        } else {
            loge("getRadioNodeBytes() failed for unknown path " + path);
            return null;
        }
    }

    // Executing nodes by straight calls on device
    @Override
    public int execNode(String path, int subId) {

        CaBandPair ca = mCAExecNodes.get(path);
        if (ca != null) {
            boolean enable = false;
            // A CA path selects enable when it ends in "Operations/Enable" and disable otherwise.
            if (path.endsWith(ENABLE_STR))
                enable = true;
            // Return codes are 0 on success, 1 on failure and 403 when enabling a pair whose bands
            // are not both enabled.
            return setCAStatus(ca.band1, ca.band2, enable);
        } else if (path.equals("./ManagedObjects/DCMO/LTE_Band/2/Operations/Enable")) {
            try {
                // Both band-2 operations report 1 for a false result or any exception, so callers
                // cannot tell the two apart.
                if (!setLteBandEnable(OemRdeNvInfo.LTE_BAND_2_FLAG, "1")) {
                    logd("Unable to exec on " + path);
                    return 1;
                }
                return 0;
            } catch (Exception e) {
                loge("Exception while executing: " + e);
                return 1;
            }
        }  else if (path.equals("./ManagedObjects/DCMO/LTE_Band/2/Operations/Disable")) {
            try {
                if (!setLteBandEnable(OemRdeNvInfo.LTE_BAND_2_FLAG, "0")) {
                    logd("Unable to exec on " + path);
                    return 1;
                }
                return 0;
            } catch (Exception e) {
               loge("Exception while executing: " + e);
               return 1;
            }
       } else {
            // Unknown paths return the same failure code 1 as a failed operation.
            return 1;
       }
    }

    /**
     * @param  bandFlag   bit mask to set/clear.
     * @param  enabled    1 = set bit, 0 = clear bit.
     */
    private boolean setLteBandEnable(long bandFlag, String enabled) {
        // Reads the whole band mask, changes one flag and writes the whole mask back, so other
        // bands keep their state.
        OemRdeNvInfo.NvValue nv = OemRadioAccessManager.getInstance(mContext).getBandClassSupport();
        if (nv == null) return false;
        OemRilUtils.nv_lte_bc_config_data_type data = (OemRilUtils.nv_lte_bc_config_data_type) (nv.dataObj);
        if (data == null) {
            logd("the nv dataobj is null");
            return false;
        }
        long band = data.lte_bc_config;
        if ("1".equals(enabled)) {
            // Band 2's flag is OR-ed in here to enable and masked out with its complement to
            // disable; any enabled string other than "1" or "0" is rejected before a write.
            band |= bandFlag;
        } else if ("0".equals(enabled)) {
            band &= ~bandFlag;
        } else {
            return false;
        }
        return OemRadioAccessManager.getInstance(mContext).setBandClassSupport(band);
    }

    /**
     * Enabling writes both directions of the pair, the secondary bit into the primary's CA mask
     * and the reverse; disabling skips the band check.
     */
    private int setCAStatus (int band1, int band2, boolean enable) {
        // add check here to only enable if the bands are supported
        if (enable) {
            // Each band maps to its own bit, for example band 13 becomes 1L << 12 = 0x1000 and
            // band 4 becomes 0x8.
            if (getLteBandEnable(1L << (band1 - 1)) && getLteBandEnable(1L << (band2 - 1))) {
                // supported band so proceed
            }  else {
                return 403;
            }
        }
        // else disable, don't check
        if (setCAEnable(band1, band2, enable) != 0)
            return 1;
        // For a same-band pair such as B2_B2 one write covers both directions. If the second write
        // fails, the first has already been stored.
        if (band1 != band2) {
        if (setCAEnable(band2, band1, enable) != 0)
            return 1;
        }
        return 0;
    }

    private int setCAEnable (int priBand, int secBand, boolean enable) {

        // Returns 0 after a successful write and 1 if the NV cannot be read, its data is null or
        // the write fails.
        OemRdeNvInfo.NvValue nv = OemRadioAccessManager.getInstance(mContext).getCarrierAggregationSupport(priBand);
        if (nv != null) {
            OemRilUtils.nv_lte_carrier_aggregation_data_type data = (OemRilUtils.nv_lte_carrier_aggregation_data_type) (nv.dataObj);
            if (data == null) {
                logd("the nv dataobj is null");
                return 1;
            }
            long caband = data.lte_ca_config;
            logd("setCAEnable() " + priBand + " old CA=" + Long.toBinaryString(caband));
            // For example, secBand 4 gives mask 0x8, so enabling B2_B4 sets bit 3 in band 2's CA
            // configuration.
            long bandMask = (1L << (secBand-1));
            if (enable) {
                caband |= bandMask;
            } else if ((caband & bandMask) != 0 ) {
                // XOR clears the bit only because the check above confirmed it was set; an already
                // clear bit is left alone and the mask is still written back.
                caband ^= bandMask;
            }
            logd("new CA=" + Long.toBinaryString(caband));
            if (OemRadioAccessManager.getInstance(mContext).setCarrierAggregationSupport(priBand, caband)) {
                return 0;
            } else {
                logd("setCarrierAggregationSupport("+priBand+","+caband+") fails");
                return 1;
            }
        } else
            logd("nv is null");
        return 1;
    }

    private boolean getCAEnable(int priBand, int secBand) {
        // Reads the CA mask stored for priBand and tests bit secBand-1; a missing NV or null data
        // counts as disabled.
        OemRdeNvInfo.NvValue nv = OemRadioAccessManager.getInstance(mContext).getCarrierAggregationSupport(priBand);
        if (nv != null) {
            OemRilUtils.nv_lte_carrier_aggregation_data_type data = (OemRilUtils.nv_lte_carrier_aggregation_data_type) (nv.dataObj);
            if (data == null) {
                logd("the nv dataobj is null");
                return false;
            }
            long caband = data.lte_ca_config;
            logd("getCAEnable() Band" + priBand + " CA=" + Long.toBinaryString(caband));
            long bandMask = (1L << (secBand-1));
            return (caband & bandMask) != 0;
        } else
            logd("nv is null");
        return false;
    }

    @Override
    public boolean radioConfigReset(int resetType) {
        // Delegates the reset type straight to OemAccessManager and returns its result.
        return mOemAccessManager.nvResetConfig(resetType);
    }

    @Override
    public boolean verifyMsl(String value) {
        // MSL verification is delegated to the CDMA SPC check.
        return mOemAccessManager.verifyCdmaSpc(value);
    }

    /**
     * Converts the byte-packed (BCD) value to a string representation of the MDN.
     * The low nibble of the first byte holds the number of digits; the digits follow
     * in 4-bit nibbles. Nibble values above 9 are invalid.
     * @param  mdnNam packed byte array BCD representation of the MDN
     * @return string representation of the MDN
     */
    private static String mdnNamToMdnString(byte[] mdnNam) {
        int len = mdnNam.length;
        if (len < 1) {
            return null;
        }
        // bit 0 -> bit 3 are least significant nibble
        // this is for supporting variable digit lengths
        int numDigits = mdnNam[0] & 0x0F;
        // Each digit pair takes one byte after the first, for example 4 digits need at least (4
        // >>> 1) + 1 = 3 bytes.
        if (len < (numDigits >>> 1) + 1) {
            return null;  // data is too short
        }
        StringBuilder sb = new StringBuilder(numDigits); // estimate at numDigits
        for (int i=0; i < numDigits; i++) {
            int digit;
            // Even digit i uses the high nibble of byte i/2 and odd digit i uses the low nibble of
            // byte i/2+1; for example bytes 0x14 0x32 0x04 decode to count 4 and digits "1234".
            if ((i & 0x01) != 0) {
                // bit 0 is least significant nibble, bit 3 is most significant
                digit = mdnNam[(i >>> 1) + 1] & 0x0F;
            } else {
                digit = (mdnNam[i >>> 1] >>> 4) & 0x0F;
            }
            if (digit < 0 || digit > 9) {
                loge("invalid MDN digit " + digit);
                return null;
            }
            sb.append((char)(digit + '0'));
        }
        return sb.toString();
    }

    /**
     * Returns a byte-packed (BCD) representation of the MDN.
     *
     */
    private static byte[] mdnStringToMdnNam(String mdnStr) {
        byte[] mdnNam;

        // A null string throws here; an empty string encodes to the single byte 0x00, which
        // decodes back to "".
        int numDigits = mdnStr.length();
        // The digit count has to fit in the low nibble of the first byte, so the maximum is 15.
        if ( numDigits > 15) {
            loge("too many digits: " + numDigits);
            return null;
        }
        int i;
        // 0 - n mdn_num_digits
        // 0xnn - 0xnn mdn digits
        mdnNam = new byte[(numDigits >>> 1) + 1];
        // first nibble is just telling total number of digits
        int nn = numDigits;
        // For "1234", nn starts as 4 and becomes 0x14 and then 0x32, giving 0x14 0x32 0x04. Each
        // odd digit flushes the finished byte and starts the next one in its low nibble.
        for (i=0; i < numDigits; i++) {
            int digit = mdnStr.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                 loge("invalid MDN digit " + mdnStr.charAt(i));
                 return null;  // invalid MDN digit
            }
            if ((i & 0x01) != 0) {
                // bit 0 is least significant nibble, bit 3 is most significant
               mdnNam[i >>> 1] = (byte)nn;
               nn = digit;  // start next octet
            } else {
               // put digit into the high nibble
               nn |= ( digit << 4 );
            }
        }
        // Flushes the last partial byte, which for an even count holds only the final digit in its
        // low nibble.
        mdnNam[numDigits >>> 1] = (byte)nn;

        return mdnNam;
    }

    private static void logd(String s) {
        if (DBG)
            Log.d(TAG, s);
    }

    /**
     * Errors are logged even when DBG is false.
     */
    private static void loge(String s) {
        Log.e(TAG, s);
    }

    /**
     * The two tables are inverses: a stored value v appears as the character minDigitTable[v], and
     * minValueTable takes that character's digit back to v.
     */
    private final static char[] minDigitTable = new char[] {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'  // MAP 0-9 -> 1-9,0
    };

    private final static int[] minValueTable = new int[] {
            9, 0, 1, 2, 3, 4, 5, 6, 7, 8  // MAP 0-9 -> 9,0-8
    };

    /**
     * Expects a value from 0 to 999; for example 123 gives "234" and 0 gives "111". A value above
     * 999 indexes past the table and throws.
     */
    private static String minValueToString(int minNumeric) {
        int d1 = minNumeric / 100;
        minNumeric -= (d1 * 100);
        int d2 = minNumeric / 10;
        minNumeric -= (d2 * 10);
        char[] minString = new char[] {
            minDigitTable[d1],
            minDigitTable[d2],
            minDigitTable[minNumeric]};
        return new String(minString);
    }

    private static int minStringToValue(String minString) {
        // Reads the first three characters, which must be the digits '0' to '9'; "234" gives back
        // 123.
        int d1 = minValueTable[minString.charAt(0) - '0'];
        int d2 = minValueTable[minString.charAt(1) - '0'];
        int d3 = minValueTable[minString.charAt(2) - '0'];
        return (d1 * 100) + (d2 * 10) + d3;
    }

    private String cdmaNamToMinString(byte[] cdmaNam) {
        // Fewer than 13 bytes yields null, which the caller reports as a failure.
        if (cdmaNam.length < 13) {
            loge("invalid NAM length: " + cdmaNam.length);
            return null;
        }
        // Each 10-bit field spans two or three bytes. For example, area code 123 is stored as 0x60
        // in the top three bits of byte 2 and 0x0F in the low seven bits of byte 3.
        int areaCode = ((cdmaNam[2] & 0xe0) >>> 5) |
                       ((cdmaNam[3] & 0x7f) << 3);
        // This field takes bit 7 of byte 3, all of byte 4 and bit 0 of byte 5; together they form
        // a 10-bit value.
        int imsiMS10 = ((cdmaNam[3] & 0x80) >>> 7) |
                       ((cdmaNam[4] & 0xff) << 1) |
                       ((cdmaNam[5] & 0x01) << 9);
        // mask is "(M >>> 1) & 0x0F" in software terms
        int imsiMS1DM = (cdmaNam[5] & 0x1e) >>> 1;
        if (imsiMS1DM == 10) {
            imsiMS1DM = 0;  // MIN digit 0 is encoded as 10
        }
        int imsiMS1Wap = ((cdmaNam[5] & 0xe0) >>> 5) |
                         ((cdmaNam[6] & 0x7f) << 3);
        int accolc =  ((cdmaNam[6] & 0x80) >>> 7) |
                      ((cdmaNam[7] & 0x07) << 1);
        // The ACCOLC field is stored as a side effect of decoding, and the write result is
        // ignored.
        mOemAccessManager.nvWriteItem(4, Integer.toString(accolc));
        // The order of the output string matches the substrings that minStringToCdmaNam reads:
        // three area-code characters, three characters, one digit, then three characters.
        return minValueToString(areaCode) + minValueToString(imsiMS1Wap) +
                Integer.toString(imsiMS1DM) + minValueToString(imsiMS10);
    }

    /**
     * Sprint default NAM values, used as a template for the encoded NAM.
     */
    private final static byte[] SPRINT_NAM_TEMPLATE = new byte[] {
            (byte)0x10, (byte)0xcd, (byte)0x18, (byte)0x00, (byte)0x00,
            (byte)0x00, (byte)0x00, (byte)0xf8, (byte)0x80, (byte)0x15,
            (byte)0xc8, (byte)0xff, (byte)0x3f};

    private static byte[] minStringToCdmaNam(String minStr, String accolcStr) {
        // The template is cloned so the shared static array is not modified, and an invalid MIN
        // returns this untouched copy instead of null.
        byte[] retVal = SPRINT_NAM_TEMPLATE.clone();

        if (minStr.length() != OemRilUtils.OEM_RIL_CDMA_MIN_LENGTH) {
            loge("invalid MIN length for: " + minStr);

            return retVal;  // invalid
        }
        int accolc;
        try {
            accolc = Integer.parseInt(accolcStr);
        } catch (NumberFormatException e) {
            loge("invalid ACCOLC value: " + accolcStr);
            // An ACCOLC that is not a number, including null, is encoded as 0.
            accolc = 0;
        }

        int areaCode = minStringToValue(minStr);
        int imsiMS1Wap = minStringToValue(minStr.substring(3, 6));
        // Character 6 is a plain digit rather than a table-mapped one; 0 becomes 10, which
        // cdmaNamToMinString turns back into 0.
        int imsiMS1DM = minStr.charAt(6) - '0';
        if (imsiMS1DM == 0) {
            imsiMS1DM = 10;  // MIN digit 0 is encoded as 10
        }
        int imsiMS10 = minStringToValue(minStr.substring(7, 10));
        logd ("MIN area code: " + areaCode + " imsiMS1Wap: " + imsiMS1Wap +
                " imsiMS1DM: " + imsiMS1DM + " imsiMS10: " + imsiMS10 + " accolc: " + accolc);

        // The fields are OR-ed onto the template, so each field's bit positions must start clear
        // there for cdmaNamToMinString to read back the same values.
        retVal[2] |= ((areaCode << 5) & 0xe0);
        retVal[3] |= ((areaCode >>> 3) & 0x7f);
        retVal[3] |= ((imsiMS10 << 7) & 0x80);
        retVal[4] |= ((imsiMS10 >>> 1) & 0xff);
        retVal[5] |= ((imsiMS10 >>> 9) & 0x01);
        retVal[5] |= ((imsiMS1DM << 1) & 0x1e);
        retVal[5] |= ((imsiMS1Wap << 5) & 0xe0);
        retVal[6] |= ((imsiMS1Wap >>> 3) & 0x7f);
        retVal[6] |= ((accolc << 7) & 0x80);
        retVal[7] |= ((accolc >>> 1) & 0x07);
        return retVal;
    }

} // eof class RadioConfigCommands
