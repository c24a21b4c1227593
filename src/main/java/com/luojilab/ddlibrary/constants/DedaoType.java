/*
 * Gives names to the integer type codes for content, jump targets and settlement flows, split into
 * newer media types and older types, plus four predicates that test a code against fixed sets.
 * Many names share one value (132 for MEDIA_ANSWER, AUDIO_ANSWER and ANSWER; 60 for GO_MYSELF and
 * GO_COUPON), so a code alone cannot tell which name was meant, and two such names cannot both be
 * case labels in one switch. The predicates compare values only, so any alias of a listed code
 * passes too.
 */
package com.luojilab.ddlibrary.constants;

public class DedaoType {

    /**
     * Nested holder for module numbers; its one code, 0, marks the module a jump to another module
     * starts from.
     */
    public static class MODULE {//模块编号
        public static final int WHERE_DEDAO = 0;//记录从得到模块跳往其他模块的模块编号参数
    }


    //***** 新类型
    public static final int MEDIA_GROUP = -1;//为界面适配
    /**
     * -100 is the fallback for an unrecognised type; like MEDIA_GROUP's -1 it lies outside the
     * positive range every other code here uses.
     */
    public static final int MEDIA_UNKNOWN = -100;


    public static final int MEDIA_AUDIO = 1;//==跳转到CourseBook列表界面
    public static final int MEDIA_BOOK = 2;//==跳转到EBookShowCourseBook列表界面
    public static final int MEDIA_TOPIC = 3;//==跳转到web url   媒体专题（内页）
    public static final int MEDIA_SUB = 4;//==跳转到Say版块
    public static final int MEDIA_COMMODITY_SERIES = 5;//==跳转到专栏版块，原专栏版块
    public static final int MEDIA_LIVE = 8;//==跳转到直播预告及往期直播（暂时跳到预告）
    public static final int MEDIA_LIVE_CLASS = 22;//==跳转到直播小班课(商品类型)，跳收银台(普通商品)
    /**
     * A client-side code set far above the others, so a live segment row never collides with
     * MEDIA_LIVE (8) when the live page shows both.
     */
    public static final int MEDIA_LIVE_SEGMENT = 8888888;//模拟出来的一个类型，为了方便直播页面显示，与LIVE区分
    public static final int MEDIA_FREE_SUB = 24;//==跳转到免费订阅/单个订阅
    public static final int MEDIA_SAY_BOOK = 13;//==跳转到听书列表界面
    public static final int MEDIA_SAY_BOOKS = 1013;//==跳转 组合 听书列表界面（多本同封面的听书，通过垂直排列的CardView处理）
    public static final int MEDIA_SAY_MAGAZINE = 14;//==跳转到听知列表界面

    public static final int MEDIA_COURSE = 66;//==跳转到专栏详情
    public static final int MEDIA_COURSE_POSTER = 661;//==跳转到专栏海报（无论购不购买，都前往）
    public static final int MEDIA_STUDY_PLAN = 516;//==跳转到学习计划详情
    public static final int MEDIA_BOOK_READ_PLAN = 210;// ==跳转到 富文本电子书 阅读计划界面 FullBookReadPlanListActivity

    public static final int MEDIA_COMP_DKJZ = 713;//==跳转到 得客讲座
    public static final int MEDIA_COMP_WK = 712;//==跳转到 课程
    public static final int MEDIA_MAGAZINE_LIST = 208;// 跳转无版权电子书列表
    public static final int MEDIA_MAGAZINE = 2081;//==跳转到无版权电子书对应版块

    public static final int MEDIA_PASSCODES = 12;//==跳转到得到兑换码列表
    public static final int MEDIA_INSTITUTE_T = 512;//==跳转到企业关联列表
    public static final int MEDIA_INSTITUTE = 510;//==跳转到企业商业类型详情
    public static final int MEDIA_ERECHTHEION = 36;//==贝森：跳转到得到商城列表

    public static final int YOUZAN = 450;
    public static final int SAYBOOK_THEME = 61;//跳转到听书主题内页
    //******************** 新类型




    //******************** 老类型
    public static final int SETTLEMENT_AUDIO_DETAIL = 2;// 听书详情
    /**
     * Older settlement codes reuse small numbers from the newer set: SETTLEMENT_AUDIO_DETAIL's 2
     * equals MEDIA_BOOK, and 13 and 14 equal MEDIA_SAY_BOOK and MEDIA_SAY_MAGAZINE, so only the
     * context gives the meaning.
     */
    public static final int SETTLEMENT_BEISEN = 41;// 贝森
    public static final int SETTLEMENT_COURSE = 13;// 课程
    public static final int SETTLEMENT_SAYBOOK = 6;// 听书
    public static final int SETTLEMENT_EBOOK_INSIDE = 14;// 站内电子书
    public static final int SETTLEMENT_GOODLIST_AUDIO = 11;//听书商品列表
    public static final int SETTLEMENT_GOODLIST_BOOK = 10;//得到:商品列表 == 电子书
    public static final int SETTLEMENT_GOODLIST_SAYBOOK = 12;// 得到:商品列表==STYPE_SAYBOOK
    public static final int SETTLEMENT_SAYBOOK_YEARCARD = 8;//开通听书包年会员

    public static final int GO_BOOK = 1;
    public static final int GO_AUDIO = 2;
    public static final int GO_H5 = 3;
    public static final int GO_SAY_BOOK = 13;//听书列表
    public static final int GO_SMALL_CALSS = 22;//小班课程
    /**
     * Training-camp codes: 310 for the camp and 312 for its course, while AUDIO_TRAIN_CAMPSITE
     * below uses 311.
     */
    public static final int TRAIN_CAMPSITE_TYPE = 310; //得到训练营
    public static final int TRAIN_CAMPSITE_COURSE_TYPE = 312; //得到训练营课程
    public static final int GO_ERECHTHEION = 36;//贝森商品详情
    public static final int GO_SAYBOOK_AGENCY = 131; //听书(未知)
    public static final int GO_SAYBOOK_MEWAGENCY = 104; //听知(提问)
    public static final int GO_FREE_SUB_AUDIO = 24;//单个订阅/免费订阅
    /**
     * The value 132 appears again as AUDIO_ANSWER and ANSWER below.
     */
    public static final int MEDIA_ANSWER = 132;

    public static final int COMPANY = 1111;//企业
    public static final int AUDIO_COMP_SAYBOOK = 711;//这是一个客户端自定义的类型
    public static final int LIVE_GLOBAL = 735;

    public static final int CHARACTER = 20202;// 人物
    public static final int DA_CI_HAI = 2020;

    public static final int GO_LIVE = 8;// 直播
    public static final int AUDIO_SUB = 3;//音频小专栏
    public static final int BEISEN_ARTICLE = 411;// 贝森兑换文章
    public static final int AUDIO_MAG = 14;// 听知
    public static final int AUDIO_SAYBOOK = 13;
    public static final int AUDIO_CLASS = 22;

    public static final int AUDIO_TRAIN_CAMPSITE = 311; //得到训练营
    public static final int AUDIO_ANSWER = 132;// 老版问答
    public static final int ANSWER = 132;
    public static final int AUDIO_ERECHTHEION = 36;// 贝森体系

    /**
     * GO_MYSELF and GO_COUPON share 60, so a 60 cannot tell the profile page from the wallet.
     */
    public static final int GO_MYSELF = 60;//我的
    public static final int GO_COUPON = 60;// 钱包
    /**
     * 100 also equals EBOOK_VIP, so isVipType(GO_COUPON_WW) returns true.
     */
    public static final int GO_COUPON_WW = 100;// 网投

    /**
     * LIVE is 11, unlike GO_LIVE (8), and equals SETTLEMENT_GOODLIST_AUDIO.
     */
    public static final int LIVE = 11;// 直播
    public static final int USER = 80;// 用户
    public static final int GO_PERSIONHOMEPAGE = 62;

    public static final int GO_NOTEDETAIL = 63;
    public static final int GO_NOTEPAGE = 64;

    /**
     * 101 is also SAYBOOK_VIP, so isSaybookVipType accepts this code.
     */
    public static final int GO_STUDYPLANHOME = 101;//阅读计划列表
    public static final int ACTIVE = 69;// 活动
    public static final int LECTURE = 81;// 讲座

    public static final int GO_SAYBOOK_THEME = 61;//听书版块

    /**
     * VIP codes run from 100 to 103; isVipType counts only 100, 101 and 102, so COURSE_VIP (103)
     * fails it.
     */
    public static final int EBOOK_VIP = 100;// vip,
    public static final int ANSWER_VIP = 102;// vip, 问答
    public static final int COURSE_VIP = 103;// vip, 课程
    public static final int SAYBOOK_VIP = 101;// vip, 听书

    public static final int MOGAO_ACTIVITIES = 700;// 磨糕社区-活动聚合

    public static final int COURSE_CONTENT = 67;// 课程文章 or 问答详情
    /**
     * 131 is the same value as GO_SAYBOOK_AGENCY.
     */
    public static final int QUESTION = 131;
    public static final int TOPIC = 6301;// 活动专场
    public static final int AUDIO_COURSE = 66;
    public static final int COURSE_ARTICLE = 65;// 课程文章
    public static final int SHZF = 31;//我的售后服务
    public static final int GO_SUB = 7;// 我的订阅
    /**
     * 66 is shared by MEDIA_COURSE, AUDIO_COURSE and GO_COURSE, so isCourseType accepts all three.
     */
    public static final int GO_COURSE = 66;// 课程详情
    public static final int GO_MEDIA_SAYBOOK = 52;//听书版块

    public static final int GO_MEDIA_SAYBOOKLIST = 58;//听书列表
    public static final int GO_MEDIA_SAYBOOKBUYVIP = 59;//开通听书VIP

    public static final int BEISEN = 41;

    public static final int CHECKLIST = 90;

    public static final int NOTE = 63;

    public static final int AUDIO_FREE = 1;//单个订阅from课程/单个订阅
    public static final int AUDIO_PAY = 2;//跳到音频详情页
    public static final int AUDIO_YXB = 511;
    public static final int AUDIO_BEISEN = 411;
    public static final int AUDIO_MANITO = 30;
    /**
     * AUDIO_COLLEGE and AUDIO_DEDAO_COLLEGE are both 317, one above DEDAO_COLLEGE (316).
     */
    public static final int AUDIO_COLLEGE = 317;
    public static final int AUDIO_DEDAO_COLLEGE = 317;
    public static final int NO_COPYRIGHT_EBOOK = 207;
    public static final int DEDAO_COLLEGE = 316;
    public static final int LIVE_NEW = 761;

    public static final int ARTICLE = 818;// 文章


    /**
     * 53 to 56 are the four membership tiers that isSaybookVipType accepts along with SAYBOOK_VIP.
     */
    public static final int SAYBOOK_VIP_YEAR_CARD = 53;//跳转到听书vip-会员中心页面-专属年费会员
    public static final int SAYBOOK_VIP_MONTH_PACKAGE = 54;//跳转到听书vip-会员中心页面-包月套餐会员
    public static final int SAYBOOK_VIP_MONTH_CARD = 55;//跳转到听书vip-会员中心页面-月度会员
    public static final int SAYBOOK_VIP_WEEK_CARD = 56;//跳转到听书vip-会员中心页面-周会员

    /**
     * Written in hex; the value is 10240 in decimal.
     */
    public static final int GO_KNOWLEDGE_SEARCH = 0x00002800;//跳转到知识库搜索页

    /**
     * 是否是"听书VIP", 即 SAYBOOK_VIP || SAYBOOK_VIP_YEAR_CARD || SAYBOOK_VIP_MONTH_PACKAGE || SAYBOOK_VIP_MONTH_CARD || SAYBOOK_VIP_WEEK_CARD
     */
    public static boolean isSaybookVipType(int type) {
        // Returns true only for 101, 53, 54, 55 or 56; for example 54 passes, while 100
        // (EBOOK_VIP) and 57 fail.
        if (type != SAYBOOK_VIP && type != SAYBOOK_VIP_YEAR_CARD && type != SAYBOOK_VIP_MONTH_PACKAGE
                && type != SAYBOOK_VIP_MONTH_CARD && type != SAYBOOK_VIP_WEEK_CARD) {
            return false;
        }
        return true;
    }

    /**
     * 是否是"VIP", 即 听书VIP || ANSWER_VIP || EBOOK_VIP
     */
    public static boolean isVipType(int type) {
        // Widens the listening-VIP set with 102 and 100, so 53 or 100 give true and 103 gives
        // false.
        return isSaybookVipType(type)
                || type == ANSWER_VIP || type == EBOOK_VIP;
    }

    public static boolean isCourseType(int type) {
        // Accepts 4, 24, 22, 36 and 66; aliases such as AUDIO_CLASS (22) or GO_ERECHTHEION (36)
        // pass too, while COURSE_ARTICLE (65) fails.
        if (type != MEDIA_SUB && type != MEDIA_FREE_SUB && type != MEDIA_LIVE_CLASS && type != MEDIA_ERECHTHEION && type != MEDIA_COURSE) {
            return false;
        }
        return true;
    }

    public static boolean isCourseTypeAndArtocle(int type) {
        // Same set as isCourseType plus 65, so isCourseTypeAndArtocle(65) is true where
        // isCourseType(65) is false.
        if (type != MEDIA_SUB && type != MEDIA_FREE_SUB && type != MEDIA_LIVE_CLASS && type != MEDIA_ERECHTHEION && type != MEDIA_COURSE && type != COURSE_ARTICLE) {
            return false;
        }
        return true;
    }
}
