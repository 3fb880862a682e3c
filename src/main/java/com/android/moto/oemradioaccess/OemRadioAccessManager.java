/*
 * Reads and writes modem NV settings through OEM RIL raw requests, using one instance per process.
 * Generic items have their own get and set request ids and go through the shared OemGenericNvInfo.
 * RDE items are addressed by element id and record number in an NvValue and go through the shared
 * OemRdeNvInfo. A read builds a request, allocates a response array, calls
 * mTelephony.invokeOemRilRequestRaw and decodes only when that call returns a non-negative value.
 * Otherwise the read gives null. Every write ends in getWritingNvRespResult, which succeeds only
 * if the call returns non-negative and the response header reports OEM_RIL_CDMA_SUCCESS.
 */
package com.android.moto.oemradioaccess;

import android.content.Context;
import android.util.Log;

import com.android.moto.oemradioaccess.OemRdeNvInfo.NvValue;
import com.android.moto.oemradioaccess.OemRilUtils.nv_bc_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_call_processing_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_cdma_spc_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_ddtm_dflt_pref_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_evdo_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_generic_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_lte_active_ehrpd_apns_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_lte_bc_config_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_lte_bsr_timer_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_lte_carrier_aggregation_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_lte_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_mip_gen_profile_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_mip_ss_profile_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_mobile_p_rev_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_nam_accolc_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_nam_mdn_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_nam_min1_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_nam_min2_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_nam_prlversion_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.nv_roaming_list_data_type;
import com.android.moto.oemradioaccess.OemRilUtils.rde_pref_voice_so_type;

public class OemRadioAccessManager {
    /**
     * Log tag and debug switch; DBG gates the failure and result messages in this class.
     */
    private static String TAG = OemRadioAccessManager.class.getSimpleName();
    private static boolean DBG = OemRilUtils.DBG;

    /**
     * Created lazily and guarded by the class lock in getInstance.
     */
    private static OemRadioAccessManager sInstance = null;
    /**
     * Request builders and decoders shared by all calls; each call still gets its own request and
     * response arrays, so no buffer is reused between calls.
     */
    private static OemRdeNvInfo sRdeNvInfo = new OemRdeNvInfo();
    private static OemGenericNvInfo sGenericNvInfo = new OemGenericNvInfo();

    /**
     * Channel through which every request in this class is sent; it is created once, together with
     * the manager.
     */
    private OemRilModem mTelephony;

    private OemRadioAccessManager(Context context) {
        mTelephony = new OemRilModem();
    }

    /**
     * The first call creates the manager; later calls return that same instance.
     */
    public static OemRadioAccessManager getInstance(Context context) {
        synchronized (OemRadioAccessManager.class) {
            if (sInstance == null) {
                sInstance = new OemRadioAccessManager(context);
            }
            return sInstance;
        }
    }

    //BC nv
    public nv_bc_data_type getBC10() {
        byte[] req = sGenericNvInfo.getReadingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_BC10);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        // Gives null when the call fails or when decodeReadingNvResult rejects the header. The
        // cast holds because a GET_BC10 response id decodes to nv_bc_data_type.
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return (nv_bc_data_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        return null;
    }

    public boolean setBC10(int status, String spcCode) {
        // status is the only payload; the SPC code travels in the request header that
        // getWritingNvReqData builds.
        nv_data_type nvData = new nv_bc_data_type(status);

        // Writes use a different request id from the matching read (GET_BC10 here). The two must
        // stay paired.
        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_BC10, nvData, spcCode);
        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();

        return getWritingNvRespResult(req, resp);
    }

    /**
     * Same flow as getBC10; GET_BC14 also decodes to nv_bc_data_type, so the cast matches.
     */
    public nv_bc_data_type getBC14() {
        byte[] req = sGenericNvInfo.getReadingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_BC14);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return (nv_bc_data_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        return null;
    }

    public boolean setBC14(int status, String spcCode) {
        nv_data_type nvData = new nv_bc_data_type(status);

        // Paired with GET_BC14, just as the BC10 write is paired with GET_BC10.
        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_BC14, nvData, spcCode);
        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();

        return getWritingNvRespResult(req, resp);
    }

    //PRL nv
    public nv_nam_prlversion_data_type getNamPrlVersion() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_CDMA_PRL_VERSION);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return (nv_nam_prlversion_data_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        return null;
    }

    //Write PRL
    public boolean setPrl(byte[] roamingListData) {
        // A null list returns false at once, without contacting the modem.
        if (roamingListData == null) {
            return false;
        }
        nv_data_type nvPrl = new nv_roaming_list_data_type(roamingListData);
        // The two-argument form, so the header carries OemRilUtils.DEFAULT_SPC_CODE.
        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_PRL, nvPrl);

        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();
        return getWritingNvRespResult(req, resp);
    }

    //Factory reset
    public boolean factoryReset(byte resetType) {
        // The single reset-type byte is the whole payload, and the default SPC code goes in the
        // header.
        nv_generic_data_type nvReset = new nv_generic_data_type(resetType);

        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_FACTORY_RESET, nvReset);
        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();
        return getWritingNvRespResult(req, resp);
    }

    //Override default SPC code
    public boolean verifyCdmaSpc(byte[] value) {
        nv_cdma_spc_data_type nvSpc = new nv_cdma_spc_data_type(value);

        // The same bytes serve as the payload and as the header's SPC code. new String(value)
        // converts them with the platform default charset, so both fields carry the same value.
        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_CHECK_SUBSIDY_LOCK_PASSWD, nvSpc,
                new String(value));
        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();
        return getWritingNvRespResult(req, resp);
    }

    public nv_lte_data_type getLteData() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_LTE_GET_LTE_DATA);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return (nv_lte_data_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        // Logged only when the call itself fails; a decode failure returns null with just the
        // decoder's own warning.
        if (DBG) Log.e(TAG, "Failed to get LTE Data");
        return null;
    }

    public boolean setLteBsrTimer(int timerValue, String spcCode) {
        // The payload type is the one that a GET_BSR_TIMER response decodes into in
        // getLteBsrTimer.
        nv_lte_bsr_timer_type nvData = new nv_lte_bsr_timer_type(timerValue);

        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_LTE_SET_BSR_TIMER, nvData, spcCode);
        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();

        return getWritingNvRespResult(req, resp);
    }

    public nv_lte_bsr_timer_type getLteBsrTimer() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_LTE_GET_BSR_TIMER);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return (nv_lte_bsr_timer_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        if (DBG) Log.e(TAG, "Failed to get LTE Bsr Timer");
        return null;
    }

    /**
     * Writes through SET_DDTM_DEFAULT_PREFERENCE with the caller's SPC code;
     * getDDTMDefaultPreference reads back into the same nv_ddtm_dflt_pref_type.
     */
    public boolean setDDTMDefaultPreference(int setting, String spcCode) {
        nv_ddtm_dflt_pref_type nvData = new nv_ddtm_dflt_pref_type(setting);

        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_DDTM_DEFAULT_PREFERENCE, nvData, spcCode);
        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();

        return getWritingNvRespResult(req, resp);
    }

    public nv_ddtm_dflt_pref_type getDDTMDefaultPreference() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_DDTM_DEFAULT_PREFERENCE);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return (nv_ddtm_dflt_pref_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        if (DBG) Log.e(TAG, "Failed to get DDTM Default preference");
        return null;
    }

    /**
     * Writes through SET_MOB_P_REV; getMobilePRev reads GET_MOB_P_REV into the same
     * nv_mobile_p_rev_type.
     */
    public boolean setMobilePRev(int mobPRev, String spcCode) {
        nv_mobile_p_rev_type nvData = new nv_mobile_p_rev_type(mobPRev);

        byte[] req = sGenericNvInfo.getWritingNvReqData(
                OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_MOB_P_REV, nvData, spcCode);
        byte[] resp = sGenericNvInfo.allocateWritingNvRespBuffer();

        return getWritingNvRespResult(req, resp);
    }

    public nv_mobile_p_rev_type getMobilePRev() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_MOB_P_REV);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return (nv_mobile_p_rev_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        if (DBG) Log.e(TAG, "Failed to get Mobile P Rev");
        return null;
    }

    public nv_call_processing_type getCallProcessingData() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_CALL_PROCESSING_DATA);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            // The cast holds because decodeReadingNvResult maps
            // FIELD_TEST_GET_CALL_PROCESSING_DATA to nv_call_processing_type.
            return (nv_call_processing_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        if (DBG) Log.e(TAG, "Failed to get Call Processing data");
        return null;
    }

    public nv_evdo_data_type getEvdoData() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_EVDO_DATA);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            // FIELD_TEST_GET_EVDO_DATA decodes to nv_evdo_data_type, matching this cast.
            return (nv_evdo_data_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        if (DBG) Log.e(TAG, "Failed to get EVDO data");
        return null;
    }

    public nv_lte_active_ehrpd_apns_data_type getLteActiveEhrpdApns() {
        byte[] req = sGenericNvInfo
                .getReadingNvReqData(OemRilUtils.OEM_RIL_REQUEST_LTE_GET_ACTIVE_EHRPD_APN);
        byte[] resp = sGenericNvInfo.allocateReadingNvRespBuffer();
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            // LTE_GET_ACTIVE_EHRPD_APN decodes to nv_lte_active_ehrpd_apns_data_type, matching
            // this cast.
            return (nv_lte_active_ehrpd_apns_data_type) sGenericNvInfo.decodeReadingNvResult(resp);
        }
        if (DBG) Log.e(TAG, "Failed to get LTE Active EHRPD APNs");
        return null;
    }

    /**
     * The caller supplies the RDE element id directly, and record 0 is read.
     */
    public NvValue getCdmaTimerNv(int elementId) {
        return getRdeNvValue(elementId);
    }

    /**
     * Writes the caller's prebuilt payload to record 0 of elementId.
     */
    public boolean setCdmaScanTimer(int elementId, nv_data_type nv) {
        return setRdeNvValue(elementId, nv);
    }

    /**
     * An int argument resolves to the Integer overload by boxing, since no int overload exists,
     * and is wrapped in nv_generic_data_type.
     */
    public boolean set1xRttTimer(int elementId, int timer) {
        return setRdeNvValue(elementId, timer);
    }

    /**
     * MDN, MIN1, MIN2 and ACCOLC are read at record 0 and written at record 0 with typed payloads
     * that the caller builds.
     */
    public NvValue getNamMdn() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_DIR_NUMBER_I);
    }

    public boolean setNamMdn(nv_nam_mdn_data_type mdn) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_DIR_NUMBER_I, mdn);
    }

    public NvValue getNamMin1() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_MIN1_I);
    }

    public boolean setNamMin1(nv_nam_min1_data_type min1) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_MIN1_I, min1);
    }

    public NvValue getNamMin2() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_MIN2_I);
    }

    public boolean setNamMin2(nv_nam_min2_data_type min2) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_MIN2_I, min2);
    }

    public NvValue getNamAccolc() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_ACCOLC_I);
    }

    public boolean setNamAccolc(nv_nam_accolc_data_type nvAccolc) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_ACCOLC_I, nvAccolc);
    }

    public NvValue getEhrpdOption() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_EHRPD_ENABLED_I);
    }

    public boolean setEhrpdOption(boolean enabled) {
        // Sent as a short 1 or 0, which selects the short overload. The boolean setters such as
        // setSo73Option instead send a byte through setRdeNvValue(int, boolean).
        short val = (enabled ? (short) 1 : (short) 0);
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_EHRPD_ENABLED_I, val);
    }

    public NvValue getSo73Option() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_CDMA_SO73_ENABLED_I);
    }

    public boolean setSo73Option(boolean enabled) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_CDMA_SO73_ENABLED_I, enabled);
    }

    /**
     * index is sent as the RDE record number, selecting one profile of
     * RDE_NV_DS_MIP_SS_USER_PROF_I.
     */
    public NvValue getMipSsProfile(int index) {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_DS_MIP_SS_USER_PROF_I, index);
    }

    /**
     * Writes the profile into the record chosen by index, unlike most setters here, which write
     * record 0.
     */
    public boolean setMipSsProfile(int index, nv_mip_ss_profile_data_type profile) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_DS_MIP_SS_USER_PROF_I, index, profile);
    }

    /**
     * index is sent as the RDE record number, selecting one profile of
     * RDE_NV_DS_MIP_GEN_USER_PROF_I.
     */
    public NvValue getMipGenProfile(int index) {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_DS_MIP_GEN_USER_PROF_I, index);
    }

    public boolean setMipGenProfile(int index, nv_mip_gen_profile_data_type profile) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_DS_MIP_GEN_USER_PROF_I, index, profile);
    }

    public NvValue getSO68Enabled() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_CDMA_SO68_ENABLED_I);
    }

    public boolean setSO68Enabled(boolean enabled) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_CDMA_SO68_ENABLED_I, enabled);
    }

    public NvValue get1xAdvancedOption() {
        return getRdeNvValue(OemRdeNvInfo.RDE_EFS_1XADVANCED_CAPABILITY_STATUS_I);
    }

    public boolean set1xAdvancedOption(boolean enabled) {
        return setRdeNvValue(OemRdeNvInfo.RDE_EFS_1XADVANCED_CAPABILITY_STATUS_I, enabled);
    }

    public NvValue getBandScanPriorityList() {
        return getRdeNvValue(OemRdeNvInfo.RDE_BAND_SCAN_PRIORITY_LIST);
    }

    public boolean setBandScanPriorityList(byte[] val) {
        // The object is created empty and then given the raw bytes through its data field, so the
        // payload is the array exactly as passed.
        nv_data_type data = new nv_generic_data_type();
        ((nv_generic_data_type) data).data = val;
        return setRdeNvValue(OemRdeNvInfo.RDE_BAND_SCAN_PRIORITY_LIST, data);
    }

    public NvValue getBandClassSupport() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_LTE_BC_CONFIG_I);
    }

    public boolean setBandClassSupport(long band) {
        // The band bitmask is wrapped in nv_lte_bc_config_data_type and written to record 0.
        nv_data_type data = new nv_lte_bc_config_data_type(band);
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_LTE_BC_CONFIG_I, data);
    }

    public NvValue getSo73Cop0Option() {
        return getRdeNvValue(OemRdeNvInfo.RDE_EFS_SO73_COP0_SUPPORTED_I);
    }

    public boolean setSo73Cop0Option(boolean enabled) {
        return setRdeNvValue(OemRdeNvInfo.RDE_EFS_SO73_COP0_SUPPORTED_I, enabled);
    }

    // Carrier aggregation elements start at 20000 for primary band 1
    public NvValue getCarrierAggregationSupport(int primaryBandId) {
        // There is no range check. primaryBandId 3 gives the band-1 element plus 2, and 0 would
        // address the element just before band 1.
        int rdeElemId =
                OemRdeNvInfo.RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I + primaryBandId - 1;
        return getRdeNvValue(rdeElemId);
    }

    public boolean setCarrierAggregationSupport(int primaryBandId, long secondaryBandBitSet) {
        int rdeElemId =
                OemRdeNvInfo.RDE_MOT_NV_ENABLE_BAND1_CARRIER_AGGREGATION_I + primaryBandId - 1;
        // secondaryBandBitSet is stored as given; the element picked by the primary band decides
        // which configuration it lands in.
        nv_data_type data = new nv_lte_carrier_aggregation_data_type(secondaryBandBitSet);
        return setRdeNvValue(rdeElemId, data);
    }

    public NvValue getLteAvailableFile() {
        return getRdeNvValue(OemRdeNvInfo.RDE_LTE_AVAILABLE_FILE_I);
    }

    public boolean clearLteAvailableFile() {
        // The cast picks the nv_data_type overload. A bare null would match the Integer, String
        // and nv_data_type overloads and fail to compile. The NvValue sent has a null dataObj.
        return setRdeNvValue(OemRdeNvInfo.RDE_LTE_AVAILABLE_FILE_I, (nv_data_type) null);
    }

    public NvValue getMaxBsrTimerStages() {
        return getRdeNvValue(OemRdeNvInfo.RDE_LTE_MAXBSR_TIMER_STAGES_I);
    }

    public boolean setMaxBsrTimerStages(int stages) {
        // Goes to the Integer overload by boxing, as in set1xRttTimer.
        return setRdeNvValue(OemRdeNvInfo.RDE_LTE_MAXBSR_TIMER_STAGES_I, stages);
    }

    public NvValue getMaxBsrTimer() {
        return getRdeNvValue(OemRdeNvInfo.RDE_LTE_TELESCOPE_MAXBSR_TIME_I);
    }

    public NvValue getNextLteScan() {
        return getRdeNvValue(OemRdeNvInfo.RDE_LTE_LONG_SCAN_I);
    }

    public boolean setNextLteScan(int timer) {
        return setRdeNvValue(OemRdeNvInfo.RDE_LTE_LONG_SCAN_I, timer);
    }

    public NvValue getLteEnabled() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_LTE_CAPABILITY_I);
    }

    public boolean setLteEnabled(boolean enabled) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_LTE_CAPABILITY_I, enabled);
    }

    public NvValue getLteForced() {
        return getRdeNvValue(OemRdeNvInfo.RDE_MOT_NV_SPRINT_LTE_FORCE_ENABLE_I);
    }

    public boolean setLteForced(boolean enabled) {
        return setRdeNvValue(OemRdeNvInfo.RDE_MOT_NV_SPRINT_LTE_FORCE_ENABLE_I, enabled);
    }

    /**
     * These identity and registration reads use record 0 and have no setter in this class.
     */
    public NvValue getNamScm() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_SCM_I);
    }

    public NvValue getMipErrorCode() {
        return getRdeNvValue(OemRdeNvInfo.RDE_MIP_ERROR_CODE_I);
    }

    public NvValue getEsn() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_ESN_I);
    }

    public NvValue getSlotCycleIndex() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_SLOT_CYCLE_INDEX_I);
    }

    public NvValue getForNIDReg() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_MOB_TERM_FOR_NID_I);
    }

    public NvValue getForSIDReg() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_MOB_TERM_FOR_SID_I);
    }

    public NvValue getHomeSIDReg() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_MOB_TERM_HOME_I);
    }

    public NvValue getPrefVoiceSo() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_PREF_VOICE_SO_I);
    }

    public boolean setPrefVoiceSo(rde_pref_voice_so_type option) {
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_PREF_VOICE_SO_I, option);
    }

    public NvValue getLockCode() {
        return getRdeNvValue(OemRdeNvInfo.RDE_NV_LOCK_CODE_I);
    }

    public boolean setLockCode(String code) {
        // The String overload wraps the code in nv_generic_data_type and writes record 0.
        return setRdeNvValue(OemRdeNvInfo.RDE_NV_LOCK_CODE_I, code);
    }

    private NvValue getRdeNvValue(int rdeElementId) {
        // Single-record elements are read at record 0.
        return getRdeNvValue(rdeElementId, 0);
    }

    private NvValue getRdeNvValue(int rdeElementId, int rdeRecordNum) {
        // NvValue is an inner class, so it is created through the shared sRdeNvInfo instance. A
        // fresh one per call keeps calls from sharing element or record fields.
        NvValue nv = sRdeNvInfo.new NvValue();
        nv.elementId = rdeElementId;
        nv.recordNum = rdeRecordNum;

        byte[] req = sRdeNvInfo.getReadingNvReqData(nv);
        byte[] resp = sRdeNvInfo.allocateReadingNvRespBuffer();
        // Decodes only on a non-negative return; whatever decodeReadingNvResult returns is passed
        // back unchanged.
        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            return sRdeNvInfo.decodeReadingNvResult(resp);
        }
        return null;
    }

    private boolean setRdeNvValue(int rdeElementId, boolean bValue) {
        // true maps to byte 1 and false to 0, so these elements get a byte payload rather than an
        // int or short.
        byte val = (bValue ? (byte) 1 : (byte) 0);
        nv_data_type data = new nv_generic_data_type(val);
        return setRdeNvValue(rdeElementId, data);
    }

    /**
     * Receives the boxed ints from the public int setters.
     */
    private boolean setRdeNvValue(int rdeElementId, Integer value) {
        nv_data_type data = new nv_generic_data_type(value);
        return setRdeNvValue(rdeElementId, data);
    }

    private boolean setRdeNvValue(int rdeElementId, short value) {
        nv_data_type data = new nv_generic_data_type(value);
        return setRdeNvValue(rdeElementId, data);
    }

    private boolean setRdeNvValue(int rdeElementId, String value) {
        nv_data_type data = new nv_generic_data_type(value);
        return setRdeNvValue(rdeElementId, data);
    }

    private boolean setRdeNvValue(int rdeElementId, nv_data_type nvData) {
        // Every setter except the two MIP profile setters comes through here, and so writes record
        // 0.
        return setRdeNvValue(rdeElementId, 0, nvData);
    }

    private boolean setRdeNvValue(int rdeElementId, int rdeRecordNum, nv_data_type nvData) {
        NvValue nv = sRdeNvInfo.new NvValue();
        nv.elementId = rdeElementId;
        nv.recordNum = rdeRecordNum;
        // dataObj carries the payload; clearLteAvailableFile sets it to null.
        nv.dataObj = nvData;

        return setRdeNvValue(nv);
    }

    private boolean setRdeNvValue(NvValue nv) {
        // RDE writes share the same success check as generic writes.
        byte[] req = sRdeNvInfo.getWritingNvReqData(nv);
        byte[] resp = sRdeNvInfo.allocateWritingNvRespBuffer();
        return getWritingNvRespResult(req, resp);
    }

    /**
     * Returns false if the call returns a negative value or if the response header's error is
     * anything but OEM_RIL_CDMA_SUCCESS. It does not compare the response id with the request id.
     */
    private boolean getWritingNvRespResult(byte[] req, byte[] resp) {
        boolean result = false;

        if (mTelephony.invokeOemRilRequestRaw(req, resp) >= 0) {
            // Only the header is read; any bytes after it in the response are ignored.
            OemRilUtils.OemHookDataHeader respHeader = OemRilUtils.readOemHookRespHeader(resp);
            if (DBG) Log.d(TAG,
                    "get Writing NV result for " + OemRilUtils.getRequestName(respHeader.reqId));

            if (respHeader.error == OemRilUtils.OemHookRespError.OEM_RIL_CDMA_SUCCESS) {
                result = true;
            }
        }

        return result;
    }
}
