/*
 * Stand-in for the device's modem behind the OEM RIL hook (TelephonyManager.invokeOemRilRequestRaw,
 * which SDK 35 does not have). A plain in-memory modem: it answers the requests that
 * OemRadioAccessManager sends, keeps the items written to it until a factory reset, and answers
 * the read-only modem state (LTE data, call processing, EVDO, active eHRPD APNs) with what it was
 * given through setState.
 */
package com.android.moto.oemradioaccess;

import com.android.moto.oemradioaccess.OemRilUtils.OemHookDataHeader;
import com.android.moto.oemradioaccess.OemRilUtils.OemHookRespError;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OemRilModem {
    /** elementId, recordNum, offset and length ahead of an RDE record's data. */
    private static final int RDE_FIELDS = 16;

    /** RDE records as written (fields and data), by element id and record number. */
    private static final Map<Long, byte[]> sRdeRecords = new HashMap<>();
    /** What each generic SET stored, by the id of the GET that answers it. */
    private static final Map<Integer, byte[]> sItems = new HashMap<>();
    /** The read-only modem state, by the id of the GET that answers it. */
    private static final Map<Integer, byte[]> sState = new HashMap<>();
    private static byte[] sRoamingList;

    /** Gives the modem the payload that the read-only GET reqId answers from now on. */
    public static synchronized void setState(int reqId, byte[] payload) {
        sState.put(reqId, payload.clone());
    }

    /**
     * Answers one request: a response header with the request's id and an error code, followed
     * by the answer. Returns the number of bytes written, or -1 when the request has no header
     * or the answer doesn't fit the response.
     */
    public int invokeOemRilRequestRaw(byte[] request, byte[] response) {
        ByteBuffer req = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        OemHookDataHeader header = OemRilUtils.readOemHookRespHeader(req);
        if (header == null) {
            return -1;
        }
        byte[] payload = new byte[Math.min(header.dataLength, req.remaining())];
        req.get(payload);

        OemHookRespError error = OemHookRespError.OEM_RIL_CDMA_SUCCESS;
        byte[] answer = new byte[0];
        synchronized (OemRilModem.class) {
            switch (header.reqId) {
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_RDE_ITEM: {
                    int length = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(12);
                    sRdeRecords.put(rdeKey(payload), Arrays.copyOf(payload, RDE_FIELDS + length));
                    break;
                }
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_RDE_ITEM:
                    answer = rdeRecord(payload);
                    break;
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_BC10:
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_BC14:
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_MOB_P_REV:
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_DDTM_DEFAULT_PREFERENCE:
                case OemRilUtils.OEM_RIL_REQUEST_LTE_SET_BSR_TIMER:
                    sItems.put(header.reqId - 1, payload);
                    break;
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_BC10:
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_BC14:
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_MOB_P_REV:
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_DDTM_DEFAULT_PREFERENCE:
                case OemRilUtils.OEM_RIL_REQUEST_LTE_GET_BSR_TIMER:
                    answer = sItems.getOrDefault(header.reqId, new byte[4]);
                    break;
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_SET_PRL:
                    // a 4-byte length ahead of the roaming list
                    sRoamingList = Arrays.copyOfRange(payload, 4, payload.length);
                    break;
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_GET_CDMA_PRL_VERSION: {
                    // PR_LIST_ID: the list's bytes 2 and 3, most significant first
                    int prListId = (sRoamingList == null || sRoamingList.length < 4) ? 0
                            : ((sRoamingList[2] & 0xff) << 8) | (sRoamingList[3] & 0xff);
                    answer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                            .putInt(prListId).array();
                    break;
                }
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_FACTORY_RESET:
                    sRdeRecords.clear();
                    sItems.clear();
                    sRoamingList = null;
                    break;
                case OemRilUtils.OEM_RIL_REQUEST_CDMA_CHECK_SUBSIDY_LOCK_PASSWD:
                    if (!lockCode().equals(new String(payload))) {
                        error = OemHookRespError.OEM_RIL_CDMA_NAM_PASSWORD_INCORRECT;
                    }
                    break;
                default:
                    answer = sState.getOrDefault(header.reqId, new byte[4]);
                    break;
            }
        }

        if (response.length < OemHookDataHeader.SIZE + answer.length) {
            return -1;
        }
        ByteBuffer resp = ByteBuffer.wrap(response).order(ByteOrder.LITTLE_ENDIAN);
        OemRilUtils.writeOemHookReqHeader(resp, header.reqId, answer.length, error,
                header.spcLockCode);
        resp.put(answer);
        return resp.position();
    }

    private static long rdeKey(byte[] rdePayload) {
        ByteBuffer buf = ByteBuffer.wrap(rdePayload).order(ByteOrder.LITTLE_ENDIAN);
        return ((long) buf.getInt(0) << 32) | (buf.getInt(4) & 0xffffffffL);
    }

    /** The stored record, or a fresh item of SIZE_OF_NV_ITEM zero bytes when never written. */
    private static byte[] rdeRecord(byte[] request) {
        byte[] record = sRdeRecords.get(rdeKey(request));
        if (record != null) {
            return record;
        }
        ByteBuffer fresh = ByteBuffer.allocate(RDE_FIELDS + OemRilUtils.SIZE_OF_NV_ITEM)
                .order(ByteOrder.LITTLE_ENDIAN);
        fresh.put(request, 0, 8).putInt(0).putInt(OemRilUtils.SIZE_OF_NV_ITEM);
        return fresh.array();
    }

    /** The subsidy lock code: RDE element 23's text, "000000" when never written. */
    private static String lockCode() {
        byte[] record = sRdeRecords.get((long) OemRdeNvInfo.RDE_NV_LOCK_CODE_I << 32);
        if (record == null) {
            return OemRilUtils.DEFAULT_SPC_CODE;
        }
        return OemRilUtils.byteArrToString(Arrays.copyOfRange(record, RDE_FIELDS, record.length));
    }
}
