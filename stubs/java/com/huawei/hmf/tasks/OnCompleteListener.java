// Stand-in for the Huawei task listener (com.huawei.hmf.tasks.OnCompleteListener), which no registry serves. Huawei services are not available on this device.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
