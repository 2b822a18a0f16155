/*
 * Route path strings grouped by their first segment: confirm, rectify, report, safety, inspect and
 * statistics. Each value is distinct, so one path leads to exactly one screen. A new entry must
 * keep the value unique and start with its module's segment.
 */
package cn.edu.belriza.baselibrary.config;

public interface RouterPath {
    String CONFIRM = "/confirm"; // 确认模块
    String CONFIRM_RESULT = "/confirm/result"; // 确认成功模块
    String RECTIFY = "/rectify"; // 整改模块
    String RECTIFY_ROOM_SUBMIT = "/rectify/room/submit"; // 选择房间整改
    String RECTIFY_RECORD_DETAILS = "/rectify/record/details"; // 整改记录详情
    String RECTIFY_CONFIRM_CHOOSE = "/rectify/confirm/choose"; // 按检查记录确认整改
    String RECTIFY_CONFIRM_DETAILS = "/rectify/confirm/details"; // 整改记录详情
    String RECTIFY_CONFIRM_DETAILS2 = "/rectify/confirm/details2"; // 整改记录详情2
    String RECTIFY_CHOOSE_ROOM = "/rectify/choose/room"; // 按房间选择整改
    String REPORT = "/report"; // 报备模块
    String REPORT_SEND_MAIN = "/report/send/main"; // 第三方接口
    String SAFETY = "/safety"; // 安全区域模块
    String SAFETY_ROOM = "/safety/room"; // 房间选择
    String SAFETY_TRANSFER = "/safety/transfer"; // 流转
    String INSPECT= "/inspect"; // 巡检
    String INSPECT_START = "/inspect/start"; // 开始巡检
    String INSPECT_RECORD = "/inspect/record"; // 巡检记录
    String INSPECT_CREATE = "/inspect/create"; // 创建巡检
    String INSPECT_PROBLEM_NEW = "/inspect/problem/new"; // 巡检新建问题
    String STATISTICS= "/statistics"; // 统计
    /**
     * The statistics room paths are nested under /statistics/main, not directly under /statistics.
     */
    String STATISTICS_MAIN= "/statistics/main"; // 统计首页
    String STATISTICS_ROOM_LIST= "/statistics/main/room/list"; // 房间列表
    String STATISTICS_ROOM_DETAIL= "/statistics/main/room/detail"; // 房间数据
    String STATISTICS_ROOM_ANNUAL= "/statistics/main/room/annual"; // 年度数据
}
