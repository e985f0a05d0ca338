/*
 * Pairs each outcome with a two-character code and a Chinese description, ranging from "00" for
 * success to "99" for failure. The setters change the single shared constant, so a new code or
 * description is seen by every later reader in the process.
 */
package app.result;

public enum ResultCode {

    SUCCESS("00", "成功"),
    DATA_NOT_EXIST("10", "数据不存在"),
    EXCEEDS_MAX_TIMES("20", "超过最大次数"),

    BAIDU_PHOTO_SEG_ERROR("30", "调用百度分割图像接口错误"),
    DATA_HAS_EXIST("40", "数据已经存在"),

    BAIDU_NO_PERSON_FOUND("60", "没有发现人物图像"),
    BAIDU_EXCEED_ONE_PERSON_FOUND("70", "发现不止一名人物图像"),



    FAIL("99", "失败");

    private String code;
    private String desc;

    ResultCode(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
