/*
 * Checks the logging switches of CoreModule and the output of Logger. In terminal mode, DmLog
 * entries reach the Android log under a prefixed tag. In file mode, they are appended to a log
 * file in the app's files directory. The two flags can be combined, and disableLogging stops both.
 * A second test uses Logger directly with a pretty format adapter to check argument formatting and
 * one-entry tags.
 */
package com.talreren.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talreren.core.basic_structures.CoreModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File logFile = new File(context.getFilesDir(), "logs/talreren.log");

    /**
     * Each test switches logging on, so it is switched off after each one to keep a mode from
     * carrying into the next test.
     */
    @After
    public void tearDown() {
        CoreModule.disableLogging();
    }

    /**
     * A DmLog tag such as "Router" is expected in the Android log as "Talreren-Android-Router".
     */
    private boolean terminalHas(String text) {
        return ShadowLog.getLogs().stream()
                .anyMatch(item -> item.tag.equals("Talreren-Android-Router") && item.msg.contains(text));
    }

    /**
     * File entries are expected to hold the tag and the message separated by a comma.
     */
    private boolean fileHas(String text) throws Exception {
        return logFile.exists() && new String(Files.readAllBytes(logFile.toPath())).contains("Router," + text);
    }

    @Test
    public void eachModeReachesItsTargetsUntilDisabled() throws Exception {
        CoreModule.enableLogging(context, DmLog.TERMINAL_MODE);
        DmLog.i("Router", "terminal entry");
        assertTrue(terminalHas("terminal entry"));
        assertFalse(fileHas("terminal entry"));
        CoreModule.disableLogging();

        CoreModule.enableLogging(context, DmLog.FILE_MODE);
        DmLog.w("Router", "file entry");
        assertTrue(fileHas("file entry"));
        assertFalse(terminalHas("file entry"));
        CoreModule.disableLogging();

        CoreModule.enableLogging(context, DmLog.TERMINAL_MODE | DmLog.FILE_MODE);
        DmLog.e("Router", "both entry");
        assertTrue(terminalHas("both entry"));
        assertTrue(fileHas("both entry"));
        CoreModule.disableLogging();

        DmLog.e("Router", "after disable");
        assertFalse(terminalHas("after disable"));
        assertFalse(fileHas("after disable"));
    }

    @Test
    public void argumentsAreFormattedAndTagHoldsForOneEntry() {
        // A method count of zero keeps stack-trace lines out of the entries, so the asserts can
        // match on how messages end.
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().methodCount(0).tag("T").build()));
        // The tag given to t applies to this one entry and is added to the adapter's tag as
        // "T-Once". The next entry has a null tag and falls back to plain "T".
        Logger.t("Once").i("%d images", 3);
        Logger.t(null).d(new int[]{1, 2});
        // Clearing the adapters keeps this adapter from printing during later tests.
        Logger.clearLogAdapters();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.tag.equals("T-Once") && item.msg.endsWith("3 images")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.tag.equals("T") && item.msg.endsWith("[[1, 2]]")));
        // Proves the one-entry tag did not carry over to the array entry.
        assertEquals(0, ShadowLog.getLogs().stream().filter(item -> item.tag.equals("T-Once") && item.msg.contains("[1, 2]")).count());
    }
}
