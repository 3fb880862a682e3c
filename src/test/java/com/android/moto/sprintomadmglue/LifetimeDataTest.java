/*
 * Checks how the LifetimeData readers turn the files at its fixed paths into values: missing
 * files, well-formed values, and files that are too short or hold an unset value. Each test writes
 * raw bytes with write(), and removeFiles deletes every listed path after each test so that no
 * file carries over. Items 12 and 14 of OemAccessManager.nvReadItem are checked as well, since
 * their text answers follow the refurbish status and life timer files.
 */
package com.android.moto.sprintomadmglue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.TrafficStats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

/** The lifetime files are fixed paths; CI runs as root, so the tests write and remove them. */
@RunWith(RobolectricTestRunner.class)
public class LifetimeDataTest {
    /**
     * Every path that any test writes must be listed here, or removeFiles will leave it behind for
     * later tests.
     */
    private static final String[] FILES = {LifetimeData.LIFE_CALLS_FILE, LifetimeData.LIFE_TIMER_FILE,
            LifetimeData.MOB_DATA_TX_FILE, LifetimeData.WIFI_DATA_TX_FILE,
            LifetimeData.REFURBISH_STATUS_PATH, LifetimeData.ACTIVATION_DATE_PATH};

    private static void write(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        // The parent directories may not exist yet; the result of mkdirs is ignored because they
        // may already be there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] longBytes(long value) {
        // ByteBuffer defaults to big-endian, so the eight bytes are written most significant
        // first, which is the order the readers are checked against.
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    @After
    public void removeFiles() {
        for (String path : FILES) {
            // The result of delete is ignored, so a path that no test wrote is not an error.
            new File(path).delete();
        }
    }

    @Test
    public void missingFilesReadAsNothingRecorded() {
        assertEquals(0, LifetimeData.getLifeCalls());
        assertEquals(0, LifetimeData.getLifeTimer());
        assertEquals(0, LifetimeData.getMobileLifeDataTx());
        assertFalse(LifetimeData.getRefurbishStatus());
        assertEquals("Unavailable", LifetimeData.getActivationDate());
        // With no refurbish file, item 12 reads "false", matching getRefurbishStatus.
        assertEquals("false", OemAccessManager.getInstance(RuntimeEnvironment.getApplication()).nvReadItem(12));
    }

    @Test
    public void valuesAreReadFromTheFilesAndReportedInWholeUnits() throws IOException {
        write(LifetimeData.LIFE_CALLS_FILE, ByteBuffer.allocate(4).putInt(42).array());
        write(LifetimeData.LIFE_TIMER_FILE, longBytes(150));
        write(LifetimeData.MOB_DATA_TX_FILE, longBytes(1000));
        write(LifetimeData.WIFI_DATA_TX_FILE, longBytes(500));
        write(LifetimeData.REFURBISH_STATUS_PATH, new byte[] {1});
        write(LifetimeData.ACTIVATION_DATE_PATH, longBytes(86400000));

        assertEquals(42, LifetimeData.getLifeCalls());
        // The transmitted total is the mobile 1000 plus the Wi-Fi 500 from the files, plus the
        // live TrafficStats total.
        assertEquals(1500 + TrafficStats.getTotalTxBytes(), LifetimeData.getLifeDataTx());
        assertTrue(LifetimeData.getRefurbishStatus());
        // 86400000 ms is one day after the epoch, and the date is reported through Date.toString.
        assertEquals(new Date(86400000).toString(), LifetimeData.getActivationDate());
        OemAccessManager nv = OemAccessManager.getInstance(RuntimeEnvironment.getApplication());
        // A timer value of 150 reports as "2 Minutes": 150 / 60 = 2.5, and the remainder is
        // dropped.
        assertEquals("2 Minutes", nv.nvReadItem(14));
        assertEquals("true", nv.nvReadItem(12));
    }

    @Test
    public void shortFilesAreErrorsAndAZeroDateOrOtherStatusByteIsUnset() throws IOException {
        // A 2-byte calls file is too short for an int and a 4-byte timer file too short for a
        // long. Both read as -1, unlike the 0 that a missing file gives.
        write(LifetimeData.LIFE_CALLS_FILE, new byte[] {0, 1});
        write(LifetimeData.LIFE_TIMER_FILE, new byte[] {0, 0, 0, 1});
        // A status byte of 2 reads as not refurbished, and an activation date of 0 reads as
        // "Unavailable", just as when the file is missing.
        write(LifetimeData.REFURBISH_STATUS_PATH, new byte[] {2});
        write(LifetimeData.ACTIVATION_DATE_PATH, longBytes(0));
        assertEquals(-1, LifetimeData.getLifeCalls());
        assertEquals(-1, LifetimeData.getLifeTimer());
        assertFalse(LifetimeData.getRefurbishStatus());
        assertEquals("Unavailable", LifetimeData.getActivationDate());
    }
}
