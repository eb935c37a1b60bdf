/*
 * Reports the platform target as the fixed string "forge", with no other state or logic.
 */
package architectury_inject_RaftReceiver_common_e3df005c6174476fa37ce79f56c66d28_dfe4cef5fd9b5c80246d26241a01442691241dd73bbb9260a4e5b37fc50336f8raftreceiver023devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
