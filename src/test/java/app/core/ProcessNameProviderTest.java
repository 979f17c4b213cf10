/*
 * Robolectric tests of ProcessNameProvider's lookup by process id and its static cache, and of
 * FileHasher's MD5 and SHA-1 helpers. The cached name is static, so it is cleared both before and
 * after each test; otherwise one test's result could answer another test's lookup.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessNameProviderTest {

    @Before
    @After
    public void forgetCachedName() {
        ProcessNameProvider.cachedProcessName = null;
    }

    @Test
    public void findsThisProcessByPidAndCachesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                "com.other", android.os.Process.myPid() + 1, null);
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                "com.app.booster:remote", android.os.Process.myPid(), null);
        shadowOf(am).setProcesses(java.util.Arrays.asList(other, self));

        // The match is by pid, not by list order, since the entry for myPid() comes second;
        // emptying the list afterwards shows that the second call is answered from the cache.
        assertEquals("com.app.booster:remote", ProcessNameProvider.getProcessName(context));
        shadowOf(am).setProcesses(Collections.emptyList());
        assertEquals("com.app.booster:remote", ProcessNameProvider.getProcessName(context));
    }

    @Test
    public void unknownWhenNoProcessMatchesOrNoContext() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                "com.other", android.os.Process.myPid() + 1, null)));
        assertEquals("unknown", ProcessNameProvider.getProcessName(context));
        assertEquals("unknown", ProcessNameProvider.getProcessName(null));
    }

    @Test
    public void aNameHashedAsAFileStillGetsItsOwnSha1() throws Exception {
        File file = File.createTempFile("hashed", ".txt");
        file.deleteOnExit();
        String path = file.getAbsolutePath();
        // The new temp file holds no bytes, so its MD5 is the fixed digest of empty input.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", FileHasher.getFileMd5(path));
        String sha1 = FileHasher.getStringSha1(path);
        // getStringSha1 hashes the path text, not the file, and yields the prefix character a
        // followed by 40 hex digits of a 20-byte SHA-1.
        assertEquals(41, sha1.length());
        assertEquals('a', sha1.charAt(0));
    }

    @Test
    public void aStringSha1HashesEachCharAsUtf16LittleEndian() {
        // Both characters are outside ASCII, so UTF-16LE gives each two bytes, low byte first; the
        // expected value rebuilds the hash from exactly those bytes.
        String value = "\u4f60\u597d";
        assertEquals(FileHasher.toHex('a', FileHasher.sha1(value.getBytes(StandardCharsets.UTF_16LE))),
                FileHasher.getStringSha1(value));
    }
}
