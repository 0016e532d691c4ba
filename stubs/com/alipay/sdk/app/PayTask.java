// Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
// There is no Alipay client or channel behind it, so every payment ends unpaid: the answer is the
// SDK's result string with status 6001 (the user did not complete the payment).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real call; the result has the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }
}
