/*
 * Carries a result code and message. The make methods and the ResultCode constructor fill both
 * from a ResultCode constant, and isSuccess compares the code with SUCCESS's code.
 */
package com.pelvelin.mypicture.dto;

import app.result.ResultCode;

public class BaseResultGson {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg;
    }

    /**
     * Only the code decides; a message changed by setRetMsg or makeFail(String) has no effect.
     */
    public boolean isSuccess() {
        return ResultCode.SUCCESS.getCode().equals(this.retCode);
    }

    public void makeDataNotExist() {
        this.retCode = ResultCode.DATA_NOT_EXIST.getCode();
        this.retMsg = ResultCode.DATA_NOT_EXIST.getDesc();
    }

    public void makeFail() {
        this.retCode = ResultCode.FAIL.getCode();
        this.retMsg = ResultCode.FAIL.getDesc();
    }

    public void makeSuccess() {
        this.retCode = ResultCode.SUCCESS.getCode();
        this.retMsg = ResultCode.SUCCESS.getDesc();
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * Leaves both fields null until a setter or make method runs.
     */
    public BaseResultGson() {
    }

    /**
     * Keeps the FAIL code but uses the caller's message instead of FAIL's description.
     */
    public void makeFail(String retMsg) {
        this.retCode = ResultCode.FAIL.getCode();
        this.retMsg = retMsg;
    }

    public BaseResultGson(ResultCode resultCode) {
        this.retCode = resultCode.getCode();
        this.retMsg = resultCode.getDesc();
    }
}
