// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK; billing, served by no registry). Nothing is
// paid: pay() answers at once with Alipay's result string for a payment the user backed out of,
//   resultStatus={6001};memo={用户取消};result={}
// Only a test's own call to answerNext(resultStatus) changes the next answer ("9000" = paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextStatus;

    /** 仅供测试：下一次 pay 的 resultStatus */
    public static synchronized void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus != null ? nextStatus : "6001";
            nextStatus = null;
        }
        return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "用户取消" : "") + "};result={}";
    }
}
