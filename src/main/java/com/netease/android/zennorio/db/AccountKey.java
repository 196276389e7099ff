package com.netease.android.zennorio.db;

/**
 *  @Description : 账号相关的一些配置项
 */
public enum AccountKey {

    /*User ID*/
    UID,

    /*用户昵称*/
    NICK,

    /*云信IM 账号*/
    YUNXIN_IM_ACCOUNT,

    /*云信IM token*/
    YUNXIN_IM_TOKEN,

    /*云信APP key*/
    YUNXIN_APP_KEY,

    /*推送通知未读*/
    PUSH_NOTIFY_UNREAD,

    /*是否在直播间开启麦克风*/
    LIVE_ROOM_MICROPHONE_SWITCH,

    /*用户头像*/
    AVATAR,

    /*玩家在直播间点击游戏更多的缓存 */
    LIVE_GAME_ACTION_MORE_CLICKED,

    /*玩家在直播间点击游戏投票的缓存*/
    LIVE_GAME_VOTE_CLICKED,

    /*私聊开关是否打开*/
    PRIVATE_CHAT_SWITCH_OPEN,

    /*房间黑名单*/
    room_black_phone,

    /*房间聊天黑名单*/
    room_chat_black_phone,

    /*私聊黑名单*/
    room_private_chat_black_phone,

    /*群聊黑名单*/
    group_chat_black_phone,

    /*用户等级*/
    MY_USER_LEVEL,

    /*聊天室文字颜色*/
    CHAT_ROOM_TEXT_COLOR,

    /*聊天室文字颜色(新版本)*/
    CHAT_ROOM_TEXT_COLOR_NEW,

    /*是否为会员*/
    IS_VIP,

    /*是否为PC会员*/
    IS_PC_VIP,

    /*手机免费用户剩余时长*/
    MOBILE_FREE_USER_TIME_LEFT,

    /*手机免费剩余时长*/
    MOBILE_FREE_TIME_LEFT,

    /**
     * Constant names and order are part of the enum: renaming changes name(), reordering changes
     * ordinal().
     */
    IS_MINI_VIP,

    /*账号名称*/
    ACCOUNT_NAME,

    /*会员过期时间*/
    VIP_EXPIRE_DATE,

    /*PC免费剩余时长*/
    PC_FREE_TIME_LEFT,

    /*上麦后是否锁麦*/
    LOCK_MIC_AFTER_TAKE,

    /*群成员人数上限*/
    GROUP_MEMBER_LIMIT,

    /*云电脑极速模式*/
    cloud_pc_fast_mode,

    /*是否展示云电脑极速模式*/
    has_cloud_pc_fast_mode_display,

    /*我的成长值缓存*/
    MY_GROWTH_VALUE,

    /*我的粉丝数*/
    FANS_COUNT,

    /*是否已实名认证*/
    HAS_REALNAME,

    /*是否成年*/
    IS_ADULT,

    /*调试开关*/
    DEBUG,

    /**
     * The list mixes upper and lower case names. Each name is kept exactly as it stands because
     * name() returns it verbatim.
     */
    UNLOCK_CLOUD_PC_HIGH_YUAN,

    /*是否显示过开始游戏前的实名弹窗*/
    HAS_SHOW_OPEN_GAME_REALNAME_DIALOG,

    /*创号时间*/
    CREATE_TIME,

    /**
     * The lone semicolon ends the constant list, so fields or methods can follow.
     */
    ;

}
