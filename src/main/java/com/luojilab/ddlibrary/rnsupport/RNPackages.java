/*
 * Lazily created singleton that extends the React Native package manager base class and feeds it
 * the appId data from AppidPackagePoet. Each of the four overridden init hooks passes one
 * AppidPackagePoet collection to an inherited registration method. These cover the local appId
 * list, the route-to-appId map, the web-support list and the resource-forwarding list. The class
 * also declares named string constants for individual page appIds. When the hooks run is decided
 * by the base class.
 */
package com.luojilab.ddlibrary.rnsupport;

import com.luojilab.ddrncore.packageinterface.PackageManagerAppid;

public class RNPackages extends PackageManagerAppid {

    /**
     * volatile ensures other threads see the instance only after its construction finishes, which
     * the double-checked locking in getInstance relies on; without it a thread could observe a
     * non-null but partly built object.
     */
    private static volatile RNPackages instance = null;

    /* --------------页面appId------------ */

    /**
     * 番外详情页
     */
    public static final String APPID_ACTIVES_DETAIL = "5b2a0fd2a345e4002c44d7c3";
    /**
     * 大学详情页
     */
    public static final String APPID_COLLEGE_DETAIL = "5b3c81c4fa1ee3002d12d2dc";
    /**
     * 大学列表页
     */
    public static final String APPID_COLLEGE_LIST = "5b3c8d6cfa1ee3002d12d2ec";
    /**
     * 留言列表页
     */
    public static final String APPID_COMMENTS_ARTICLE_LIST = "5bea3bd8772cb50045ef879a";
    /**
     * 课程留言列表页
     */
    public static final String APPID_COMMENTS_LIST = "5bea3bf32ce143004b0afcaa";
    /**
     * 公司留言列表页
     */
    public static final String APPID_COMPANY_COMMENTS = "5f0306fdf1989e00630a5ce9";
    /**
     * 课程列表页
     */
    public static final String APPID_COURSE_LIST = "5b44220c6d81c9002b60cb84";
    /**
     * 学分信息页
     */
    public static final String APPID_CREDIT_HOME = "5bfba1d5809a49003fb5487e";
    /**
     * 学分记录页
     */
    public static final String APPID_DIPLOMA_LIST = "5bd02e2b2ce143004b0ae59c";
    /**
     * 书籍详情页
     */
    public static final String APPID_EBOOK_DETAIL = "5b286d6ea345e4002c44d7b4";

    /**
     * 已绝版书籍回答页
     */
    public static final String APPID_OUTOFPRINT_MEDAL = "5bd02e5962bc0f0047988b42";
    /**
     * 书籍购买 -- 多语言版听书电子书内买入口
     *
     */
    public static final String APPID_EBOOK_VIP_BUY = "5d6cbd7415fdf30050adf1aa";

    /**
     * 说书vip购买
     */
    public static final String APPID_SAYBOOK_VIP_BUY = "5cf6099d2d9785004cac376b";
    /**
     * 书库-听书-提名碑
     */
    public static final String APPID_TREASURE_OF_LIBRARY = "5af50cf9031ee2002b03e17a";
    /**
     * 大学-提名碑
     */
    public static final String APPID_UNIVERSITY = "5b8f47866f759800402a4c32";
    /**
     * 大学详情-开通通道
     */
    public static final String APPID_UNIVERSITY_APPLY = "5c6a6792e7b92a00453ad209";
    /**
     * 大学详情-报名表单
     */
    public static final String APPID_UNIVERSITY_ENROLLFORM = "5cb04c69fb2a5d004c5f29a7";
    /**
     * 大学-我的-入口
     */
    public static final String APPID_UNIVERSITY_ENTRANCE = "5c6a63595ab327004b9b37bf";
    /**
     * 大学详情-阅读消息
     */
    public static final String APPID_UNIVERSITY_MSG = "5c6a67f7e7b92a00453ad20a";

    /**
     * 公告页
     */
    public static final String APPID_NOTICES = "5b8f47a05b4ba10046f27b0a";
    /**
     * 大学列表MineMedalList
     */
    public static final String APPID_MEDAL_LIST = "5bd02e0f772cb50045ef6da8";

    /**
     * 大学类目名师列表
     */
    public static final String APPID_TEACHER= "5cc2cc9e0710860046fb4af7";
    /**
     * 大学更新回答页
     */
    public static final String APPID_UPDATE_MEDAL = "5bd02e4a62bc0f0047988b41";

    /**
     * 大学列表
     */
    public static final String APPID_UNIVERSITY_LIST = "5b9f4aa46f759800402a4d82";
    /**
     * 课程留言详情页
     */
    public static final String APPID_REPLY_LIST = "5bea3bff2ce143004b0afcab";
    /**
     * 碟粉商城
     */
    public static final String APPID_SHOPPING_MALL = "5c6bafff5ab327004b9b3a64";
    /**
     * 播放器留言详情页
     */
    public static final String APPID_PLAYER_COMMENTS = "5cf902d32d9785004cac3a9f";

    /**
     * 挖人墙详情页
     */
    public static final String APPID_WRQ = "5ccfde6afb2a5d004c5f6c1b";
    /**
     * 讲座页面
     */
    public static final String APPID_LECTURE = "5cbeba2cfb2a5d004c5f4838";
    /* --------------页面appId------------ */

    public static RNPackages getInstance() {
        // The first check skips locking once the instance exists, so the common call costs a
        // single volatile read.
        if (instance == null) {
            // Locking on the class object serializes first-time creation across threads.
            synchronized (RNPackages.class) {
                // The second check is needed because another thread may have created the instance
                // while this one waited for the lock.
                if (instance == null) {
                    instance = new RNPackages();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化提供本地支持appId
     */
    @Override
    public void initAddLocalAppId() {
        // Each call builds a fresh list of 17 ids, so repeated calls hand the base class new but
        // identical lists.
        addLocalAppIds(AppidPackagePoet.getLocalAppIdList());
    }

    /**
     * 初始化提供路由差量表
     */
    @Override
    public void initAddLocalAppIdRouterMap() {
        // The map holds 92 routes; an appId shared by several routes appears once per route key.
        putLocalAppIdRouterMaps(AppidPackagePoet.getLocalAppIdRouter());
    }

    /**
     * 初始化提供强制资源转发
     */
    @Override
    public void initNeedResourceWebAppId() {
        // Passes 16 ids, all of which are also in the local appId list.
        addNeedResourceWebAppIds(AppidPackagePoet.getNeedResourceWebList());
    }

    /**
     * 初始化提供各页面维护的页面路由资源
     */
    @Override
    public void initWebResourceAppIds() {
        // Passes the single resource-forwarding id, which is absent from the web-support list
        // passed above.
        addWebResourceAppIds(AppidPackagePoet.getWebResourceAppIdList());
    }
}
