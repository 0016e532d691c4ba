// Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
// There is no Alipay client or channel behind it, so every payment ends unpaid: the answer is the
// SDK's result string with status 6001 (the user did not complete the payment). Only tests may set
// it to paid (PAID): then, as the Alipay channel does, it reports the payment to the order
// string's notify_url and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class PayTask {
    /** Set by tests only: payments go through. */
    public static volatile boolean PAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real call; the result has the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        if (!PAID) {
            return "resultStatus={6001};memo={Alipay is not available};result={}";
        }
        String notifyUrl = null, tradeNo = null, amount = null;
        try {
            for (String pair : orderInfo.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) continue;
                String v = URLDecoder.decode(kv[1], "UTF-8");
                if (kv[0].equals("notify_url")) notifyUrl = v;
                else if (kv[0].equals("out_trade_no")) tradeNo = v;
                else if (kv[0].equals("total_amount")) amount = v;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + tradeNo + "&total_amount=" + amount).getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            return "resultStatus={6002};memo={" + e + "};result={}";
        }
        return "resultStatus={9000};memo={};result={}";
    }
}
