package com.huawei.android.selfupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateRulesTest {

    /** The check's answers: a new version, none newer (the pay goes on), no usable answer. */
    @Test
    public void checkResultsReachTheHandlerAsSuccessOrFailureCode() {
        final List<String> seen = new ArrayList<String>();
        AppCheckNewVersionHandler handler = new AppCheckNewVersionHandler() {
            public void handleCheckSuccess(AppNewVersionInfo info) {
                seen.add("new " + info.VERSION_NAME);
            }

            public void handleCheckFailed(int errorCode) {
                seen.add("failed " + errorCode);
            }
        };
        AppNewVersionInfo info = new AppNewVersionInfo();
        info.VERSION_NAME = "2.0";
        handler.obtainMessage(1, info).sendToTarget();
        handler.obtainMessage(1).sendToTarget();
        handler.obtainMessage(0).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[new 2.0, failed 0, failed 1]", seen.toString());
    }

    /** A download that ended before DownloadService marked it running still ends the service's wait. */
    @Test
    public void finishedDownloadIsNotMarkedRunningAgain() {
        HwSelfUpdateUtility.setCurentDownloadingState(-1);
        HwSelfUpdateUtility.setCurentDownloadingState(1);
        HwSelfUpdateUtility.setCurentDownloadingState(0);
        assertEquals(1, HwSelfUpdateUtility.getCurentDownloadingState());
        HwSelfUpdateUtility.setCurentDownloadingState(-1);
        assertEquals(-1, HwSelfUpdateUtility.getCurentDownloadingState());
    }
}
