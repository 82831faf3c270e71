// Stand-in for Huawei push topics (com.huawei.hms.push.HmsMessaging), which no registry serves. Huawei services are not available on this device.
// Topic requests fail.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public Task<Void> subscribe(String topic) {
        return new Task<>(null, new IllegalStateException("HMS not available"));
    }

    public Task<Void> unsubscribe(String topic) {
        return new Task<>(null, new IllegalStateException("HMS not available"));
    }
}
