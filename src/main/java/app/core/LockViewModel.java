package app.core;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The lock screen's state: which kind of code it asks for, and the result of each try. */
public class LockViewModel extends ViewModel {
    private final MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();
    private final MutableLiveData<String> enteredCode = new MutableLiveData<>();
    private boolean settingCode;
    private int wrongCount;

    public MutableLiveData<Boolean> getVerifyResult() {
        return verifyResult;
    }

    /** Codes the user enters while setting a new code (rather than checking one). */
    public MutableLiveData<String> getEnteredCode() {
        return enteredCode;
    }

    public void setSettingCode(boolean settingCode) {
        this.settingCode = settingCode;
    }

    /** A code the lock view completed: checked, or handed on while a new code is being set. */
    public void submit(String code) {
        if (settingCode) {
            enteredCode.setValue(code);
        } else {
            verify(code);
        }
    }

    public int getLockType() {
        return LockSettings.getLockType();
    }

    public int getWrongCount() {
        return wrongCount;
    }

    /** Checks a code the user entered against the stored one and posts the result. */
    public void verify(String code) {
        boolean right = !TextUtils.isEmpty(code) && code.equals(LockerPrefs.getInstance().getStoredString());
        if (!right) {
            wrongCount++;
        }
        verifyResult.setValue(right);
    }
}
