/*
 * Lists three face-thinning levels, from none up to level 2, each with a Chinese label returned by
 * getDesc.
 */
package photo.size;

public enum FaceThinLevel {
    THIN_0("不瘦脸"),
    THIN_1("1级瘦脸"),
    THIN_2("2级瘦脸");

    private String desc;
    FaceThinLevel(String desc) {
        this.desc=desc;
    }

    public String getDesc() {
        return desc;
    }
}
