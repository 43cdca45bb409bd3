/*
 * Checks that a DownloadTask built from a DownloadInfo copies its id, status, name, byte counts
 * and control value. The task must also start with an HTTP code of -1 and an empty failure
 * message, survive a Parcel round trip, and accept updates only from an info with its own id.
 */
package com.selvivo.browser.download_v2;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Every field is derived from the status, so two infos with different statuses differ in each
     * field. Example: 192 gives file192.zip, 1920, 19200 and control 0; 200 gives control 2.
     */
    private static DownloadInfo info(long id, int status) {
        DownloadInfo info = new DownloadInfo();
        info.id = id;
        info.status = status;
        info.fileName = "file" + status + ".zip";
        info.currentBytes = status * 10L;
        info.totalBytes = status * 100L;
        info.control = status % 3;
        return info;
    }

    /**
     * The HTTP code and failure message come from no info, so these checks pin the task's
     * defaults.
     */
    private static void assertTask(DownloadInfo expected, DownloadTask task) {
        assertEquals(expected.id, task.mId);
        assertEquals(expected.status, task.mStatus);
        assertEquals(expected.fileName, task.mFileName);
        assertEquals(expected.currentBytes, task.mCurrentByte);
        assertEquals(expected.totalBytes, task.mTotalByte);
        assertEquals(expected.control, task.mControl);
        assertEquals(-1, task.mHttpCode);
        assertEquals("", task.mFailedMsg);
    }

    @Test
    public void aTaskFromAnInfoComesBackFromAParcel() {
        DownloadInfo info = info(7, 192);
        Parcel parcel = Parcel.obtain();
        new DownloadTask(info).writeToParcel(parcel, 0);
        // Rewinds to the start, so the read begins where the write began.
        parcel.setDataPosition(0);
        assertTask(info, DownloadTask.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void updateValuesTakesOnlyAnInfoOfTheSameId() {
        DownloadInfo info = info(7, 192);
        DownloadTask task = new DownloadTask(info);
        // Neither an info for id 8 nor null may change the task, which the next assertion proves
        // field by field.
        task.updateValues(info(8, 200));
        task.updateValues(null);
        assertTask(info, task);
        DownloadInfo update = info(7, 200);
        task.updateValues(update);
        assertTask(update, task);
    }
}
