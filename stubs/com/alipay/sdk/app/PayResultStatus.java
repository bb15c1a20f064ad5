// Stand-in for the Alipay SDK's pay-result status (com.alipay.sdk.app): the resultStatus codes that
// PayTask.payV2 returns, with a message for each.
package com.alipay.sdk.app;

public enum PayResultStatus {

    SUCCEEDED(9000, "支付成功"),
    PAY_WAITTING(8000, "支付结果确认中"),
    CANCELED(6001, "用户取消支付"),
    FAILED(4000, "支付失败");

    private final int status;
    private final String memo;

    PayResultStatus(int status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    /** Unknown codes give FAILED. */
    public static PayResultStatus fromStatus(int status) {
        for (PayResultStatus value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return FAILED;
    }

    public int getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }
}
