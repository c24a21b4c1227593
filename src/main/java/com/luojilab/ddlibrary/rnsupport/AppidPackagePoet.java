package com.luojilab.ddlibrary.rnsupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模板类
 */
public class AppidPackagePoet {

    /**
     * Returns 17 appIds in insertion order. This is the widest list, holding every id of
     * getNeedResourceWebList plus the single id of getWebResourceAppIdList.
     */
    public static List<String> getLocalAppIdList() {
        List<String> appIdlist = new ArrayList<>();
        appIdlist.add("66011d94cefad400634e3782");
        appIdlist.add("657b170435ff840075dd2e08");
        appIdlist.add("662f5b0c0700c9006e87f1a6");
        appIdlist.add("64f6dcd035ff840075dca3d0");
        // This id is the one left out of getNeedResourceWebList and the sole entry of
        // getWebResourceAppIdList; it is also the only id here that no key of getLocalAppIdRouter
        // maps to.
        appIdlist.add("5de870a1b1ce37005264cd3d");
        appIdlist.add("651106a3006402006fa5143e");
        appIdlist.add("64b75e714e2676007445efc3");
        appIdlist.add("64ccc8324e267600744611ac");
        appIdlist.add("64e32687006402006fa4db7a");
        appIdlist.add("66516ee40700c9006e880e86");
        appIdlist.add("657168e2006402006fa56686");
        appIdlist.add("64c8cbdb4e26760074460ad4");
        appIdlist.add("65b8ddfb006402006fa5c5de");
        appIdlist.add("64af72495b56ac006e20a272");
        appIdlist.add("64afa32f4e2676007445e764");
        appIdlist.add("64bde7175b56ac006e20b645");
        appIdlist.add("6510f8a235ff840075dcc811");

        // A new ArrayList is returned each time, so a caller that adds or removes entries changes
        // only its own copy.
        return appIdlist;
    }

    /**
     * 是否需要webview支持
     *
     * @return
     */
    public static List<String> getNeedResourceWebList() {
        // Returns 16 appIds: the same ids, in the same order, as getLocalAppIdList without
        // 5de870a1b1ce37005264cd3d. Nothing in this class keeps the two lists in step, so a new id
        // added to the local list must be added here separately if it needs web support.
        List<String> appIdlist = new ArrayList<>();
        appIdlist.add("66011d94cefad400634e3782");
        appIdlist.add("657b170435ff840075dd2e08");
        appIdlist.add("662f5b0c0700c9006e87f1a6");
        appIdlist.add("64f6dcd035ff840075dca3d0");
        appIdlist.add("651106a3006402006fa5143e");
        appIdlist.add("64b75e714e2676007445efc3");
        appIdlist.add("64ccc8324e267600744611ac");
        appIdlist.add("64e32687006402006fa4db7a");
        appIdlist.add("66516ee40700c9006e880e86");
        appIdlist.add("657168e2006402006fa56686");
        appIdlist.add("64c8cbdb4e26760074460ad4");
        appIdlist.add("65b8ddfb006402006fa5c5de");
        appIdlist.add("64af72495b56ac006e20a272");
        appIdlist.add("64afa32f4e2676007445e764");
        appIdlist.add("64bde7175b56ac006e20b645");
        appIdlist.add("6510f8a235ff840075dcc811");
        return appIdlist;
    }

    /**
     * 单独的资源转发 appid
     */
    public static List<String> getWebResourceAppIdList() {
        // Returns a one-element list whose id is in getLocalAppIdList but not in
        // getNeedResourceWebList, so the two web-related lists share no id.
        List<String> appIdlist = new ArrayList<>();
        appIdlist.add("5de870a1b1ce37005264cd3d");
        return appIdlist;
    }


    /**
     * 提供路由差量表  key是路由，，value是appId
     */
    public static HashMap<String, String> getLocalAppIdRouter() {
        HashMap<String, String> routers = new HashMap<>();

        // Entries are grouped by appId: every route in a group maps to the same id, and blank
        // lines only separate groups.
        routers.put("bschool://container/citySelector", "66011d94cefad400634e3782");
        routers.put("bschool://container/editAddress", "66011d94cefad400634e3782");

        routers.put("bschool://search/index", "657b170435ff840075dd2e08");
        routers.put("bschool://search/result", "657b170435ff840075dd2e08");

        routers.put("bschool://scan/detail", "662f5b0c0700c9006e87f1a6");
        routers.put("bschool://scan/result", "662f5b0c0700c9006e87f1a6");

        // Routes under different path prefixes can share an appId, as inside/assistant and the two
        // assistant/ routes do here.
        routers.put("bschool://inside/assistant", "64f6dcd035ff840075dca3d0");
        routers.put("bschool://assistant/coze", "64f6dcd035ff840075dca3d0");
        routers.put("bschool://assistant/vip", "64f6dcd035ff840075dca3d0");

        // Both activity/ and groupActivity/ routes, and the tab/activity route, resolve to this
        // one appId.
        routers.put("bschool://activity/list", "651106a3006402006fa5143e");
        routers.put("bschool://activity/detail", "651106a3006402006fa5143e");
        routers.put("bschool://activity/enroll/list", "651106a3006402006fa5143e");
        routers.put("bschool://tab/activity", "651106a3006402006fa5143e");
        routers.put("bschool://groupActivity/preposition", "651106a3006402006fa5143e");
        routers.put("bschool://groupActivity/activityEdit", "651106a3006402006fa5143e");
        routers.put("bschool://groupActivity/mineActivity", "651106a3006402006fa5143e");
        routers.put("bschool://groupActivity/activityDetail", "651106a3006402006fa5143e");
        routers.put("bschool://groupActivity/postList", "651106a3006402006fa5143e");

        // Largest group: 25 put calls mapping to one appId, covering tab/mine, homePage, mine,
        // invite, vip, order and related routes.
        routers.put("bschool://tab/mine", "64b75e714e2676007445efc3");
        routers.put("bschool://homePage/index", "64b75e714e2676007445efc3");
        routers.put("bschool://homePage/edit", "64b75e714e2676007445efc3");
        routers.put("bschool://homePage/follow", "64b75e714e2676007445efc3");
        routers.put("bschool://industry/sector", "64b75e714e2676007445efc3");
        routers.put("bschool://mine/purchased", "64b75e714e2676007445efc3");
        routers.put("bschool://mine/likes", "64b75e714e2676007445efc3");
        // This key was already put above with the same value; HashMap.put replaces the entry, so
        // the map is unchanged and this group yields 24 distinct keys.
        routers.put("bschool://industry/sector", "64b75e714e2676007445efc3");
        routers.put("bschool://my/orders", "64b75e714e2676007445efc3");
        routers.put("bschool://redeem/code", "64b75e714e2676007445efc3");
        routers.put("bschool://mine/record", "64b75e714e2676007445efc3");
        routers.put("bschool://inter/area", "64b75e714e2676007445efc3");
        routers.put("bschool://libraryAuth/pop", "64b75e714e2676007445efc3");
        routers.put("bschool://mine/setting", "64b75e714e2676007445efc3");
        routers.put("bschool://mine/setting/account", "64b75e714e2676007445efc3");
        routers.put("bschool://invite/home", "64b75e714e2676007445efc3");
        routers.put("bschool://invite/detail", "64b75e714e2676007445efc3");
        routers.put("bschool://invite/felicitate", "64b75e714e2676007445efc3");
        routers.put("bschool://vip/center", "64b75e714e2676007445efc3");
        routers.put("bschool://mine/gift", "64b75e714e2676007445efc3");
        routers.put("bschool://mine/qrcode/login", "64b75e714e2676007445efc3");
        routers.put("bschool://invite/withdraw", "64b75e714e2676007445efc3");
        routers.put("bschool://invite/withdrawRecord", "64b75e714e2676007445efc3");
        routers.put("bschool://invite/withdrawResult", "64b75e714e2676007445efc3");
        routers.put("bschool://order/details", "64b75e714e2676007445efc3");

        // Share sheet and share poster routes resolve to one appId.
        routers.put("bschool://share/sheet", "64ccc8324e267600744611ac");
        routers.put("bschool://share/poster", "64ccc8324e267600744611ac");


        // course/live/list and live/list are distinct keys here, while live/detail further below
        // maps to a different appId than live/list.
        routers.put("bschool://course/home", "64e32687006402006fa4db7a");
        routers.put("bschool://course/detail", "64e32687006402006fa4db7a");
        routers.put("bschool://live/list", "64e32687006402006fa4db7a");
        routers.put("bschool://talk/detail", "64e32687006402006fa4db7a");
        routers.put("bschool://course/list", "64e32687006402006fa4db7a");
        routers.put("bschool://course/live/list", "64e32687006402006fa4db7a");

        // A single-route group: only checkout/payment resolves to this appId.
        routers.put("bschool://checkout/payment", "66516ee40700c9006e880e86");


        // talk/list maps here, while talk/detail maps to the course group's appId above, so
        // sibling paths can resolve to different ids.
        routers.put("bschool://tab/resource", "657168e2006402006fa56686");
        routers.put("bschool://resource/home", "657168e2006402006fa56686");
        routers.put("bschool://resource/sdk", "657168e2006402006fa56686");
        routers.put("bschool://talk/list", "657168e2006402006fa56686");


        routers.put("bschool://topic/detail", "64c8cbdb4e26760074460ad4");
        routers.put("bschool://specialTopic/detail", "64c8cbdb4e26760074460ad4");

        // mogao-prefixed routes form their own group, separate from the plain activity/ routes,
        // which map to another appId.
        routers.put("bschool://mogao/activity/list", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/activity/detail", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/activity/detail-share", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/activity/enroll/list", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/order/list", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/order/detail", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/activity/sign", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/ticket/detail", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/activity/ticketList", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/participant/management", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/activity/city", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/activity/calendar", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/ticket/attenderInfo", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/invoice/form", "65b8ddfb006402006fa5c5de");
        routers.put("bschool://mogao/order/confirm", "65b8ddfb006402006fa5c5de");

        // tab/home joins the other tab/ routes (tab/activity, tab/mine, tab/resource), each of
        // which maps to a different appId.
        routers.put("bschool://tab/home", "64af72495b56ac006e20a272");
        routers.put("bschool://home/popup", "64af72495b56ac006e20a272");
        routers.put("bschool://home/ranking", "64af72495b56ac006e20a272");
        routers.put("bschool://home/essence", "64af72495b56ac006e20a272");
        routers.put("bschool://home/editor", "64af72495b56ac006e20a272");
        routers.put("bschool://home/member/tip", "64af72495b56ac006e20a272");
        routers.put("bschool://home/freecard/tip", "64af72495b56ac006e20a272");
        routers.put("bschool://home/welcome/page", "64af72495b56ac006e20a272");
        routers.put("bschool://home/welcome/tip", "64af72495b56ac006e20a272");
        routers.put("bschool://home/addFriend/tip", "64af72495b56ac006e20a272");
        routers.put("bschool://calendar/detail", "64af72495b56ac006e20a272");
        routers.put("bschool://home/welcome/infoEdit", "64af72495b56ac006e20a272");
        routers.put("bschool://home/essay/question", "64af72495b56ac006e20a272");
        routers.put("bschool://home/feedList", "64af72495b56ac006e20a272");

        // message/detail maps to a different appId than message/center and the other message
        // routes below.
        routers.put("bschool://message/detail", "64afa32f4e2676007445e764");

        routers.put("bschool://message/center", "64bde7175b56ac006e20b645");
        routers.put("bschool://official/message", "64bde7175b56ac006e20b645");
        routers.put("bschool://system/message", "64bde7175b56ac006e20b645");

        routers.put("bschool://live/detail", "6510f8a235ff840075dcc811");
        routers.put("bschool://live/products", "6510f8a235ff840075dcc811");

        // 93 put calls yield 92 entries because of the repeated industry/sector key; HashMap keeps
        // no order, so callers cannot rely on iteration order.
        return routers;
    }

}
