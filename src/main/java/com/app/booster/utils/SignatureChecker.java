/*
 * Identifies which signing certificate the installed package carries and picks values from it.
 * getMD5Checksum digests the package's first signature into a base-36 string; getSignatureTag maps
 * that string to one of two known tags or to its first five characters and stores the outcome in
 * AppPrefs; the id getter uses that tag to choose which id to return. It also exposes a native
 * entry point and a method that clears state through PermissionUtils and kills the process.
 */
package com.app.booster.utils;

import android.content.pm.Signature;
import android.os.Process;
import android.text.TextUtils;

import com.fun.ad.sdk.FunAdSdk;

import app.core.PermissionUtils;
import app.core.AppPrefs;
import app.core.IntentActions;
import app.core.BuildFlags;
import app.core.StringDecoder;
import app.core.AppStatusProvider;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SignatureChecker {

    private static SignatureChecker sInstance;

    private static final String BAI_DU_NEWS_ID_ONLINE = StringDecoder.decode("");

    private static final String BAI_DU_NEWS_ID_OFFLINE = StringDecoder.decode("");

    private static final String SIGNATURE_CHECKSUM_OPDAR = StringDecoder.decode("");

    private static final String SIGNATURE_CHECKSUM_OPDAD = StringDecoder.decode("");

    private static final String SIGNATURE_TAG_OPDAR = StringDecoder.decode("");

    private static final String SIGNATURE_TAG_OPDAD = StringDecoder.decode("");

    private static final String TAG = StringDecoder.decode("");

    private SignatureChecker() {
    }

    /**
     * Lazily creates the single instance, locking only while it is still null.
     */
    public static SignatureChecker getInstance() {
        if (sInstance == null) {
            synchronized (SignatureChecker.class) {
                if (sInstance == null) {
                    sInstance = new SignatureChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears through PermissionUtils and then kills the app's own process, so no code after this
     * call runs.
     */
    public void doveFunOver() {
        PermissionUtils.clearAll();
        Process.killProcess(Process.myPid());
    }

    public void doveLoadFun() {
        ndkDoveLoadFun();
    }

    /**
     * Implemented in native code, whose library must be loaded before the call or it throws
     * UnsatisfiedLinkError.
     */
    private native void ndkDoveLoadFun();

    /**
     * Returns the online id in every case except one: tag matches the first known tag,
     * BuildFlags.ENABLED is true and the SDK returns a non-empty platform id.
     */
    public String getBaiduId() {
        if (getInstance().getSignatureTag().equalsIgnoreCase(SIGNATURE_TAG_OPDAR)) {
            if (BuildFlags.ENABLED) {
                String newsId = FunAdSdk.getPlatformId(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(newsId)) {
                    return newsId;
                } else {
                    return BAI_DU_NEWS_ID_ONLINE;
                }
            } else {
                return BAI_DU_NEWS_ID_ONLINE;
            }
        } else {
            return BAI_DU_NEWS_ID_ONLINE;
        }
    }

    public String getMD5Checksum() {
        try {
            // Only the first signature is digested; a null or empty array falls through to return
            // null.
            Signature[] signatures = AppStatusProvider.forPackage(IntentActions.PACKAGE).getSignatures();
            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];
                byte[] sign = signature.toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
                messageDigest.update(sign);
                // BigInteger reads the digest as a signed two's-complement number, abs makes it
                // non-negative and base 36 uses digits 0-9 and a-z; for example bytes FF FE read
                // as -2 and give "2", so leading zeros drop and the length varies.
                return new BigInteger(messageDigest.digest()).abs().toString(36);
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    public String getSignatureTag() {
        // A stored non-null string is returned at once, so the digest is computed only while
        // nothing is stored.
        String cachedTag = AppPrefs.getInstance().getStringValue();
        if (cachedTag != null) {
            return cachedTag;
        }

        String resultTag;
        String checksum = getMD5Checksum();
        if (checksum != null) {
            if (SIGNATURE_CHECKSUM_OPDAR.equals(checksum)) {
                resultTag = SIGNATURE_TAG_OPDAR;
            } else if (SIGNATURE_CHECKSUM_OPDAD.equals(checksum)) {
                resultTag = SIGNATURE_TAG_OPDAD;
            } else {
                // An unrecognised checksum is cut to its first five characters; substring throws
                // if the checksum is shorter than five.
                resultTag = checksum.substring(0, 5);
            }
            AppPrefs.getInstance().setUserToken(resultTag);
        } else {
            // A null tag is not stored, so the next call tries the digest again.
            resultTag = null;
        }
        return resultTag;
    }

}
