/*
 * Builds request byte arrays for OEM hook NV reads and writes, and turns read responses back into
 * typed NV objects. A read request is only a header carrying the request id. A write request puts
 * the serialized payload after a header that also carries the payload length, a success status and
 * an SPC code. Callers send the request through the radio into an array from
 * allocateReadingNvRespBuffer or allocateWritingNvRespBuffer. A read response then goes to
 * decodeReadingNvResult, which picks the NV type from the request id in the response header.
 */
package com.android.moto.oemradioaccess;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OemGenericNvInfo {

    /**
     * Fixed lengths of the zero-filled arrays handed out for responses: 4096 bytes for reads and
     * 2048 for writes.
     */
    private final static int READING_RESP_BUF_SIZE = 4096;
    private final static String TAG = "OemGenericNvInfo";
    private final static int WRITING_RESP_BUF_SIZE = 2048;
    /**
     * Shared debug switch; when it is false, the request-name logging below is skipped.
     */
    private final static boolean DBG = OemRilUtils.DBG;

    public OemGenericNvInfo() {
    }

    public byte[] getReadingNvReqData(int reqId) {
        if (DBG) {
            Log.d(TAG, "Oem Request to RIL: " + OemRilUtils.getRequestName(reqId));
        }
        return OemRilUtils.writeOemHookReqHeader(reqId);
    }

    /**
     * Uses OemRilUtils.DEFAULT_SPC_CODE for callers that have no code of their own.
     */
    public byte[] getWritingNvReqData(int reqId, OemRilUtils.nv_data_type data) {
        return getWritingNvReqData(reqId, data, OemRilUtils.DEFAULT_SPC_CODE);
    }

    /**
     * The buffer is sized to exactly header plus payload: a payload whose size() is 4 gives
     * OemHookDataHeader.SIZE + 4 bytes. So serialize must not write more than size() bytes, or
     * ByteBuffer throws BufferOverflowException.
     */
    public byte[] getWritingNvReqData(int reqId, OemRilUtils.nv_data_type data, String spcCode) {
        if (DBG) {
            Log.d(TAG, "Oem Request to RIL: " + OemRilUtils.getRequestName(reqId));
        }

        // 18 bytes of OEM hook header followed by the NV payload
        ByteBuffer buffer = ByteBuffer.allocate(data.size() + OemRilUtils.OemHookDataHeader.SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // The header is written first so the payload starts right after OemHookDataHeader.SIZE
        // bytes; its length field is data.size().
        OemRilUtils.writeOemHookReqHeader(buffer, reqId, data.size(),
                OemRilUtils.OemHookRespError.OEM_RIL_CDMA_SUCCESS,
                spcCode);
        data.serialize(buffer);

        return buffer.array();
    }

    /**
     * Returns null for a null array, for a missing or failed header, or for a request id with no
     * case below.
     */
    public OemRilUtils.nv_data_type decodeReadingNvResult(byte[] data) {
        if (data == null) {
            return null;
        }

        // Little-endian, matching the byte order used when the requests were written.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        OemRilUtils.OemHookDataHeader header = OemRilUtils.readOemHookRespHeader(buffer);
        if (header == null || header.error != OemRilUtils.OemHookRespError.OEM_RIL_CDMA_SUCCESS) {
            Log.w(TAG, "decode error for header: " + header);
            return null;
        }

        if (DBG) {
            Log.d(TAG, "decoding Reading Nv result for " + OemRilUtils.getRequestName(header.reqId));
        }

        OemRilUtils.nv_data_type object = null;
        // Dispatch uses the id in the response header, not the one that was sent. BC10 and BC14
        // share nv_bc_data_type, and each deserializer reads from the buffer positioned just past
        // the header.
        switch (header.reqId) {
            case OemRilUtils.OEM_RIL_REQUEST_LTE_GET_LTE_DATA:
                object = OemRilUtils.nv_lte_data_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_CALL_PROCESSING_DATA:
                object = OemRilUtils.nv_call_processing_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_CDMA_FIELD_TEST_GET_EVDO_DATA:
                object = OemRilUtils.nv_evdo_data_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_BC10:
            case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_BC14:
                object = OemRilUtils.nv_bc_data_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_CDMA_PRL_VERSION:
                object = OemRilUtils.nv_nam_prlversion_data_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_MOB_P_REV:
                object = OemRilUtils.nv_mobile_p_rev_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_DDTM_DEFAULT_PREFERENCE:
                object = OemRilUtils.nv_ddtm_dflt_pref_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_LTE_GET_ACTIVE_EHRPD_APN:
                object = OemRilUtils.nv_lte_active_ehrpd_apns_data_type.deserialize(buffer);
                break;
            case OemRilUtils.OEM_RIL_REQUEST_LTE_GET_BSR_TIMER:
                object = OemRilUtils.nv_lte_bsr_timer_type.deserialize(buffer);
                break;

            default:
                Log.w(TAG, "unknown oem request: " + header);
                break;
        }

        return object;
    }

    public byte[] allocateReadingNvRespBuffer() {
        return allocateBuffer(READING_RESP_BUF_SIZE);
    }

    public byte[] allocateWritingNvRespBuffer() {
        return allocateBuffer(WRITING_RESP_BUF_SIZE);
    }

    /**
     * Returns the backing array of a fresh buffer, so it is zero-filled and exactly size bytes
     * long.
     */
    private byte[] allocateBuffer(int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.array();
    }
}
