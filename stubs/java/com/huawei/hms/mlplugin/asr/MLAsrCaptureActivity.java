// Stand-in for Huawei ML Kit's speech capture screen (com.huawei.hms.mlplugin.asr.MLAsrCaptureActivity), which no registry serves. Huawei services are not available on this device.
// It recognises nothing: it ends at once, cancelled.
package com.huawei.hms.mlplugin.asr;

import android.app.Activity;
import android.os.Bundle;

public class MLAsrCaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
