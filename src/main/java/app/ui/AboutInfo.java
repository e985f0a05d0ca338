package app.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AboutInfo {

    public static Map<String, List<String>> getInfoMap() {
        Map<String, List<String>> infoMap = new LinkedHashMap<>();

        List<String> verInfo = new ArrayList<>();
        // One row per group; the text after '@' goes to the right-hand column.
        verInfo.add(getBuildText());

        List<String> authorInfo = new ArrayList<>();
        authorInfo.add(getDeveloperText());

        List<String> supportInfo = new ArrayList<>();
        supportInfo.add(getContactText());

        infoMap.put(getVersionText(), verInfo);
        infoMap.put(getCopyrightText(), authorInfo);

        infoMap.put(getSupportText(), supportInfo);

        return infoMap;
    }

    private static String getBuildText() {
        return "build@1";
    }

    private static String getVersionText() {
        return "Version:1.0";
    }

    private static String getDeveloperText() {
        return "开发者@示例工作室";
    }

    private static String getCopyrightText() {
        return "Copyright" + " " + "版权所有";
    }

    private static String getContactText() {
        return "QQ@123456789";
    }

    private static String getSupportText() {
        return "技术支持";
    }


}
