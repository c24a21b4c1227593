/*
 * A view model that loads banners, calendar activities, two feed tabs and tags from the gateway,
 * each tagged with its own request id. handleReceivedResponse switches on that id to route each
 * result to its own LiveData. Every failure shows a toast and posts true to errStatus. The
 * tag_list id has no case in the switch, so its result is not published.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.BrowseOnlyBannerBean;
import com.luojilab.bschool.bean.BrowseOnlyBannerItem;
import com.luojilab.bschool.bean.BrowseOnlyCalendarBean;
import com.luojilab.bschool.bean.BrowseOnlyCalendarItemBean;
import com.luojilab.bschool.bean.BrowseOnlyFeedBean;
import com.luojilab.bschool.bean.BrowseOnlyFeedListBean;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

import java.util.ArrayList;

public class BrowseOnlyModel extends BaseViewModel {

    /**
     * Each LiveData below is fed by exactly one request id: banner_list, calendar_list,
     * feed_list_recommend and feed_list.
     */
    private MutableLiveData<ArrayList<BrowseOnlyBannerItem>> bannerStatus = new MutableLiveData<>();
    private MutableLiveData<ArrayList<BrowseOnlyCalendarItemBean>> calendarStatus = new MutableLiveData<>();
    private MutableLiveData<ArrayList<BrowseOnlyFeedBean>> feedListRecommendStatus = new MutableLiveData<>();
    private MutableLiveData<ArrayList<BrowseOnlyFeedBean>> feedListStatus = new MutableLiveData<>();
    /**
     * Only true is ever posted here, and each failure re-emits true to observers.
     */
    private MutableLiveData<Boolean> errStatus = new MutableLiveData<>();

    public BrowseOnlyModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // This one handler serves all requests, so observers of errStatus cannot tell which fetch
        // failed.
        ToastUtil.show(errorInfo.getMessage());
        errStatus.postValue(true);
    }

    public LiveData<Boolean> getErrStatus() {
        return errStatus;
    }

    public LiveData<ArrayList<BrowseOnlyBannerItem>> getBannerStatus() {
        return bannerStatus;
    }

    public LiveData<ArrayList<BrowseOnlyCalendarItemBean>> getCalendarStatus() {
        return calendarStatus;
    }

    public LiveData<ArrayList<BrowseOnlyFeedBean>> getFeedListStatus() {
        return feedListStatus;
    }

    public LiveData<ArrayList<BrowseOnlyFeedBean>> getFeedListRecommendStatus() {
        return feedListRecommendStatus;
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // A null result stops routing for every request id before the switch.
        if (response.mRequest.getResult() == null) {
            return;
        }
        String requestId = response.mRequest.getRequestId();

        switch (requestId) {
            case "feed_list":
            case "feed_list_recommend":
                BrowseOnlyFeedListBean listBean = (BrowseOnlyFeedListBean) response.mRequest.getResult();
                // An empty list is still posted; only a null bean or null list is skipped.
                if(listBean==null||listBean.getList() == null){
                    return;
                }
                if(response.mRequest.getRequestId().equals("feed_list")){
                    feedListStatus.postValue(listBean.getList());
                }else {
                    feedListRecommendStatus.postValue(listBean.getList());
                }
                break;
            case "calendar_list":
                BrowseOnlyCalendarBean listBeanCal = (BrowseOnlyCalendarBean) response.mRequest.getResult();
                // All three levels must be non-null; a missing data or calendar object drops the
                // response silently.
                if(listBeanCal==null||listBeanCal.getData() == null||listBeanCal.getData().getCalendar() == null){
                    return;
                }
                calendarStatus.postValue(listBeanCal.getData().getCalendar());
                break;
            case "banner_list":
                BrowseOnlyBannerBean bannerList = (BrowseOnlyBannerBean) response.mRequest.getResult();
                // A null quick_list drops the banner response without posting.
                if(bannerList==null||bannerList.getQuick_list() == null){
                    return;
                }
                bannerStatus.postValue(bannerList.getQuick_list());

                break;
        }
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    public void fetchBannerList() {
        // The banners are filtered by the query parameter site=home.
        Request request = DataRequestBuilder.asObjectRequest("banner/v1/quick/all")
                .dataClass(BrowseOnlyBannerBean.class)
                .httpMethod(BaseRequest.METHOD_GET)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("banner_list")
                .query("site", "home")
                .build();

        getNetworkControl().enqueueRequest(request);
    }

    /**
     * Example: isRecommend=true sends tab_id "2" under id feed_list_recommend; false sends tab_id
     * "1" under id feed_list.
     */
    public void fetchFeedList(boolean isRecommend) {
        Request request = DataRequestBuilder.asObjectRequest("b-school/feed/v2/posts/list")
                .dataClass(BrowseOnlyFeedListBean.class)
                .httpMethod(BaseRequest.METHOD_GET)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId(isRecommend ? "feed_list_recommend" : "feed_list")
                .query("tab_id", isRecommend ? "2" : "1")
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    public void fetchCalendarList() {
        Request request = DataRequestBuilder.asObjectRequest("calendar/v1/activities/select")
                .dataClass(BrowseOnlyCalendarBean.class)
                .httpMethod(BaseRequest.METHOD_GET)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("calendar_list")
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    public void fetchTagList() {
        // The result is parsed as a generic fastjson JSONObject under id tag_list, which
        // handleReceivedResponse does not route.
        Request request = DataRequestBuilder.asObjectRequest("b-school/feed/v1/tags/list")
                .dataClass(JSONObject.class)
                .httpMethod(BaseRequest.METHOD_GET)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("tag_list")
                .build();
        getNetworkControl().enqueueRequest(request);
    }

}
