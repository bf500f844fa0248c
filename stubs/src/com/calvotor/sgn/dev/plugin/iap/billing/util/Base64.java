/*
 * Stand-in for the in-app billing client's Base64 helper: standard Base64 by the JDK.
 */
package com.calvotor.sgn.dev.plugin.iap.billing.util;

public class Base64 {
    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
