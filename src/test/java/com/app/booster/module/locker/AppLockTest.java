/*
 * Exercises the app lock screens and the foreground watcher. LockSetActivity asks for a code twice
 * and stores it in LockerPrefs when both entries match. LockVerifyActivity counts wrong codes and
 * opens LockAppListActivity on the stored one. LockerAnswerSetActivity saves a question and answer
 * through LockAnswerStore and, when opened for a reset, starts LockSetActivity only for the saved
 * answer. AppLockWatcher and LockerService cover a locked package coming to the foreground with
 * LockerAssistActivity unless it was unlocked just before. Stored preferences, the code and the
 * watcher are reset around each test because they outlive it.
 */
package com.app.booster.module.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.module.locker.assist.LockerAssistActivity;
import com.app.booster.module.locker.lockset.LockSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.core.AppLockWatcher;
import app.core.LockAnswerStore;
import app.core.LockSettings;
import app.core.LockerPrefs;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The package treated as locked. It is handed to the lock screen and read back from that
     * screen's intent.
     */
    private static final String LOCKED = "com.example.chat";

    /** The stores under the hidden (empty) name outlive a test in statics: leave them empty for the next one. */
    @org.junit.After
    public void emptyTheHiddenNameStores() {
        // Uses commit, which writes at once, so the cleared file is empty before the next test
        // reads it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().clear().commit();
    }

    @org.junit.Before
    public void noCodeYet() {
        // Starts each test with no code set, so LockSetActivity begins at its first entry and the
        // verify test stores its own code.
        LockerPrefs.getInstance().setStoredString("");
    }

    @After
    public void stopWatcher() {
        // Stops the watcher started in the foreground test so it does not keep running into later
        // tests.
        AppLockWatcher.getInstance().stop();
    }

    /**
     * Types the code into the password field and presses OK, the two steps a user takes. Every
     * code entry in these tests goes through here.
     */
    private static void enterPassword(android.app.Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_lock_password)).setText(code);
        activity.findViewById(R.id.btn_lock_password_ok).performClick();
    }

    @Test
    public void settingACodeTwiceStoresItAndAsksForTheQuestionThenTheApps() {
        LockSetActivity activity = Robolectric.setupActivity(LockSetActivity.class);
        enterPassword(activity, "1234");
        // After the first entry the hint asks for the code again, and nothing is stored yet.
        assertEquals(activity.getString(R.string.lock_set_again),
                ((TextView) activity.findViewById(R.id.tv_lock_set_hint)).getText().toString());
        enterPassword(activity, "1234");

        assertEquals("1234", LockerPrefs.getInstance().getStoredString());
        assertEquals(LockSettings.TYPE_PASSWORD, LockSettings.getLockType());
        Application app = RuntimeEnvironment.getApplication();
        java.util.Set<String> started = new java.util.HashSet<>();
        // The two started screens are gathered into a set, so the assertion holds whichever of
        // LockAppListActivity and LockerAnswerSetActivity starts first.
        started.add(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        started.add(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(LockAppListActivity.class.getName(),
                LockerAnswerSetActivity.class.getName())), started);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void differentCodesAreNotStored() {
        LockSetActivity activity = Robolectric.setupActivity(LockSetActivity.class);
        enterPassword(activity, "1234");
        enterPassword(activity, "4321");
        assertEquals(activity.getString(R.string.lock_set_differ),
                ((TextView) activity.findViewById(R.id.tv_lock_set_hint)).getText().toString());
        // A mismatch keeps the empty code from the setup step and leaves the screen open for
        // another try.
        assertEquals("", LockerPrefs.getInstance().getStoredString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsCountedAndTheRightOneOpensTheLockList() {
        LockerPrefs.getInstance().setStoredString("2580");
        LockVerifyActivity activity = Robolectric.setupActivity(LockVerifyActivity.class);
        enterPassword(activity, "1111");
        // The wrong-code hint is formatted with the number of failures so far, here 1 after a
        // single wrong entry.
        assertEquals(activity.getString(R.string.lock_wrong_code, 1),
                ((TextView) activity.findViewById(R.id.tv_lock_verify_hint)).getText().toString());
        assertFalse(activity.isFinishing());

        enterPassword(activity, "2580");
        assertTrue(activity.isFinishing());
        assertEquals(LockAppListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingOnlyTheAnswerKeepsTheSavedQuestion() {
        // Saves question 3 with an answer and then changes only the answer text. The question read
        // back afterwards must still be 3.
        LockAnswerStore.saveAnswer(new androidx.core.util.Pair<>(3, "Paris"));
        LockerAnswerSetActivity set = Robolectric.setupActivity(LockerAnswerSetActivity.class);
        ((EditText) set.findViewById(R.id.et_answer)).setText("London");
        set.findViewById(R.id.bottom_button).performClick();
        assertEquals(Integer.valueOf(3), LockAnswerStore.getQuestion());
    }

    @Test
    public void securityAnswerIsSavedAndTheRightAnswerLeadsToANewCode() {
        LockerAnswerSetActivity set = Robolectric.setupActivity(LockerAnswerSetActivity.class);
        ((EditText) set.findViewById(R.id.et_answer)).setText("Paris");
        set.findViewById(R.id.bottom_button).performClick();
        assertEquals("Paris", LockAnswerStore.loadAnswer().second);

        // With this boolean extra the screen works as a reset: a wrong answer starts nothing, and
        // the saved answer starts LockSetActivity.
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), LockerAnswerSetActivity.class)
                .putExtra(app.core.StringDecoder.decode(""), true);
        LockerAnswerSetActivity resetScreen = Robolectric.buildActivity(LockerAnswerSetActivity.class, reset).setup().get();
        ((EditText) resetScreen.findViewById(R.id.et_answer)).setText("London");
        resetScreen.findViewById(R.id.bottom_button).performClick();
        assertNull(shadowOf(resetScreen).getNextStartedActivity());
        ((EditText) resetScreen.findViewById(R.id.et_answer)).setText("Paris");
        resetScreen.findViewById(R.id.bottom_button).performClick();
        assertEquals(LockSetActivity.class.getName(),
                shadowOf(resetScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedAppInTheForegroundIsCoveredUnlessUnlockedWithinTheGraceTime() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the stored unlock time means the first foreground event finds no recent unlock,
        // so the lock screen is started for LOCKED.
        LockerPrefs.clearLongValue(app, LOCKED);
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        AppLockWatcher.getInstance().start(app);

        moveToForeground(app, LOCKED);
        Intent lock = nextStartedOf(app, LockerAssistActivity.class);
        assertEquals(LOCKED, lock.getStringExtra(LockerService.EXTRA_PACKAGE_NAME));

        // hide followed by saveCurrentTime records an unlock now. Leaving to the launcher and
        // coming back falls inside the grace time, so no new lock screen is among the started
        // screens.
        service.hide();
        LockerPrefs.saveCurrentTime(app, LOCKED);
        moveToForeground(app, "com.android.launcher");
        moveToForeground(app, LOCKED);
        assertNull(nextStartedOf(app, LockerAssistActivity.class));
    }

    @Test
    public void closeEventClosesTheShowingLockScreen() {
        // the code is kept under the store's one hidden key, which the screen also reads as a number
        LockerPrefs.getInstance().removeKey("");
        Robolectric.buildService(LockerService.class).create();
        Intent show = new Intent(RuntimeEnvironment.getApplication(), LockerAssistActivity.class)
                .putExtra(LockerService.EXTRA_PACKAGE_NAME, LOCKED);
        // The lock screen is built after the service exists. Because isFinishing is checked right
        // after posting CloseLockEvent on the default EventBus, the close has to happen during the
        // post.
        LockerAssistActivity lock = Robolectric.buildActivity(LockerAssistActivity.class, show).setup().get();
        assertFalse(lock.isFinishing());

        org.greenrobot.eventbus.EventBus.getDefault().post(new app.core.CloseLockEvent());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void homeKeyOnTheLockScreenGoesHome() {
        LockerTransActivity trans = Robolectric.setupActivity(LockerTransActivity.class);
        // Setting up LockerTransActivity alone starts the home intent (ACTION_MAIN with
        // CATEGORY_HOME) and finishes the activity.
        Intent home = shadowOf(trans).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(trans.isFinishing());
    }

    private static void moveToForeground(Context context, String packageName) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Records a MOVE_TO_FOREGROUND usage event at the current time in the shadowed
        // UsageStatsManager.
        shadowOf(manager).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        try {
            // The short sleep gives consecutive events distinct millisecond timestamps, so the
            // later one is the newest. The main looper then advances one second so any scheduled
            // checks run.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent nextStartedOf(Application app, Class<?> screen) {
        Intent intent;
        // Drains the started-activity queue until a screen of the given class appears, discarding
        // any others. It returns null when the queue empties first, so intents consumed here are
        // gone for later calls.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
