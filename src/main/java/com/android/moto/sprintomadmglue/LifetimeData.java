/*
 * Reads lifetime usage counters and device dates that are stored as raw binary values in fixed
 * files, reading only the leading value of each file. Each file reader opens its path with a
 * DataInputStream and decodes one big-endian primitive: an int for calls, a long for the timer,
 * the byte counters and the dates, and a single byte for the refurbish flag. The numeric readers
 * return 0 when the file is absent and -1 when reading fails. The date readers fall back to
 * "Unavailable" and the status reader to false. The two total-traffic methods add the stored
 * mobile and Wi-Fi counters to the live TrafficStats totals, and the class keeps no state besides
 * DBG, so calls need no order.
 */
package com.android.moto.sprintomadmglue;

import android.net.TrafficStats;
import android.os.SystemProperties;
import android.util.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Reads the lifetime counters and dates persisted under /persist/public/hiddenmenu.
 */
public class LifetimeData {
    private static final String TAG = "LifetimeData";
    /**
     * True only when the system property ro.debuggable is exactly 1. It gates the verbose Log.v
     * calls in the counter readers but not the logs in the refurbish and date readers. It is
     * public and not final, so other code can switch it at runtime.
     */
    public static boolean DBG = (SystemProperties.getInt("ro.debuggable", 0) == 1);

    /**
     * Persistent data file names for lifecall, lifetimer and life data.
     */
    public static final String LIFE_CALLS_FILE = "/persist/public/hiddenmenu/life_calls";
    public static final String LIFE_TIMER_FILE = "/persist/public/hiddenmenu/life_timer";
    public static final String MOB_DATA_RX_FILE = "/persist/public/hiddenmenu/data/mobile_data_rx";
    public static final String MOB_DATA_TX_FILE = "/persist/public/hiddenmenu/data/mobile_data_tx";
    public static final String WIFI_DATA_RX_FILE = "/persist/public/hiddenmenu/data/wifi_data_rx";
    public static final String WIFI_DATA_TX_FILE = "/persist/public/hiddenmenu/data/wifi_data_tx";
    public static final String REFURBISH_STATUS_PATH = "/persist/public/hiddenmenu/data/refurb_status";
    public static final String REFURBISH_DATE_PATH = "/persist/public/hiddenmenu/data/refurb_date";
    public static final String ACTIVATION_DATE_PATH = "/persist/public/hiddenmenu/data/activation_date";

    /*
    * retrieve life calls from data pool
    * @return life calls value, 0 if the file is missing, -1 in error
    */
    public static int getLifeCalls(){
        File lifeCallsFile = null;
        // Starts at the error value, so any path that fails before the read leaves -1 in place.
        int ret = -1;
        DataInputStream dis = null;
        if (DBG)
            Log.v(TAG, "getLifeCalls()");
        try{
            lifeCallsFile = new File(LIFE_CALLS_FILE);
            //if it doesn't exist, return 0
            if(!lifeCallsFile.exists()){
                if (DBG)
                    Log.v(TAG, "getLifeCalls() file doesn't exist");
                ret = 0;
            } else {
                if (DBG)
                    Log.v(TAG, "getLifeCalls() create new file");
                // Opening can throw FileNotFoundException if the file disappears or cannot be
                // opened after the exists check; the generic catch below turns that into -1.
                dis = new DataInputStream(new FileInputStream(lifeCallsFile));
                if(dis != null) {
                    if (DBG)
                        Log.v(TAG, "getLifeCalls() before readInt");
                    // Reads exactly four bytes as a big-endian int; for example, bytes 00 00 00 2A
                    // give 42. A file shorter than four bytes throws EOFException and the result
                    // stays -1.
                    ret = dis.readInt();
                    if (DBG)
                        Log.v(TAG, "getLifeCalls() readInt ret: " + ret);
                    // The stream is closed here and again in finally; a second close on a closed
                    // file stream has no effect, so both can stay.
                    dis.close();
                } else {
                    Log.e(TAG, "Fail to read from the lifeCalls");
                }
            }
        } catch (EOFException e) {
            Log.e(TAG, "caught EOF exception in getLifeCalls(), also can't get from sharedPreference");
        } catch (Exception e) {
            Log.e(TAG, "caught exception in getLifeCalls()");
        } finally {
            // Runs on every path, including after an exception thrown between opening and reading,
            // so the file handle is released even when the result is -1.
            if (dis != null)
                try { dis.close(); } catch (Exception e) { Log.e(TAG, "getLifeCalls(): exception when close file");};
        }
        return ret;
    }

    /**
     * @return life timer value, 0 if the file is missing, -1 in error
     */
    public static long getLifeTimer() {
        File lifeTimerFile;
        // Same contract as getLifeCalls: 0 for a missing file and -1 when the open or read fails.
        long ret = -1;
        DataInputStream dis = null;
        if (DBG)
            Log.v(TAG, "getLifeTimer()");
        try{
            lifeTimerFile = new File(LIFE_TIMER_FILE);
            if(!lifeTimerFile.exists()){
                ret = 0;
            } else {
                dis = new DataInputStream(new FileInputStream(lifeTimerFile));
                if(dis != null) {
                    // Consumes eight bytes as a big-endian long; a file holding only a four-byte
                    // int would hit EOF here and return -1.
                    ret = dis.readLong();
                    dis.close();
                } else {
                    Log.e(TAG, "Fail to read from the LifeTimer");
                }
            }
        } catch (EOFException e) {
            Log.e(TAG, "caught EOF exception in getLifeTimer(), also can't get from sharedPreference");
        } catch (Exception e) {
            Log.e(TAG, "caught exception in getLifeTimer()");
        } finally {
            if (dis != null)
                try { dis.close(); } catch (Exception e) { Log.e(TAG, "getLifeTimer(): exception when close file");};
        }
        return ret;
    }

    /*
    * @return stored mobile and wifi TX bytes plus the current total TX bytes
    **/
    public static long getLifeDataTx()
    {
        long ret = 0;
        // The TrafficStats total counts bytes sent since boot, while the other two terms come from
        // files. For example, mobile 1000, Wi-Fi 500 and live 200 give 1700. A missing mobile file
        // contributes 0, giving 700, and a failed read contributes -1, giving 699.
        ret = getMobileLifeDataTx() + getWifiLifeDataTx() + TrafficStats.getTotalTxBytes();
        if (DBG)
            Log.v(TAG, "getLifeDataTx() ret: " + ret);
        return ret;
    }

    /*
    * @return stored mobile and wifi RX bytes plus the current total RX bytes
    **/
    public static long getLifeDataRx()
    {
        long ret = 0;
        // Receive-side counterpart of getLifeDataTx with the same arithmetic: the stored mobile
        // and Wi-Fi RX counters plus TrafficStats.getTotalRxBytes().
        ret = getMobileLifeDataRx() + getWifiLifeDataRx() + TrafficStats.getTotalRxBytes();
        if (DBG)
            Log.v(TAG, "getLifeDataRx() ret: " + ret);
        return ret;
    }

    /**
     * @return TX bytes, 0 if the file is missing, -1 in error
     */
    public static long getMobileLifeDataTx()
    {
        File lifeDataTxFile;
        DataInputStream dis = null;
        // Only IOException and its subclass EOFException are caught below. Unchecked exceptions,
        // such as a SecurityException from the file checks, propagate to the caller instead of
        // producing -1.
        long mbTxBytes = -1;
        if (DBG)
            Log.v(TAG, "getMobileLifeDataTx()");
        try{
            lifeDataTxFile = new File(MOB_DATA_TX_FILE);
            if(!lifeDataTxFile.exists()){
                mbTxBytes = 0;
            } else {
                dis = new DataInputStream(new FileInputStream(lifeDataTxFile));
                if(dis != null) {
                    // Reads the first eight bytes as a big-endian long; any bytes after them are
                    // ignored.
                    mbTxBytes = dis.readLong();
                    dis.close();
                } else {
                    Log.e(TAG, "Fail to read from the MobDataTxFile");
                }
            }
        } catch (EOFException e) {
            Log.e(TAG, "caught EOF exception in getMobileLifeDataTx(), also can't get from sharedPreference");
        } catch (IOException e) {
            Log.e(TAG, "Got a IOException in MobDataTxFile");
        } finally {
            if (dis != null)
                try { dis.close(); } catch (IOException e) { Log.e(TAG, "getMobileLifeDataTx():exception when close file"); } ;
        }
        if (DBG)
            Log.v(TAG, "getMobileLifeDataTx() ret: " + mbTxBytes);
        return mbTxBytes;
    }

    /**
     * @return RX bytes, 0 if the file is missing, -1 in error
     */
    public static long getMobileLifeDataRx(){
        File lifeDataRxFile;
        DataInputStream dis = null;
        long mbRxBytes = -1;
        if (DBG)
            Log.v(TAG, "getMobileLifeDataRx()");
        try{
            lifeDataRxFile = new File(MOB_DATA_RX_FILE);
            if(!lifeDataRxFile.exists()){
                mbRxBytes = 0;
            } else {
                dis = new DataInputStream(new FileInputStream(lifeDataRxFile));
                if(dis != null) {
                    mbRxBytes = dis.readLong();
                    dis.close();
                } else {
                    Log.e(TAG, "Fail to read from the MobDataRxFile.");
                }
            }
        } catch (EOFException e) {
            Log.e(TAG, "caught EOF exception in getMobileLifeDataRx(), also can't get from sharedPreference");
        } catch (IOException e) {
            Log.e(TAG, "Got a IOException in MobDataRxFile ");
        } finally {
            if (dis != null)
                try { dis.close(); } catch (IOException e) { Log.e(TAG, "getMobileLifeDataRx():exception when close file"); } ;
        }
        if (DBG)
            Log.v(TAG, "getMobileLifeDataRx() ret: " + mbRxBytes);
        return mbRxBytes;
    }

    /**
     * @return TX bytes, 0 if the file is missing, -1 in error
     */
    public static long getWifiLifeDataTx() {
        File lifeDataTxFile;
        DataInputStream dis = null;
        // Same pattern as the mobile readers but with WIFI_DATA_TX_FILE; the error value -1 flows
        // straight into the sum in getLifeDataTx.
        long wifiTxBytes = -1;
        if (DBG)
            Log.v(TAG, "getWifiLifeDataTx()");
        try{
            lifeDataTxFile = new File(WIFI_DATA_TX_FILE);
            if(!lifeDataTxFile.exists()){
                wifiTxBytes = 0;
            } else {
                dis = new DataInputStream(new FileInputStream(lifeDataTxFile));
                if(dis != null) {
                    wifiTxBytes = dis.readLong();
                    dis.close();
                } else {
                    Log.e(TAG, "Fail to read from the WifiDataTxFile");
                }
            }
        } catch (EOFException e) {
            Log.e(TAG, "caught EOF exception in getWifiLifeDataTx(), also can't get from SystemProperties");
        } catch (IOException e) {
            Log.e(TAG, "Got a IOException in WifiDataTxFile");
        } finally {
            if (dis != null)
                try { dis.close(); } catch (IOException e) { Log.e(TAG, "getWifiLifeDataTx():exception when close file"); } ;
        }
        if (DBG)
            Log.v(TAG, "getWifiLifeDataTx() ret: " + wifiTxBytes);
        return wifiTxBytes;
    }

    /**
     * @return RX bytes, 0 if the file is missing, -1 in error
     */
    public static long getWifiLifeDataRx(){
        File lifeDataRxFile;
        DataInputStream dis = null;
        // Mirrors getWifiLifeDataTx for the receive file, with the same 0 and -1 results and only
        // IOException caught.
        long wifiRxBytes = -1;
        if (DBG)
            Log.v(TAG, "getWifiLifeDataRx()");
        try{
            lifeDataRxFile = new File(WIFI_DATA_RX_FILE);
            if(!lifeDataRxFile.exists()){
                wifiRxBytes = 0;
            } else {
                dis = new DataInputStream(new FileInputStream(lifeDataRxFile));
                if(dis != null) {
                    wifiRxBytes = dis.readLong();
                    dis.close();
                } else {
                    Log.e(TAG, "Fail to read from the WifiDataRxFile.");
                }
            }
        } catch (EOFException e) {
            Log.e(TAG, "caught EOF exception in getWifiLifeDataRx(), also can't get from SystemProperties");
        } catch (IOException e) {
            Log.e(TAG, "Got a IOException in WifiDataRxFile ");
        } finally {
            if (dis != null)
                try { dis.close(); } catch (IOException e) { Log.e(TAG, "getWifiLifeDataRx():exception when close file"); } ;
        }
        if (DBG)
            Log.v(TAG, "getWifiLifeDataRx() ret: " + wifiRxBytes);
        return wifiRxBytes;
    }

    /**
     * @return the refurbish status
     */
    public static boolean getRefurbishStatus() {
        // Unlike the counter readers, this method and getDateFromFile log regardless of DBG.
        Log.v(TAG, "getRefurbishStatus");
        boolean result = false;
        DataInputStream dis = null;
        byte refurb;
        try {
            File file = new File(REFURBISH_STATUS_PATH);
            // A missing file means not refurbished; returning inside try still runs finally, where
            // dis is still null, so nothing is closed.
            if (!file.exists()) {
                Log.d(TAG, "file is not there");
                return result;
            }
            dis = new DataInputStream(new FileInputStream(file));
            // Reads one signed byte; an empty file throws EOFException, which the IOException
            // handler catches, leaving false.
            refurb = dis.readByte();
            Log.d(TAG, "refurbish status " + refurb);
            // Only the exact value 1 means refurbished; 0, 2 or -1 all give false.
            result = (refurb == 1);
        } catch (IOException e) {
            Log.e(TAG, "Read Exception:" + e);
        } finally {
            if (dis != null)
                try {
                    dis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Close Exception:" + e);
                }
        }
        return result;
    }

    /** @return the first power on / activation date */
    public static String getActivationDate() {
        // Delegates to getDateFromFile, so the result is either a Date string or "Unavailable".
        return getDateFromFile(ACTIVATION_DATE_PATH);
    }

    /** @return the refurbish date */
    public static String getRefurbishDate() {
        // Same conversion as getActivationDate, applied to the refurbish date file.
        return getDateFromFile(REFURBISH_DATE_PATH);
    }

    /**
     * Shared by both date getters. It returns a human-readable timestamp, or "Unavailable" when
     * the file is missing, holds 0, or cannot be read.
     */
    private static String getDateFromFile(String fileName) {
        Log.v(TAG, "getRefurbishDate");
        // The fallback text is also returned when the read throws, because result is only replaced
        // after a successful conversion.
        String result = "Unavailable";
        DataInputStream dis = null;
        long date;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                Log.d(TAG, "file is not there");
                return result;
            }
            dis = new DataInputStream(new FileInputStream(file));
            // The stored value is taken as milliseconds since the Unix epoch; fewer than eight
            // bytes cause EOFException and the fallback.
            date = dis.readLong();
            // Zero is the no-date marker, so an epoch-zero timestamp can never be shown; negative
            // values still pass and become pre-1970 dates.
            if (date == 0) {
                Log.d(TAG, "no date in file");
                return result;
            }
            // Date.toString formats in the device's default time zone, for example 86400000
            // becomes "Fri Jan 02 00:00:00 GMT 1970" on a GMT device, so the same file can read
            // differently on devices in other zones.
            Date d  = new Date(date);
            result = d.toString();
        } catch (IOException e) {
            Log.e(TAG, "Read Exception:" + e);
        } finally {
            if (dis != null)
                try {
                    dis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Close Exception:" + e);
                }
        }
        return result;
    }
}
