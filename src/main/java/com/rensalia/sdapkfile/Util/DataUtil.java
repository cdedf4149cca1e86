package com.rensalia.sdapkfile.Util;

import com.youyi.yyviewsdklibrary.Bean.AppBean;

public class DataUtil {
    /**
     * The app chosen on the main screen, read by AppIconActivity.
     */
    public static AppBean mAppBeanNow;
}
