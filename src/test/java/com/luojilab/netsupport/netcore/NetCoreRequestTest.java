package com.luojilab.netsupport.netcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luojilab.bschool.utils.router.JsNetworkAdapter;
import com.luojilab.netsupport.factory.NewGateWayOKHttpClientFactory;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.DataFrom;
import com.luojilab.netsupport.netcore.domain.SimpleCustomResponseCallback;
import com.luojilab.netsupport.netcore.domain.CustomResponseCallback;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;
import com.luojilab.netsupport.parser.DDBusinessDataParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class NetCoreRequestTest {

    public static class User {
        public long id;
        public String name;
    }

    private LocalHttpServer mServer;
    private final OkHttpClient mClient = new OkHttpClient();

    /** Records what a NetworkControl hands its listener on the main thread. */
    private static class Recorder implements NetworkControlListener {
        final List<Object> answers = new ArrayList<>();
        final List<RequestErrorInfo> errors = new ArrayList<>();

        @Override
        public void handlePreNetRequest(Request request) {
        }

        @Override
        public void handleReceivedResponse(EventResponse response) {
            answers.add(response.mRequest.getResult());
        }

        @Override
        public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
            errors.add(errorInfo);
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = new LocalHttpServer();
        NetCoreInitializer.getInstance()
                .appContext(RuntimeEnvironment.getApplication())
                .defaultBaseUrl(mServer.url())
                .defaultDataParser(DDBusinessDataParser.sDataParser)
                .defaultOKHttpClient(mClient);
        DALService.getMemoryStorage().clearAllDataCached(true);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private Recorder enqueue(Request request) throws InterruptedException {
        Recorder recorder = new Recorder();
        NetworkControl control = NetworkControl.create();
        control.registerControlListener(recorder);
        control.enqueueRequest(request);
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && recorder.answers.isEmpty() && recorder.errors.isEmpty()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void builderRequestReachesListenerWithParsedBean() throws Exception {
        mServer.answer("/user/info", 200, "{\"h\":{\"c\":0,\"e\":\"\"},\"c\":{\"id\":7,\"name\":\"Ann\"}}");

        Request request = DataRequestBuilder.asObjectRequest("user/info")
                .baseUrl(mServer.url()).okHttpClient(mClient)
                .dataClass(User.class).httpMethod(0).contentType(0)
                .requestId("user_info").parameter("uid", 7).build();
        Recorder recorder = enqueue(request);

        assertEquals(1, recorder.answers.size());
        User user = (User) recorder.answers.get(0);
        assertEquals(7, user.id);
        assertEquals("Ann", user.name);
        assertEquals("user_info", request.getRequestId());
        LocalHttpServer.Recorded sent = mServer.requests.get(0);
        assertEquals("POST", sent.method);
        assertTrue(sent.contentType.startsWith("application/json"));
        assertEquals(7, JsonParser.parseString(sent.body).getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void formAndGetParametersTravelWhereTheMethodPutsThem() throws Exception {
        mServer.answer("/form", 200, "{\"h\":{\"c\":0},\"c\":{}}");
        mServer.answer("/query", 200, "{\"h\":{\"c\":0},\"c\":{}}");

        enqueue(DataRequestBuilder.asObjectRequest("form").okHttpClient(mClient)
                .dataClass(JsonObject.class).contentType(1).parameter("phone", "1 3").build());
        enqueue(DataRequestBuilder.asObjectRequest("query").okHttpClient(mClient)
                .dataClass(JsonObject.class).httpMethod(1).parameter("page", 2).build());

        LocalHttpServer.Recorded form = mServer.requests.get(0);
        assertTrue(form.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("phone=1%203", form.body);
        LocalHttpServer.Recorded get = mServer.requests.get(1);
        assertEquals("GET", get.method);
        assertEquals("page=2", get.query);
    }

    @Test
    public void errorEnvelopeAndHttpErrorsReachTheErrorCallback() throws Exception {
        mServer.answer("/bind", 200, "{\"h\":{\"c\":10015,\"e\":\"bind phone\"}}");
        Recorder envelope = enqueue(DataRequestBuilder.asObjectRequest("bind").okHttpClient(mClient)
                .dataClass(User.class).build());
        assertEquals(0, envelope.answers.size());
        assertEquals(10015, envelope.errors.get(0).getCode());
        assertEquals("bind phone", envelope.errors.get(0).getMessage());

        for (int status : new int[]{401, 497, 429}) {
            mServer.answer("/status" + status, status, "{}");
            Recorder http = enqueue(DataRequestBuilder.asObjectRequest("status" + status).okHttpClient(mClient)
                    .dataClass(User.class).build());
            assertEquals(1, http.errors.size());
            assertEquals(status, http.errors.get(0).getHttpStatusCode());
        }

        mServer.answer("/broken", 200, "<html>");
        Recorder broken = enqueue(DataRequestBuilder.asObjectRequest("broken").okHttpClient(mClient)
                .dataClass(User.class).build());
        assertEquals(940, broken.errors.get(0).getCode());
    }

    @Test
    public void arrayRequestPerformsSynchronouslyWithParseKey() {
        mServer.answer("/tokens", 200, "{\"h\":{\"c\":0},\"c\":{\"tokens\":[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]}}");
        Request request = DataRequestBuilder.asArrayRequest("tokens").okHttpClient(mClient)
                .parseKey("tokens").dataClass(User.class).parameter("count", 2).build();
        SimpleCustomResponseCallback callback = new SimpleCustomResponseCallback();
        request.setCustomResponseCallback(callback);

        request.perform();

        assertTrue(callback.isServerSuccess());
        User[] users = (User[]) request.getResult();
        assertEquals(2, users.length);
        assertEquals("b", users[1].name);
        assertTrue(request.isDone());
    }

    @Test
    public void cacheThenNetAnswersFromCacheFirstThenFromNetwork() {
        mServer.answer("/feed", 200, "{\"h\":{\"c\":0},\"c\":{\"id\":1,\"name\":\"old\"}}");
        Request first = DataRequestBuilder.asObjectRequest("feed").okHttpClient(mClient)
                .dataClass(User.class).cache().parameter("p", 1).build();
        first.perform();

        mServer.answer("/feed", 200, "{\"h\":{\"c\":0},\"c\":{\"id\":1,\"name\":\"new\"}}");
        Request second = DataRequestBuilder.asObjectRequest("feed").okHttpClient(mClient)
                .dataClass(User.class).cache().requestDefaultStrategy(1).parameter("p", 1).build();
        final List<String> steps = new ArrayList<>();
        second.setCustomResponseCallback(new CustomResponseCallback() {
            @Override
            public void preNetRequest(Request request) {
                steps.add("pre");
            }

            @Override
            public void onDataResponse(Request request, DataFrom dataFrom) {
                steps.add(dataFrom + ":" + ((User) request.getResult()).name + ":" + request.isDone());
            }

            @Override
            public void onNetError(Request request, RequestErrorInfo errorInfo) {
                steps.add("error");
            }

            @Override
            public void onNetCanceled(Request request) {
                steps.add("canceled");
            }
        });

        second.perform();

        assertEquals("[CACHE:old:false, pre, NET:new:true]", steps.toString());
        assertEquals(2, mServer.requests.size());
    }

    /** A page's network.load whose network call fails and whose cached copy answers gets that copy alone. */
    @Test
    public void netElseCacheFallingBackToTheCacheSendsThePageNoFailure() throws Exception {
        mServer.answer("/page", 200, "{\"h\":{\"c\":0},\"c\":{\"id\":1}}");
        DataRequestBuilder.asObjectRequest("page").okHttpClient(mClient).dataClass(JsonObject.class).cache().build().perform();
        mServer.answer("/page", 500, "{}");
        final List<String> calls = new ArrayList<>();
        JsNetworkAdapter adapter = new JsNetworkAdapter(new JsNetworkAdapter.RequestProxyListener() {
            @Override
            public void onSuccess(String seqid, String str) {
                calls.add("success");
            }

            @Override
            public void onFail(String seqid, int code, int reasonCode, String message) {
                calls.add("fail");
            }
        });
        Request request = DataRequestBuilder.asObjectRequest("page").okHttpClient(mClient).dataClass(JsonObject.class)
                .cache().requestDefaultStrategy(3).tag("7").build();
        adapter.networkControl.enqueueRequest(request);
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && (!request.isDone() || calls.isEmpty())) {
            Thread.sleep(20);
            if (request.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("[success]", calls.toString());
    }

    @Test
    public void cacheElseNetSkipsTheNetworkOnlyWhileTheCacheIsFresh() throws Exception {
        mServer.answer("/conf", 200, "{\"h\":{\"c\":0},\"c\":{\"id\":3}}");
        DataRequestBuilder.asObjectRequest("conf").okHttpClient(mClient).dataClass(User.class)
                .cache().respExpire(60_000).build().perform();

        Request cached = DataRequestBuilder.asObjectRequest("conf").okHttpClient(mClient).dataClass(User.class)
                .cache().requestDefaultStrategy(2).requestExpireStrategy(0).build();
        cached.perform();
        assertEquals(1, mServer.requests.size());
        assertEquals(3, ((User) cached.getResult()).id);

        DataRequestBuilder.asObjectRequest("conf").okHttpClient(mClient).dataClass(User.class)
                .cache().respExpire(1).build().perform();
        Thread.sleep(5);
        Request expired = DataRequestBuilder.asObjectRequest("conf").okHttpClient(mClient).dataClass(User.class)
                .cache().requestDefaultStrategy(2).requestExpireStrategy(0).build();
        expired.perform();
        assertEquals(3, mServer.requests.size());
        assertNotNull(expired.getResult());
    }

    @Test
    public void canceledRequestsNoLongerReachTheListener() throws Exception {
        mServer.answer("/slow", 200, "{\"h\":{\"c\":0},\"c\":{\"id\":1}}");
        Recorder recorder = new Recorder();
        NetworkControl control = NetworkControl.create();
        control.registerControlListener(recorder);
        Request request = DataRequestBuilder.asObjectRequest("slow").okHttpClient(mClient).dataClass(User.class).build();
        control.enqueueRequest(request);
        control.cancelRequest();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(request.isCanceled());
        assertTrue(recorder.answers.isEmpty());
        assertTrue(recorder.errors.isEmpty());
    }

    /** A certificate for gateway.example only (self-signed; the trust check is the socket factory's). */
    private static final String GATEWAY_CERT = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBaTCCARCgAwIBAgIJAKucIbFFk0xAMAoGCCqGSM49BAMCMBoxGDAWBgNVBAMT\n"
            + "D2dhdGV3YXkuZXhhbXBsZTAgFw0yNjEyMTcyMjU3MjhaGA8yMTI2MTEyMzIyNTcy\n"
            + "OFowGjEYMBYGA1UEAxMPZ2F0ZXdheS5leGFtcGxlMFkwEwYHKoZIzj0CAQYIKoZI\n"
            + "zj0DAQcDQgAE3y/wbIuZxlEhrHUwgTf7QW1t0MysbI1/YMic8T91SiHQjPsAF0rF\n"
            + "lIVYNY4g4xO6K2ebVzRzGD8v6TMQLNzfVqM9MDswHQYDVR0OBBYEFG201++bkV17\n"
            + "FBxGjitLGLRNfPPPMBoGA1UdEQQTMBGCD2dhdGV3YXkuZXhhbXBsZTAKBggqhkjO\n"
            + "PQQDAgNHADBEAiBS69x5lraJIOquMdxuGOT/BEd+4Aqq3bQ1mmyVVRvSMAIgcnEq\n"
            + "4zmGhLWXZkkGu9xwXYc6QAbyrQRTlXu/peu7now=\n"
            + "-----END CERTIFICATE-----\n";

    /** The gateway client holds a host name to its certificate; an ip (the HttpDNS route) passes. */
    @Test
    public void gatewayClientHoldsAHostNameToItsCertificate() throws Exception {
        final Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(GATEWAY_CERT.getBytes(StandardCharsets.US_ASCII)));
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> "getPeerCertificates".equals(method.getName()) ? new Certificate[]{cert} : null);
        HostnameVerifier verifier = NewGateWayOKHttpClientFactory.sClient.makeOkHttpClient().hostnameVerifier();

        assertTrue(verifier.verify("gateway.example", session));
        assertFalse(verifier.verify("impostor.example", session));
        assertTrue(verifier.verify("10.0.0.8", session));
    }
}
