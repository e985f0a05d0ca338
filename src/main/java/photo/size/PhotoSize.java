/*
 * Catalogues photo formats, each holding a label, pixel width and height, a print-size text and an
 * ImageSizeGroup. The CUSTOM entry starts with zero size and a null print text. getCustom fills in
 * its size, either from two ints or from text split on SIZE_SEPARATOR. The setters write straight
 * into the enum constants, and each constant exists only once, so a change to its fields is seen
 * by every user of that constant. getTopBlankHeight derives the gap above the head as 7% of the
 * height, truncated. For example, a height of 413 gives 28.91, which becomes 28, and CUSTOM at
 * height 0 gives 0.
 */
package photo.size;

public enum PhotoSize {
    //普通寸照
    COMMON_100("小一寸",260,378,"22×32mm", ImageSizeGroup.COMMON),
    /**
     * The arguments are label, pixel width, pixel height, print-size text and group; for example,
     * 295 by 413 pixels is listed as printing at 25×35mm.
     */
    COMMON_200("一寸",295,413,"25×35mm", ImageSizeGroup.COMMON),
    COMMON_300("大一寸",390,567,"33×48mm", ImageSizeGroup.COMMON),
    COMMON_400("小二寸",413,531,"35×45mm", ImageSizeGroup.COMMON),
    COMMON_500("二寸",413,579,"35×49mm", ImageSizeGroup.COMMON),
    COMMON_600("三寸",649,991,"55×84mm", ImageSizeGroup.COMMON),
    COMMON_700("四寸",898,1205,"76×102mm", ImageSizeGroup.COMMON),
    COMMON_800("五寸",1050,1499,"89×127mm", ImageSizeGroup.COMMON),
    //建筑工程
    ENGINEER_100("一级建造师证(电子版)",295,413,"25×35mm", ImageSizeGroup.ENGINEER),
    ENGINEER_200("二级建造师证(一)",295,413,"25×35mm",ImageSizeGroup.ENGINEER),
    ENGINEER_300("二级建造师证(二)",215,300,"18×25mm",ImageSizeGroup.ENGINEER),
    ENGINEER_400("二级建造师证(三)",160,200,"14×18mm",ImageSizeGroup.ENGINEER),
    ENGINEER_500("二级建造师证(四)",160,180,"14×15mm",ImageSizeGroup.ENGINEER),
    ENGINEER_600("二级建造师证(五)",100,140,"8×12mm",ImageSizeGroup.ENGINEER),
    ENGINEER_700("二级建造师证(六)",220,300,"18×25mm",ImageSizeGroup.ENGINEER),
    ENGINEER_800("二级建造师证(电子版)",126,168,"11×14mm",ImageSizeGroup.ENGINEER),
    ENGINEER_900("2020云南省二级建造师证执业资格考试",260,378,"22×32mm",ImageSizeGroup.ENGINEER),
    ENGINEER_1000("陕西省二级建造师",455,661,"39×56mm",ImageSizeGroup.ENGINEER),
    ENGINEER_1100("陕西省二级建造师证",413,619,"35×52mm",ImageSizeGroup.ENGINEER),
    ENGINEER_1200("辽宁省二级建造证",126,168,"11×14mm",ImageSizeGroup.ENGINEER),
    ENGINEER_1300("北京二级建造师",400,600,"34×51mm",ImageSizeGroup.ENGINEER),
    ENGINEER_1400("一级建造师证(冲印版)",401,531,"34×45mm",ImageSizeGroup.ENGINEER),
    //语言考试 43
    EXAM_100("学位英语",480,640,"1×1mm",ImageSizeGroup.EXAM),
    EXAM_200("日本语能力测试(??)",360,480,"1×1mm",ImageSizeGroup.EXAM),
    EXAM_300("韩国语能力考试",360,480,"1×1mm",ImageSizeGroup.EXAM),
    EXAM_400("德福考试(TestDaF)",360,480,"30×41mm",ImageSizeGroup.EXAM),
    EXAM_500("英语AB级考试",180,240,"1×1mm",ImageSizeGroup.EXAM),
    EXAM_600("普通话水平测试(一)",144,172,"1×1mm",ImageSizeGroup.EXAM),
    EXAM_700("普通话水平测试(二)",390,567,"1×1mm",ImageSizeGroup.EXAM),
    EXAM_800("英语应用能力考试",310,420,"1×1mm",ImageSizeGroup.EXAM),
    EXAM_900("2021全国计算级等级考试",144,192,"133×48mm",ImageSizeGroup.EXAM),
    EXAM_1000("英语四六级考试(一)",144,192,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_1100("英语四六级考试(二)",76,101,"6×9mm",ImageSizeGroup.EXAM),
    EXAM_1200("英语四六级考试(三)",144,192,"12×16mm",ImageSizeGroup.EXAM),
    EXAM_1300("英语四六级考试(四)",390,567,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_1400("英语四六级考试(五)",480,600,"41×51mm",ImageSizeGroup.EXAM),
    EXAM_1500("英语四六级考试(六)",144,172,"12×15mm",ImageSizeGroup.EXAM),
    EXAM_1600("英语四六级考试(七)",150,200,"13×17mm",ImageSizeGroup.EXAM),
    EXAM_1700("英语四六级考试(八)",150,210,"13×18mm",ImageSizeGroup.EXAM),
    EXAM_1800("英语四六级考试(九)",240,320,"20×27mm",ImageSizeGroup.EXAM),
    EXAM_1900("成人学士学位外语水平联考",390,567,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_2000("英语AB考试(一)",180,240,"15×20mm",ImageSizeGroup.EXAM),
    EXAM_2100("英语AB考试(二)",144,192,"12×16mm",ImageSizeGroup.EXAM),
    EXAM_2200("职称英语考试",420,580,"36×49mm",ImageSizeGroup.EXAM),
    EXAM_2300("宁波外语口译考试",390,567,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_2400("六级口语考试",130,160,"11×14mm",ImageSizeGroup.EXAM),
    EXAM_2500("翻译资格等级考试",295,413,"25×35mm",ImageSizeGroup.EXAM),
    EXAM_2600("雅思考试",390,567,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_2700("英语应用能力考试口试",310,420,"25×36mm",ImageSizeGroup.EXAM),
    EXAM_2800("韩国语能力考试(TOPIK)",360,480,"30×41mm",ImageSizeGroup.EXAM),
    EXAM_2900("全国计算机等级考试",144,192,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_3000("高考报名",480,640,"41×54mm",ImageSizeGroup.EXAM),
    EXAM_3100("2021执业医师资格考试(小二寸)",480,640,"41×54mm",ImageSizeGroup.EXAM),
    EXAM_3200("国家公务员考试",413,531,"35×45mm",ImageSizeGroup.EXAM),
    EXAM_3300("计算机二级考试",210,280,"18×24mm",ImageSizeGroup.EXAM),
    EXAM_3400("成人自考",360,480,"30×40mm",ImageSizeGroup.EXAM),
    EXAM_3500("2021护士执业资格考试",295,413,"25×35mm",ImageSizeGroup.EXAM),
    EXAM_3600("国家医学考试(小二寸)",295,413,"25×35mm",ImageSizeGroup.EXAM),
    EXAM_3700("普通话水平测试",390,567,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_3800("中国护照(无回执)",390,567,"33×48mm",ImageSizeGroup.EXAM),
    EXAM_3900("福建教师招聘考试",300,400,"25×34mm",ImageSizeGroup.EXAM),
    EXAM_4000("福建事业单位",413,531,"35×45mm",ImageSizeGroup.EXAM),
    EXAM_4100("福建自考",360,480,"30×41mm",ImageSizeGroup.EXAM),
    EXAM_4200("福建公务员",413,531,"35×45mm",ImageSizeGroup.EXAM),
    EXAM_4300("建设银行网申",120,160,"10×13mm",ImageSizeGroup.EXAM),

    //自定义
    CUSTOM("自定义",0,0,null, ImageSizeGroup.CUSTOM);

    /**
     * Splits the text given to getCustom(String), for example "295X413". It is an uppercase
     * letter, and String.split reads it as a regex, so a lowercase x or the × sign used in
     * printWidth does not split. The field is public and not final, so assigning it elsewhere
     * changes how all later text is parsed.
     */
    public static String SIZE_SEPARATOR="X";
    private String name;
    private int width,height;
    /**
     * The print size as text, width×height in millimetres using the × sign; it is null for CUSTOM.
     */
    private String printWidth;
    private ImageSizeGroup imageSizeGroup;
    PhotoSize(String name, int width, int height, String printWidth, ImageSizeGroup imageSizeGroup) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.printWidth = printWidth;
        this.imageSizeGroup=imageSizeGroup;
    }
    /**
     * Writes the given size into the single CUSTOM constant and returns that constant. Every
     * caller therefore gets the same instance, holding the size from the most recent call. The
     * values are not range-checked, so zero or negative sizes are stored as given. Name, print
     * text and group are not touched here.
     */
    public static PhotoSize getCustom(int width,int height){
        PhotoSize custom=CUSTOM;
        custom.setWidth(width);
        custom.setHeight(height);
        return custom;
    }
    /**
     * Parses text such as "295X413": the split gives ["295","413"], so the width is 295 and the
     * height 413. Text without the separator gives one element and throws
     * ArrayIndexOutOfBoundsException. Non-numeric or space-padded parts throw
     * NumberFormatException, and a null str throws NullPointerException. Any parts after the
     * second are ignored.
     */
    public static PhotoSize getCustom(String str){
        String[] arr=str.split(SIZE_SEPARATOR);
        return getCustom(Integer.valueOf(arr[0]),Integer.valueOf(arr[1]));
    }

    public int getHeight() {
        return height;
    }

    public ImageSizeGroup getImageSizeGroup() {
        return imageSizeGroup;
    }

    public String getName() {
        return name;
    }

    public String getPrintWidth() {
        return printWidth;
    }

    /**
     * 头顶距离图像上方的距离
     */
    public int getTopBlankHeight() {
        // 头顶距离图片上方的距离取图片高度的 7%
        return (int) (height * 0.07);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Changes the shared constant in place; getTopBlankHeight reads this height on its next call.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageSizeGroup(ImageSizeGroup imageSizeGroup) {
        this.imageSizeGroup = imageSizeGroup;
    }

    /**
     * The label is shared by every user of this constant, so renaming one entry renames it
     * everywhere.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPrintWidth(String printWidth) {
        this.printWidth = printWidth;
    }

    /**
     * getCustom relies on this setter. Called on a catalogued constant, it overwrites that
     * format's listed pixel width for all users.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
