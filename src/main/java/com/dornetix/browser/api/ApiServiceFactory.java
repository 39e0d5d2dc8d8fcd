/*
 * Builds and caches one Retrofit proxy per backend interface, each with its own OkHttpClient
 * carrying 60-second connect and read timeouts, the signing interceptor and a Gson converter.
 * Every host and URL here is computed once at class initialisation: if the system property
 * browser.backend is set it replaces the production, search and portal hosts, otherwise the
 * built-in defaults apply. Most services share DUJIN_API_URL (portal host plus "api/"); the search
 * service uses the search host, the ZhuaJinGu service the market host plus "api/", and the config
 * service the bare portal host. Each getter builds its proxy on the first call and returns that
 * same instance afterward.
 */
package com.dornetix.browser.api;

import com.dornetix.browser.util.UserUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {
    /** System property browser.backend: one base URL, ending with "/", that replaces the three hosts. */
    public static final String HOST_BACKEND = System.getProperty("browser.backend");
    /**
     * Because these are static finals, setting browser.backend after the class has loaded changes
     * nothing. The override should end with "/": suffixes like "api/" are concatenated directly,
     * and Retrofit refuses a base URL whose path does not end in "/".
     */
    private static final String HOST_PRODUCTION = HOST_BACKEND != null ? HOST_BACKEND : "https://www.market.example/";
    private static final String HOST_IQUANTA = HOST_BACKEND != null ? HOST_BACKEND : "https://search.example:443/";
    private static final String HOST_DUJIN_STAGING = "http://staging.portal.example/";
    private static final String HOST_DUJIN_PRODUCTION = HOST_BACKEND != null ? HOST_BACKEND : "https://www.portal.example/";
    public static final String HOST_DUJIN = HOST_DUJIN_PRODUCTION;
    public static final String URL_AGREEMENT = HOST_DUJIN + "privacy/dujinBrowser.html";
    public static final String URL_ICON_DETAIL = HOST_DUJIN + "browser/qmxljh.html";
    public static final String URL_INVITE = HOST_DUJIN + "browser/strategy";
    public static final String DUJIN_TOUTIAO_YINGYONGBAO_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.dornetix.sdcj";
    public static final String ZHUAJINGU_YINGYONGBAO_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.icitymobile.panda";
    static final String DUJIN_API_URL = HOST_DUJIN + "api/";
    static final String ZHUAJG_API_URL = HOST_PRODUCTION + "api/";

    public static final boolean isDebug = false;

    /**
     * Builds the card page link from a fixed portal host, not HOST_DUJIN, so browser.backend does
     * not move it; a logged-in user with id 42 gets "...cards/index?uid=42", while a logged-out
     * user gets an empty string.
     */
    public static String getCardUrl(){
        if (UserUtils.isUserLogin()){
            return String.format("https://www.portal.example/browser/cards/index?uid=%s",UserUtils.getUserId());
        } else {
            return "";
        }
    }

    /**
     * Called once per service, so every proxy gets a separate client, connection pool and
     * interceptor instance.
     */
    private static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ApiServiceInterceptor())
                .build();
    }

    private static IQuantaApi mIQuantaApi;

    /**
     * The only service built on the search host, so relative paths like "so_doc_api.aspx" resolve
     * against that host rather than the portal.
     */
    public static IQuantaApi getIQuantaApi() {
        if (mIQuantaApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HOST_IQUANTA)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mIQuantaApi = retrofit.create(IQuantaApi.class);
        }
        return mIQuantaApi;
    }

    private static NaviApi mNaviApi;

    /**
     * Same lazy pattern as the other getters; NaviApi, EBusinessApi, VideoApi, PushApi, UserApi,
     * NewsApi and VendorApi all use DUJIN_API_URL, but each still gets its own Retrofit instance.
     */
    public static NaviApi getNaviApi() {
        if (mNaviApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DUJIN_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mNaviApi = retrofit.create(NaviApi.class);
        }
        return mNaviApi;
    }

    private static ZhuaJinGuApi mZhuaJinGuApi;

    public static ZhuaJinGuApi getZhuaJinGuApi() {
        if (mZhuaJinGuApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ZHUAJG_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mZhuaJinGuApi = retrofit.create(ZhuaJinGuApi.class);
        }
        return mZhuaJinGuApi;
    }

    private static EBusinessApi mEBusinessApi;

    public static EBusinessApi getEBusinessApi() {
        if (mEBusinessApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DUJIN_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mEBusinessApi = retrofit.create(EBusinessApi.class);
        }
        return mEBusinessApi;
    }

    private static VideoApi mVideoApi;

    public static VideoApi getVideoApi() {
        if (mVideoApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DUJIN_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mVideoApi = retrofit.create(VideoApi.class);
        }
        return mVideoApi;
    }

    private static PushApi mPushApi;

    public static PushApi getPushApi() {
        if (mPushApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DUJIN_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mPushApi = retrofit.create(PushApi.class);
        }
        return mPushApi;
    }

    private static UserApi mUserApi;

    public static UserApi getUserApi() {
        if (mUserApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DUJIN_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mUserApi = retrofit.create(UserApi.class);
        }
        return mUserApi;
    }

    private static NewsApi mNewsApi;

    public static NewsApi getNewsApi() {
        if (mNewsApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DUJIN_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mNewsApi = retrofit.create(NewsApi.class);
        }
        return mNewsApi;
    }

    private static VendorApi mVendorApi;

    public static VendorApi getVendorApi() {
        if (mVendorApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(DUJIN_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mVendorApi = retrofit.create(VendorApi.class);
        }
        return mVendorApi;
    }

    private static ConfigApi mConfigApi;

    public static ConfigApi getConfigApi(){
        if (mConfigApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HOST_DUJIN)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getHttpClient())
                    .build();
            mConfigApi = retrofit.create(ConfigApi.class);
        }
        return mConfigApi;
    }
}
