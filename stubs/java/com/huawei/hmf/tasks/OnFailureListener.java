// Stand-in for the Huawei task listener (com.huawei.hmf.tasks.OnFailureListener), which no registry serves. Huawei services are not available on this device.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
