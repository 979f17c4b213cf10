/*
 * Holds shared values: many strings obtained from StringCipher.decrypt when the class is
 * initialized, a few small int codes and one boolean flag.
 */
package app.core;

/**
 * The STR_ fields are set by method calls, so they are not compile-time constants; callers read
 * them at run time, and all of them are assigned in declaration order the first time the class is
 * initialized.
 */
public class Constants {
    /**
     * If StringCipher.decrypt throws during that initialization, the first use fails with
     * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
     */
    public static final String STR_g = StringCipher.decrypt("");

    public static final String STR_h = StringCipher.decrypt("");

    public static final String STR_i = StringCipher.decrypt("");

    public static final String STR_j = StringCipher.decrypt("");

    public static final String STR_k = StringCipher.decrypt("");

    public static final String STR_l = StringCipher.decrypt("");

    public static final String STR_m = StringCipher.decrypt("");

    public static final String STR_n = StringCipher.decrypt("");

    public static final String STR_o = StringCipher.decrypt("");

    public static final String STR_p = StringCipher.decrypt("");

    public static final String STR_q = StringCipher.decrypt("");

    public static final String STR_s = StringCipher.decrypt("");

    public static final String STR_t = StringCipher.decrypt("");

    public static final String STR_u = StringCipher.decrypt("");

    public static final String STR_v = StringCipher.decrypt("");

    public static final String STR_w = StringCipher.decrypt("");

    public static final String STR_x = StringCipher.decrypt("");

    public static final String STR_y = StringCipher.decrypt("");

    public static final String STR_z = StringCipher.decrypt("");

    public static final String STR_A = StringCipher.decrypt("");

    public static final String STR_B = StringCipher.decrypt("");

    public static final String STR_C = StringCipher.decrypt("");

    public static final String STR_D = StringCipher.decrypt("");

    public static final String STR_E = StringCipher.decrypt("");

    public static final String STR_F = StringCipher.decrypt("");

    public static final String STR_G = StringCipher.decrypt("");

    public static final String STR_H = StringCipher.decrypt("");

    public static final String STR_I = StringCipher.decrypt("");

    public static final String STR_J = StringCipher.decrypt("");

    public static final String STR_K = StringCipher.decrypt("");

    public static final String STR_L = StringCipher.decrypt("");

    public static final String STR_M = StringCipher.decrypt("");

    public static final String STR_N = StringCipher.decrypt("");

    public static final String STR_O = StringCipher.decrypt("");

    public static final String STR_P = StringCipher.decrypt("");

    public static final String STR_Q = StringCipher.decrypt("");

    /**
     * Unlike the strings, the CODE_ fields are compile-time constants: javac copies their values
     * into each class that uses them, so changing one here needs those callers recompiled too.
     */
    public static final int CODE_A = 1;

    public static final int CODE_B = 2;

    public static final int CODE_C = 3;

    public static final int CODE_D = 4;

    public static final int CODE_E = 5;

    public static final int CODE_F = 6;

    /**
     * More strings follow the first group of codes; assignments still run top to bottom, so an
     * initializer that read a later STR_ field through the class name would see null.
     */
    public static final String STR_R = StringCipher.decrypt("");

    public static final String STR_S = StringCipher.decrypt("");

    public static final String STR_T = StringCipher.decrypt("");

    public static final String STR_U = StringCipher.decrypt("");

    public static final String STR_V = StringCipher.decrypt("");

    public static final String STR_W = StringCipher.decrypt("");

    public static final String STR_X = StringCipher.decrypt("");

    public static final String STR_Y = StringCipher.decrypt("");

    public static final String STR_Z = StringCipher.decrypt("");

    public static final String STR_a0 = StringCipher.decrypt("");

    public static final String STR_b0 = StringCipher.decrypt("");

    public static final String STR_c0 = StringCipher.decrypt("");

    public static final String STR_d0 = StringCipher.decrypt("");

    public static final String STR_e0 = StringCipher.decrypt("");

    public static final String STR_f0 = StringCipher.decrypt("");

    public static final String STR_g0 = StringCipher.decrypt("");

    public static final String STR_h0 = StringCipher.decrypt("");

    public static final String STR_i0 = StringCipher.decrypt("");

    public static final String STR_j0 = StringCipher.decrypt("");

    public static final String STR_k0 = StringCipher.decrypt("");

    public static final String STR_l0 = StringCipher.decrypt("");

    public static final String STR_m0 = StringCipher.decrypt("");

    public static final String STR_n0 = StringCipher.decrypt("");

    public static final String STR_o0 = StringCipher.decrypt("");

    public static final String STR_p0 = StringCipher.decrypt("");

    public static final String STR_q0 = StringCipher.decrypt("");

    public static final String STR_r0 = StringCipher.decrypt("");

    public static final String STR_s0 = StringCipher.decrypt("");

    public static final String STR_t0 = StringCipher.decrypt("");

    public static final String STR_u0 = StringCipher.decrypt("");

    public static final String STR_v0 = StringCipher.decrypt("");

    public static final String STR_w0 = StringCipher.decrypt("");

    public static final String STR_x0 = StringCipher.decrypt("");

    public static final String STR_y0 = StringCipher.decrypt("");

    public static final String STR_z0 = StringCipher.decrypt("");

    public static final String STR_A0 = StringCipher.decrypt("");

    public static final String STR_B0 = StringCipher.decrypt("");

    public static final String STR_C0 = StringCipher.decrypt("");

    public static final String STR_D0 = StringCipher.decrypt("");

    public static final String STR_E0 = StringCipher.decrypt("");

    public static final String STR_F0 = StringCipher.decrypt("");

    public static final String STR_G0 = StringCipher.decrypt("");

    public static final String STR_H0 = StringCipher.decrypt("");

    public static final String STR_I0 = StringCipher.decrypt("");

    public static final String STR_J0 = StringCipher.decrypt("");

    public static final String STR_K0 = StringCipher.decrypt("");

    public static final String STR_L0 = StringCipher.decrypt("");

    public static final String STR_M0 = StringCipher.decrypt("");

    public static final String STR_N0 = StringCipher.decrypt("");

    public static final String STR_O0 = StringCipher.decrypt("");

    public static final String STR_P0 = StringCipher.decrypt("");

    public static final String STR_Q0 = StringCipher.decrypt("");

    public static final String STR_R0 = StringCipher.decrypt("");

    public static final String STR_S0 = StringCipher.decrypt("");

    public static final String STR_T0 = StringCipher.decrypt("");

    public static final String STR_U0 = StringCipher.decrypt("");

    public static final String STR_V0 = StringCipher.decrypt("");

    public static final String STR_W0 = StringCipher.decrypt("");

    public static final String STR_X0 = StringCipher.decrypt("");

    public static final String STR_Y0 = StringCipher.decrypt("");

    public static final String STR_Z0 = StringCipher.decrypt("");

    public static final String STR_c1 = StringCipher.decrypt("");

    public static final String STR_f1 = StringCipher.decrypt("");

    public static final String STR_g1 = StringCipher.decrypt("");

    public static final String STR_j1 = StringCipher.decrypt("");

    public static final String STR_k1 = StringCipher.decrypt("");

    public static final String STR_l1 = StringCipher.decrypt("");

    public static final String STR_m1 = StringCipher.decrypt("");

    public static final String STR_n1 = StringCipher.decrypt("");

    public static final String STR_o1 = StringCipher.decrypt("");

    public static final String STR_p1 = StringCipher.decrypt("");

    public static final String STR_q1 = StringCipher.decrypt("");

    public static final String STR_r1 = StringCipher.decrypt("");

    public static final String STR_s1 = StringCipher.decrypt("");

    public static final String STR_t1 = StringCipher.decrypt("");

    public static final String STR_u1 = StringCipher.decrypt("");

    public static final String STR_v1 = StringCipher.decrypt("");

    public static final String STR_w1 = StringCipher.decrypt("");

    public static final String STR_x1 = StringCipher.decrypt("");

    public static final String STR_y1 = StringCipher.decrypt("");

    public static final String STR_z1 = StringCipher.decrypt("");

    public static final String STR_A1 = StringCipher.decrypt("");

    public static final String STR_B1 = StringCipher.decrypt("");

    /**
     * CODE_A1 and CODE_B1 repeat the values of CODE_A and CODE_B, 1 and 2, so a switch that used
     * labels from both groups would not compile because of duplicate case labels.
     */
    public static final int CODE_A1 = 1;

    public static final int CODE_B1 = 2;

    public static final String STR_C1 = StringCipher.decrypt("");

    public static final String STR_D1 = StringCipher.decrypt("");

    /**
     * Equal to CODE_A1 and CODE_A, all 1, so a value of 1 alone cannot tell these codes apart.
     */
    public static final int CODE_D1 = 1;

    public static final String STR_E1 = StringCipher.decrypt("");

    /**
     * Equal to CODE_B1 and CODE_B, all 2.
     */
    public static final int CODE_E1 = 2;

    public static final String STR_F1 = StringCipher.decrypt("");

    public static final String STR_G1 = StringCipher.decrypt("");

    public static final String STR_H1 = StringCipher.decrypt("");

    /**
     * 0 is also the default value of an int field, so a field that was never assigned compares
     * equal to CODE_H1.
     */
    public static final int CODE_H1 = 0;

    public static final String STR_I1 = StringCipher.decrypt("");

    public static final int CODE_I1 = 1;

    public static final String STR_J1 = StringCipher.decrypt("");

    public static final String STR_K1 = StringCipher.decrypt("");

    public static final String STR_L1 = StringCipher.decrypt("");

    public static final String STR_M1 = StringCipher.decrypt("");

    public static final String STR_N1 = StringCipher.decrypt("");

    public static final String STR_O1 = StringCipher.decrypt("");

    public static final String STR_P1 = StringCipher.decrypt("");

    public static final String STR_Q1 = StringCipher.decrypt("");

    public static final String STR_R1 = StringCipher.decrypt("");

    public static final String STR_S1 = StringCipher.decrypt("");

    public static final String STR_T1 = StringCipher.decrypt("");

    public static final String STR_U1 = StringCipher.decrypt("");

    public static final String STR_V1 = StringCipher.decrypt("");

    /**
     * A constant true: javac treats if (FLAG_R) as always taken and may leave the other branch out
     * of the class file, so changing it needs every user recompiled.
     */
    public static final boolean FLAG_R = true;
}
