/*
 * Names the four groups a PhotoSize entry belongs to, each with a Chinese display label.
 */
package photo.size;

public enum ImageSizeGroup {
    COMMON("普通寸照"),
    ENGINEER("建筑工程"),
    EXAM("语言考试"),
    CUSTOM("自定义");

    private String desc;

    ImageSizeGroup(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
