/*
 * Checks that TpUmUnits.initUmeng passes the app key and channel on to the analytics agent. It
 * reads the MobclickAgent log tag and expects exactly three entries in order: init, an online
 * config update, and crash catching turned off.
 */
package com.google.example.games.basegameutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TpUmUnitsTest {
    @Test
    public void initReachesUmeng() {
        TpUmUnits.initUmeng(RuntimeEnvironment.getApplication(), "appkey", "channel");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            logged.add(item.msg);
        }
        // List equality fails on any extra, missing or reordered entry, so the call order is part
        // of what is checked.
        assertEquals(List.of("init appkey channel", "online config update", "catch crashes false"), logged);
    }
}
