// Stand-in for the Yoloo ad SDK's error: a code and a message.
package com.yoloogames.adsdk;

public class YolooAdError {
    private final String code;
    private final String errMsg;

    public YolooAdError(String code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
    }

    public String getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "YolooAdError{code=" + code + ", errMsg=" + errMsg + "}";
    }
}
