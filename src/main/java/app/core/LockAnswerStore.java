package app.core;

import android.content.SharedPreferences;

import androidx.core.util.Pair;

/** The app lock's security question (its index in the question list) and the answer to it. */
public final class LockAnswerStore {
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";

    private LockAnswerStore() {
    }

    public static Pair<Integer, String> loadAnswer() {
        SharedPreferences prefs = LockSettings.prefs();
        if (!prefs.contains(KEY_QUESTION)) {
            return null;
        }
        return new Pair<>(prefs.getInt(KEY_QUESTION, 0), prefs.getString(KEY_ANSWER, ""));
    }

    public static void saveAnswer(Pair<Integer, String> answer) {
        LockSettings.prefs().edit().putInt(KEY_QUESTION, answer.first).putString(KEY_ANSWER, answer.second).apply();
    }

    /** The index of the chosen security question, or null when none is set. */
    public static Integer getQuestion() {
        Pair<Integer, String> answer = loadAnswer();
        return answer == null ? null : answer.first;
    }
}
