// Stand-in for the Huawei services check (com.huawei.hms.api.HuaweiApiAvailability), which no registry serves. Huawei services are not available on this device.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    /** Huawei Mobile Services are missing. */
    public static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    /** The answer of the check: SERVICE_MISSING unless a test's own call sets another. */
    private static int answer = SERVICE_MISSING;

    /** Test hook: the answer the check gives from now on (0 = available), until set back. */
    public static void setAnswerForTest(int code) {
        answer = code;
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores context, where the real check inspects the device for Huawei Mobile Services.
     */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return answer;
    }
}
