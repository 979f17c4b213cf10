/*
 * Sorts a scanned network Device into one of the TYPE_* integer constants by testing its vendor,
 * host name, device name and group name in a fixed order, then turns that type into a label string
 * resource and a drawable icon. Four static vendor maps are filled once when the class loads and
 * are searched by the lowercased first word of the vendor. getDeviceInfo ties the parts together:
 * it classifies the device, then prefers a name that saveDeviceName stored in SharedPreferences
 * under the device id, and falls back to the type's label. The matched strings and the map
 * contents all come from StringCipher.decrypt calls made at run time.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;

import java.util.HashMap;

public final class DeviceClassifier {

    public static final int TYPE_ME = 1;
    public static final int TYPE_MACBOOK = 2;
    public static final int TYPE_IPHONE = 3;
    public static final int TYPE_WINDOWS = 4;
    public static final int TYPE_ANDROID = 5;
    public static final int TYPE_ROUTER = 6;
    public static final int TYPE_GATEWAY = 7;
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Public, mutable lookup tables; classifyDevice only calls containsKey on them, so a vendor
     * counts as matched when its first word is a key, whatever the value is.
     */
    public static java.util.Map<String, String> androidVendors;
    public static java.util.Map<String, String> routerVendors;
    public static java.util.Map<String, String> gatewayVendors;
    public static java.util.Map<String, String> computerVendors;

    static {
        // 静态初始化块
        //android vendor
        androidVendors = new HashMap<String, String>() {
            {
                // Each put runs inside the anonymous HashMap subclass's initializer while the
                // class loads; if two calls decrypt to the same key, the later put replaces the
                // earlier value.
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
        };
        //router
        routerVendors = new HashMap<String, String>() {
            {
                // Consulted by classifyDevice only when the device has no groupName, because a
                // match here yields TYPE_ROUTER in that case.
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
        };
        //gateway
        gatewayVendors = new HashMap<String, String>() {
            {
                // Consulted by classifyDevice only when the device has a groupName; a match here
                // also yields TYPE_ROUTER.
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
        };
        //computer
        computerVendors = new HashMap<String, String>() {
            {
                // Checked after the router, gateway and vendor-prefix tests, so a vendor listed
                // here gives TYPE_WINDOWS only if none of those earlier tests matched.
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
                put(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }
        };
    }

    /**
     * Reduces a raw vendor string to a short name by case-insensitive substring tests tried in
     * order, and the first test that passes decides the result; null input and input matching no
     * test both return an empty string.
     */
    public static String mapVendorName(String vendor) {
        if (null == vendor) {
            return "";
        }
        // The first two branches each need two substrings present at once, and they run before the
        // single-substring branches, so a vendor that satisfies several tests gets the earliest
        // result.
        if (vendor.toLowerCase().contains(StringCipher.decrypt("")) && vendor.toLowerCase().contains(StringCipher.decrypt(""))) {
            return StringCipher.decrypt("");
        } else if (vendor.toLowerCase().contains(StringCipher.decrypt(""))
                && vendor.toLowerCase().contains(StringCipher.decrypt(""))) {
            return StringCipher.decrypt("");
        } else if (vendor.toLowerCase().contains(StringCipher.decrypt(""))) {
            return StringCipher.decrypt("");
        } else if (vendor.toLowerCase().contains(StringCipher.decrypt(""))) {
            return StringCipher.decrypt("");
        } else if (vendor.toLowerCase().contains(StringCipher.decrypt(""))) {
            return StringCipher.decrypt("");
        } else if (vendor.toLowerCase().contains(StringCipher.decrypt(""))) {
            return StringCipher.decrypt("");
        } else {
            return "";
        }
    }

    /**
     * Maps a TYPE_* constant to its localized label; any value outside 1 to 7, including
     * TYPE_UNKNOWN, falls through to device_other.
     */
    public static String getDeviceLabel(int type) {
        int resId;
        switch (type) {
            case TYPE_ME:
                resId = R.string.device_me;
                break;
            case TYPE_MACBOOK:
                resId = R.string.device_macbook;
                break;
            case TYPE_IPHONE:
                resId = R.string.device_iphone;
                break;
            case TYPE_WINDOWS:
                resId = R.string.device_windows;
                break;
            case TYPE_ANDROID:
                resId = R.string.device_android;
                break;
            case TYPE_ROUTER:
                resId = R.string.device_route;
                break;
            case TYPE_GATEWAY:
                resId = R.string.device_gateway;
                break;
            default:
                resId = R.string.device_other;
                break;
        }
        // Resolves the string through the application singleton, so this needs that instance to
        // exist when it is called.
        return BoostApplication.getInstance().getResources().getString(resId);
    }

    /**
     * Tests run in a fixed order and the first match wins. TYPE_GATEWAY is never returned, because
     * gateway vendor matches also yield TYPE_ROUTER. The device must not be null, since its fields
     * are read directly.
     */
    public static int classifyDevice(Device device) {
        // 本机
        if (StringCipher.decrypt("").equals(device.hostName)) {
            // Calling equals on the decrypted constant means a null hostName simply fails this
            // test instead of throwing.
            return TYPE_ME;
        }
        // Map lookups in this branch use the vendor's first space-separated word, lowercased; for
        // example "Xyz Labs Ltd" is looked up as "xyz".
        if (null != device.vendor) {
            // An exact, case-sensitive vendor match picks between two types: a device with a
            // deviceName counts as TYPE_MACBOOK, one without counts as TYPE_IPHONE.
            if (device.vendor.equals(StringCipher.decrypt(""))) {
                // 有设备名的视为MacBook，否则视为iPhone
                if (null != device.deviceName) {
                    return TYPE_MACBOOK;
                } else {
                    return TYPE_IPHONE;
                }
            } else if ((routerVendors.containsKey(device.vendor.split(" ")[0].toLowerCase()) && null == device.groupName)
                    || (gatewayVendors.containsKey(device.vendor.split(" ")[0].toLowerCase()) && null != device.groupName)) {
                // 路由和网关
                return TYPE_ROUTER;
            } else if (device.vendor.startsWith(StringCipher.decrypt(""))) {
                // A case-sensitive prefix test on the whole vendor string. It runs before the
                // computer map, so a vendor that passes here never reaches the TYPE_WINDOWS test.
                return TYPE_ANDROID;
            } else if (computerVendors.containsKey(device.vendor.split(" ")[0].toLowerCase())
                    || (device.deviceName != null && device.deviceName.toLowerCase().endsWith(StringCipher.decrypt("")))
                    || (null != device.groupName && device.groupName.toLowerCase().equals(StringCipher.decrypt("")))) {
                // 电脑
                return TYPE_WINDOWS;
            } else if ((null != device.hostName && device.hostName.toLowerCase().startsWith(StringCipher.decrypt("")))
                    || androidVendors.containsKey(device.vendor.split(" ")[0].toLowerCase())) {
                // Checked last in the vendor branch, so computer evidence from the vendor,
                // deviceName suffix or groupName outranks the Android host prefix and the Android
                // vendor map.
                return DeviceClassifier.TYPE_ANDROID;
            }
        } else if (null != device.deviceName && device.deviceName.toLowerCase().endsWith(StringCipher.decrypt(""))
                || (null != device.groupName && device.groupName.toLowerCase().equals(StringCipher.decrypt("")))) {
            // 厂商为空时按名称判断是否为电脑
            return TYPE_WINDOWS;
        } else if (null != device.hostName && device.hostName.toLowerCase().startsWith(StringCipher.decrypt(""))) {
            // With no vendor, only the name-based computer test above and this host-name prefix
            // can classify the device.
            return TYPE_ANDROID;
        }
        // Reached when no test matches, including when a non-null vendor fails every branch above.
        return TYPE_UNKNOWN;
    }

    // 返回 {显示名称, 图标资源}；优先使用用户保存的名称
    public static Object[] getDeviceInfo(Device device) {
        // Returns a two-element array: a String display name at index 0 and the drawable id,
        // autoboxed to Integer, at index 1.
        int type = classifyDevice(device);
        SharedPreferences deviceNames = BoostApplication.getInstance().getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
        // A missing entry returns null, and TextUtils.isEmpty treats both null and "" as absent,
        // so saving an empty name brings back the type's default label.
        String name = deviceNames.getString(device.id, null);
        return new Object[] {TextUtils.isEmpty(name) ? getDeviceLabel(type) : name, getDeviceIcon(type)};
    }

    /**
     * Writes to the same preferences file that getDeviceInfo reads, keyed by the identifier the
     * caller passes; it should be device.id for getDeviceInfo to find it.
     */
    public static void saveDeviceName(String identifier, String name) {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE).edit();
        editor.putString(identifier, name);
        // commit writes synchronously and blocks the calling thread until the write finishes; its
        // boolean result is ignored.
        editor.commit();
    }

    /**
     * Types are paired onto shared icons: TYPE_MACBOOK and TYPE_IPHONE share one, TYPE_ROUTER and
     * TYPE_GATEWAY share another, and any other value gets device_unknown.
     */
    public static int getDeviceIcon(int type) {
        int iconRes;
        switch (type) {
            case TYPE_ME:
                iconRes = R.drawable.device_mine;
                break;
            case TYPE_MACBOOK:
            case TYPE_IPHONE:
                iconRes = R.drawable.device_apple;
                break;
            case TYPE_WINDOWS:
                iconRes = R.drawable.device_pc;
                break;
            case TYPE_ANDROID:
                iconRes = R.drawable.device_android;
                break;
            case TYPE_ROUTER:
            case TYPE_GATEWAY:
                iconRes = R.drawable.device_router;
                break;
            default:
                iconRes = R.drawable.device_unknown;
                break;
        }
        return iconRes;
    }

}
