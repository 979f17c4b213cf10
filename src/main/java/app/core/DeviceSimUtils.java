/*
 * Reads SIM-card information through reflection. A static initializer resolves hidden methods on a
 * telephony class and on TelephonyManager once per class load, and leaves any lookup that fails as
 * null. getActiveTelephonyManager picks one TelephonyManager by branching on Build.MODEL and
 * comparing SIM readiness, call state or reflected per-slot results, then falls back to a default
 * system service when no branch chose one. hasCardInSlotA and hasCardInSlotB get an internal
 * telephony object through getTelephonyService, which itself calls getActiveTelephonyManager, and
 * query the slot state before asking whether a card is present; they turn reflective and
 * null-pointer failures into false.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取SIM信息
 */
public class DeviceSimUtils {

  private static final String reservedKey = StringCipher.decode("");
  /**
   * 查询卡槽状态时传入的参数
   */
  private static final String slotKey = StringCipher.decode("");

  private static final String TAG = StringCipher.decode("");
  private static final boolean DEBUG = false;
  // 卡槽状态为以下值时视为无可用卡
  private static final int SIM_STATE_CHECK = 0x2;
  /**
   * Together with SIM_STATE_CHECK, a slot-state result equal to either value makes the slot count
   * as empty without calling the presence method.
   */
  private static final int SIM_STATE_SLOT = 0x3;

  /**
   * Reflected handles filled once by the static initializer; each stays null if its lookup fails,
   * and the methods below test some of them to decide whether to take the reflective path.
   */
  private static Method slotStateMethodB = null;
  private static Method slotStateMethodA = null;
  private static Method slotCheckMethodB = null;
  private static Method slotCheckMethodA = null;
  private static Method slotIntValueMethod = null;
  private static Method getTelephonyMethod = null;
  private static Method slotFlagMethod = null;

  // 反射获取SIM卡相关方法
  static {
    Class<?> telClass = null;
    try {
      // The class is loaded without being initialized (second argument false) through the context
      // class loader; if it is missing, telClass stays null and every lookup below except
      // getTelephonyMethod is skipped.
      telClass = Class.forName(StringCipher.decode(""),
          false, Thread.currentThread().getContextClassLoader());
    } catch (ClassNotFoundException e) {
      // nothing
    }
    if (telClass != null) {
      // All six lookups share one try block, so the first that fails leaves itself and every later
      // field in the block null: if slotCheckMethodB is not found, slotCheckMethodA,
      // slotIntValueMethod and slotFlagMethod stay null too.
      try {
        final Class<?>[] stringArg = new Class[] {String.class};
        final Class<?>[] noArgs = new Class[] {};
        slotStateMethodB = telClass.getDeclaredMethod(StringCipher.decode(""), stringArg);
        slotStateMethodA = telClass.getDeclaredMethod(StringCipher.decode(""), stringArg);
        slotCheckMethodB = telClass.getDeclaredMethod(StringCipher.decode(""), noArgs);
        slotCheckMethodA = telClass.getDeclaredMethod(StringCipher.decode(""), noArgs);
        // getMethod, unlike getDeclaredMethod above, finds only public methods but also includes
        // those inherited from supertypes.
        slotIntValueMethod = telClass.getMethod(StringCipher.decode(""), noArgs);
        slotFlagMethod = telClass.getMethod(StringCipher.decode(""), noArgs);
      } catch (Exception e) {
      }
    }
    try {
      getTelephonyMethod = TelephonyManager.class.getDeclaredMethod(StringCipher.decode(""));
      // Allows invoking the method even if it is not public; the methods resolved on telClass get
      // no such call, so invoking a non-public one throws IllegalAccessException, which their
      // callers catch.
      getTelephonyMethod.setAccessible(true);
    } catch (Exception e) {
    }
  }

  /**
   * 反射获取TelephonyService
   *
   * @param context 上下文
   */
  private static Object getTelephonyService(Context context) {
    if (getTelephonyMethod != null) {
      Object telephonyObject = null;
      try {
        // The internal object follows the model-specific choice made by getActiveTelephonyManager;
        // a null manager makes invoke throw a NullPointerException that is not caught here and
        // reaches the caller.
        TelephonyManager tm = getActiveTelephonyManager(context);
        telephonyObject = getTelephonyMethod.invoke(tm);
      } catch (IllegalAccessException e) {
        telephonyObject = null;
      } catch (InvocationTargetException e) {
        telephonyObject = null;
      }
      return telephonyObject;
    }
    return null;
  }

  /**
   * 反射获取获取SIM卡卡槽TelephonyService
   *
   * @param context 上下文
   */
  private static Object getTelephonyServiceBySlot(Context context, String serviceName) {
    Object telephonyObject = null;
    if (getTelephonyMethod != null) {
      try {
        // Unlike getTelephonyService, the manager comes straight from the named system service, so
        // each slot can be queried separately; a null manager makes invoke throw, and the caller's
        // catch handles it.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(serviceName);
        telephonyObject = getTelephonyMethod.invoke(tm);
      } catch (IllegalAccessException e) {
        telephonyObject = null;
      } catch (InvocationTargetException e) {
        telephonyObject = null;
      }
    }
    return telephonyObject;
  }

  /**
   * 获取当前活动的Telephony
   *
   * @param context 上下文
   */
  public static TelephonyManager getActiveTelephonyManager(Context context) {
    TelephonyManager activeTm = null;
    // The branch is chosen by an exact match of Build.MODEL against fixed model names; any other
    // model takes the default system service.
    final String model = Build.MODEL;
    if (model.equals(StringCipher.decode(""))) {
      final TelephonyManager phone1 = (TelephonyManager) context
          .getSystemService(StringCipher.decode(""));
      final TelephonyManager phone2 = (TelephonyManager) context
          .getSystemService(StringCipher.decode(""));

      // With no second manager, the first is returned at once and the final null fallback is
      // skipped, so a null phone1 is returned as it is.
      if (phone2 == null) {
        Log.d(TAG, StringCipher.decode(""));
        return phone1;
      } else if (TelephonyManager.CALL_STATE_RINGING != phone1.getCallState()
          && TelephonyManager.CALL_STATE_RINGING == phone2
            .getCallState()) {
        // 仅第二张卡响铃时取第二张卡
        Log.d(TAG, StringCipher.decode(""));
        activeTm = phone2;
      } else {/* 默认取第一张SIM卡 **/
        activeTm = phone1;
      }
    } else if (model.equals(StringCipher.decode(""))) {
      TelephonyManager tm1 = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
      TelephonyManager tm2 = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
      // The first manager wins only when it exists and reports SIM_STATE_READY; otherwise the
      // second is returned directly, even if null, and the final fallback is bypassed.
      if (tm1 != null && tm1.getSimState() == TelephonyManager.SIM_STATE_READY) {
        activeTm = tm1;
      } else {
        return tm2;
      }
    } else if (model.equals(StringCipher.decode(""))) {
      // This branch needs slotIntValueMethod; without it activeTm stays null and the final
      // fallback applies.
      if (slotIntValueMethod != null) {
        final TelephonyManager tm1 = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
        final TelephonyManager tm2 = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
        try {
          final Object telephony1 = getTelephonyServiceBySlot(context, StringCipher.decode(""));
          final Object telephony2 = getTelephonyServiceBySlot(context, StringCipher.decode(""));
          // Unboxing expects the reflected method to return an Integer; a null telephony object or
          // a null result throws, and the catch sets activeTm to null so the final fallback
          // decides.
          final int slot1Value = (Integer) slotIntValueMethod.invoke(telephony1);
          final int slot2Value = (Integer) slotIntValueMethod.invoke(telephony2);
          // 两张卡都就绪时按卡槽返回值判定
          if (tm1.getSimState() == TelephonyManager.SIM_STATE_READY
              && tm2.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // Worked cases with both SIMs ready: slot1Value 0 and slot2Value 1 picks tm2, while
            // slot1Value 1 picks tm1 whatever slot2Value is, and so do 0 and 0.
            if (slot1Value != 1 && slot2Value == 1) {
              activeTm = tm2;
            } else {
              activeTm = tm1;
            }
          } else if (tm1.getSimState() != TelephonyManager.SIM_STATE_READY
              && tm2.getSimState() == TelephonyManager.SIM_STATE_READY) {
            activeTm = tm2;
          } else if (tm1.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // Reaching here means tm2 is not ready, so tm1 is used whether or not it is ready
            // itself.
            activeTm = tm1;
          } else {
            activeTm = tm1;
          }
        } catch (Exception e) {
          e.printStackTrace();
          activeTm = null;
        }
      }
    } else if (model.equals(StringCipher.decode(""))) {
      final TelephonyManager tm1 = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
      final TelephonyManager tm2 = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
      // A first SIM that is not ready selects tm2 without any reflective check.
      if (tm1.getSimState() != TelephonyManager.SIM_STATE_READY) {
        activeTm = tm2;
      } else {
        activeTm = tm1;
        if (slotFlagMethod != null) {
          try {
            final Object telephony1 = getTelephonyServiceBySlot(context, StringCipher.decode(""));
            final Object telephony2 = getTelephonyServiceBySlot(context, StringCipher.decode(""));
            Boolean slot1Result = (Boolean) slotFlagMethod.invoke(telephony1);
            boolean slot2Result = (boolean) slotFlagMethod.invoke(telephony2);
            // Only the second slot's flag decides: true moves the choice to tm2, while false or
            // any exception, including unboxing a null result, keeps tm1.
            if (slot2Result) {
              activeTm = tm2;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } else {
      activeTm = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
    }

    // 以上获取不到采用常规方法
    if (null == activeTm) {
      // Runs when a model branch left activeTm null, for example the slot-value branch after an
      // exception; branches that return early never reach it.
      activeTm = (TelephonyManager) context.getSystemService(StringCipher.decode(""));
    }
    return activeTm;
  }

  /**
   * 判断卡槽A是否有SIM卡
   *
   * @param context 上下文
   */
  public static boolean hasCardInSlotA(Context context) {
    boolean hasCardOnSlotA = false;
    // The static lookups run in order inside one try, so a non-null slotCheckMethodA means
    // slotStateMethodA was found as well.
    if (slotCheckMethodA != null && getTelephonyMethod != null) {
      try {
        final Object telephony = getTelephonyService(context);
        // The slot state is read with slotKey; for example, state 3 returns false without the
        // presence call, while any value other than 2 or 3 defers to slotCheckMethodA.
        final int cardStateA = (int) slotStateMethodA.invoke(telephony, slotKey);
        if (cardStateA != SIM_STATE_CHECK && cardStateA != SIM_STATE_SLOT) {
          hasCardOnSlotA = (boolean) slotCheckMethodA.invoke(telephony);
        }
      } catch (IllegalAccessException e) {
        hasCardOnSlotA = false;
      } catch (InvocationTargetException | NullPointerException e) {
        hasCardOnSlotA = false;
      }
    }
    return hasCardOnSlotA;
  }

  /**
   * 判断卡槽B是否有SIM卡
   *
   * @param context 上下文
   */
  public static boolean hasCardInSlotB(Context context) {
    boolean hasCardOnSlotB = false;
    // Mirrors hasCardInSlotA with the B-slot methods, the same slotKey and the same two
    // empty-state values; slotStateMethodB is looked up before slotCheckMethodB, so the guard
    // covers it too.
    if (slotCheckMethodB != null && getTelephonyMethod != null) {
      try {
        final Object telephony = getTelephonyService(context);
        final int cardStateB = (int) slotStateMethodB.invoke(telephony, slotKey);
        if (cardStateB != SIM_STATE_CHECK && cardStateB != SIM_STATE_SLOT) {
          hasCardOnSlotB = (boolean) slotCheckMethodB.invoke(telephony);
        }
      } catch (IllegalAccessException e) {
        hasCardOnSlotB = false;
      } catch (InvocationTargetException | NullPointerException e) {
        hasCardOnSlotB = false;
      }
    }
    return hasCardOnSlotB;
  }
}
