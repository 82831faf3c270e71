// Stand-in for the Huawei task listener (com.huawei.hmf.tasks.OnSuccessListener), which no registry serves. Huawei services are not available on this device.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
