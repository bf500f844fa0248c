package jp.co.ixvirio.xh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name for receiving push messages, built from the application package; the string
     * must match the manifest declaration.
     */
    public static final class permission {
        /**
         * 自デバイス以外からのメッセージを受信するパーミッション
         */
        public static final String C2D_MESSAGE="jp.co.ixvirio.xh.permission.C2D_MESSAGE";
    }
}
