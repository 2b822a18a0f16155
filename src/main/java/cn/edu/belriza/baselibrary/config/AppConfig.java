/*
 * Holds shared key names, a debug flag, a mutable token and a time span. The string keys are meant
 * to be used the same way everywhere they are read and written.
 */
package cn.edu.belriza.baselibrary.config;

public class AppConfig {
    public static final boolean DEBUG= Boolean.parseBoolean("true");
    /**
     * A mutable static that is null until some code assigns it.
     */
    public static String TEMP_TOKEN;
    public static String IS_LOGIN = "isLogin";
    public static String USER_ID = "userId";
    /**
     * 3600 * 24 * 14 = 1,209,600 seconds fits in an int; the cast to long comes before * 1000, so
     * the 1,209,600,000 ms (14 days) is computed in long.
     */
    public static long DAY_TIME_INTERVAL = (long) (3600 * 24 * 14)*1000;

    /**
     * 奖章兑换类型
     */
    public static final String CATEGORY = "category"; // 分类id
    public static final String PRODECT_ID = "product_id"; // 商品id
    public static final String PRODUCT_DETAIL = "product_detail"; // 商品详情
    public static final String MEDAL_GRADE = "medal_grade"; // 奖章等级

    /**
     * 提现id
     */
    public static final String WITHDRAW = "withdraw";

    /**
     * 用户地址编号
     */
    public static final String USER_CODE = "user_code";
    public static final String BASE_URL_OLD = "http://203.0.113.9:11102/";

    /**
     * 用户ID token
     */
    public static final String APP_ID = "user_id";
    public static final String APP_TOKEN = "app_token";
    public static final String FIRST_USE_APP = "first_use_app"; // 应用是否第一次使用
    public static final String URL = "url";
    public static final String PLATFORM = "platform"; // 积分墙跳转的平台
}
