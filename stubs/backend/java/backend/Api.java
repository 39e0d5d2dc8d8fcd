// Part of the stand-in for the app's backend (see Backend): the Retrofit endpoints of the portal
// host (api/browser/..., awsS3Config), the search host (so_*_api.aspx) and the market host
// (api/deepSearchNews), answered from the data file and from what earlier requests changed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.Data.BASE;
import static backend.Data.array;
import static backend.Data.first;
import static backend.Data.list;
import static backend.Data.num;
import static backend.Data.pick;
import static backend.Data.str;
import static backend.Data.where;

/**
 * One method per endpoint. Lists page as the app asks: search by page (page_num is the page
 * count), flash news by the time_stamp end_id, goods by endID, videos by endID and pageSize, a
 * profile's posts by end_id; a page past the end comes back empty.
 */
final class Api {

    private static final int SEARCH_PAGE = 4;
    private static final int FLASH_NEWS_PAGE = 10;
    private static final int GOODS_PAGE = 6;
    private static final int POSTS_PAGE = 4;
    private static final int VIDEO_PAGE = 5;
    private static final int ROLL_SIZE = 4;
    private static final int HOME_HOT_VIDEOS = 3;
    private static final int HOME_BRIEF_VIDEOS = 4;

    /** A request the backend refuses; its message becomes error_info. */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    private interface Endpoint {
        JsonElement answer(Map<String, String> p, String caller);
    }

    private final JsonObject data;
    private final S3 s3;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Set<String>> videoLikes = new HashMap<>();
    private final Map<String, Set<String>> partnerLikes = new HashMap<>();
    private final Map<String, String> qrLogins = new HashMap<>();
    private final Map<String, Set<String>> pushIds = new HashMap<>();
    private final Map<String, Integer> adViews = new HashMap<>();
    /** The next moreVideoList batch of each caller (uid, or udid when logged out). */
    private final Map<String, Integer> homeBatches = new HashMap<>();
    private final Random random = new Random();
    private final SecureRandom tokens = new SecureRandom();
    private int lastId;

    Api(JsonObject data, S3 s3) {
        this.data = data;
        this.s3 = s3;
        for (JsonObject video : list(data, "videos")) {
            video.addProperty("share_url", BASE + "page/video/" + str(video, "video_id"));
            lastId = Math.max(lastId, Integer.parseInt(str(video, "video_id")));
        }

        get("awsS3Config", (p, c) -> data.getAsJsonObject("aws"));
        for (String kind : data.getAsJsonObject("search").keySet()) {
            get("so_" + kind + "_api.aspx", (p, c) -> search(kind, p));
        }
        get("api/deepSearchNews", (p, c) -> ok(flashNews(p)));

        get("api/browser/v2/getDefaultMark", (p, c) -> ok(bookmarks(p)));
        get("api/browser/getToutiaoNav", (p, c) -> ok(newsSites()));
        get("api/browser/v2/getMarkGroupByToutiao", (p, c) -> ok(naviGroups()));
        get("api/browser/getToutiaoSection", (p, c) -> ok(sections("news_sections")));
        get("api/browser/getToutiaoBigNav", (p, c) -> ok(sectionNews(p)));
        get("api/browser/getSiteSectionArticles", (p, c) -> ok(webPortal(p)));
        get("api/browser/v2/getArticleDetails", (p, c) -> ok(article(p)));
        get("api/browser/v2/getToutiaoPageList", (p, c) -> ok(homePage(p, c)));
        get("api/browser/v2/moreVideoList", (p, c) -> ok(homePageMore(p, c)));

        get("api/browser/getProductSection", (p, c) -> ok(sections("product_sections")));
        get("api/browser/getProductListBySection", (p, c) -> ok(goods(p)));

        get("api/browser/v2/getVideoSection", (p, c) -> ok(sections("video_sections")));
        get("api/browser/v2/getVideoListBySection", (p, c) -> ok(videoList(p)));
        get("api/browser/v2/getVideoRollListBySection", (p, c) -> ok(videoRoll(p)));
        post("api/browser/v2/updateVideoLike", (p, c) -> ok(updateVideoLike(p)));
        post("api/browser/v2/deleteVideoInfo", (p, c) -> ok(deleteVideo(p)));
        post("api/browser/v2/saveVideoInfoNew", (p, c) -> ok(saveVideo(p)));

        post("api/browser/v2/loginWithThirdPartyAccount", (p, c) -> ok(thirdPartyLogin(p)));
        post("api/browser/loginWithQrCode", (p, c) -> ok(qrLogin(p)));
        get("api/browser/v2/getLoadingPage", (p, c) -> ok(loadingPage()));
        post("api/browser/v2/updateAdStatus", (p, c) -> ok(updateAdStatus(p)));
        get("api/browser/v2/homePage", (p, c) -> ok(profile(p)));
        get("api/browser/v2/searchRelatedUser", (p, c) -> ok(relatedVendors(p)));
        get("api/browser/v2/magnetIndex", (p, c) -> ok(magnetIndex()));
        post("api/browser/v2/updatePartnerLike", (p, c) -> ok(updatePartnerLike(p)));

        post("api/browser/v2/xmBindUserRegistrationIds", (p, c) -> ok(bindPush("jpush", "registration_id", p, true)));
        post("api/browser/v2/xmUnbindUserRegistrationIds", (p, c) -> ok(bindPush("jpush", "registration_id", p, false)));
        post("api/browser/v2/regHuaweiDevice", (p, c) -> ok(bindPush("huawei", "device_token", p, true)));
        post("api/browser/v2/unbindHuaweiDevice", (p, c) -> ok(bindPush("huawei", "device_token", p, false)));
    }

    static boolean handles(String path) {
        return path.startsWith("api/") || path.equals("awsS3Config") || path.matches("so_[a-z]+_api\\.aspx");
    }

    /**
     * The JSON answer, or null when no endpoint has this method and path.
     */
    synchronized String call(String method, String path, Map<String, String> params, String udid) {
        Endpoint endpoint = routes.get(method + " " + path);
        if (endpoint == null) {
            return null;
        }
        try {
            return endpoint.answer(params, udid).toString();
        } catch (Failure failure) {
            return error(failure.getMessage());
        }
    }

    static String error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("successful", false);
        result.addProperty("error_info", message);
        return result.toString();
    }

    synchronized String qrLogin(String lgToken) {
        return qrLogins.get(lgToken);
    }

    synchronized Set<String> pushIds(String kind, String uid) {
        return new LinkedHashSet<>(ids(pushIds, kind + ":" + uid));
    }

    synchronized int adViews(String uid) {
        Integer views = adViews.get(uid);
        return views == null ? 0 : views;
    }

    /** The object of the data that a page of the server shows (see Assets), or null. */
    synchronized JsonObject pageOf(String url) {
        return find(data, url);
    }

    synchronized JsonObject fixedPage(String path) {
        JsonObject pages = data.getAsJsonObject("pages");
        return pages.has(path) ? pages.getAsJsonObject(path) : null;
    }

    private void get(String path, Endpoint endpoint) {
        routes.put("GET " + path, endpoint);
    }

    private void post(String path, Endpoint endpoint) {
        routes.put("POST " + path, endpoint);
    }

    private static JsonObject ok(JsonElement infos) {
        JsonObject result = new JsonObject();
        result.addProperty("successful", true);
        result.addProperty("error_info", "");
        result.add("infos", infos == null ? JsonNull.INSTANCE : infos);
        return result;
    }

    // ---- search host and market host ----

    private JsonObject search(String kind, Map<String, String> p) {
        List<String> words = words(p.get("keyword"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonObject("search").getAsJsonArray(kind)) {
            if (matches(item.getAsJsonObject(), words, "title", "description")) {
                found.add(item.getAsJsonObject());
            }
        }
        int page = Math.max(1, number(p.get("page"), 1));
        int from = Math.min(found.size(), (page - 1) * SEARCH_PAGE);
        JsonObject result = new JsonObject();
        result.addProperty("brief", String.format(title("brief"), found.size()));
        result.add("keyword", array(strings(words)));
        result.add("info", array(found.subList(from, Math.min(found.size(), from + SEARCH_PAGE))));
        result.addProperty("page_num", (found.size() + SEARCH_PAGE - 1) / SEARCH_PAGE);
        return result;
    }

    private JsonObject flashNews(Map<String, String> p) {
        if (number(p.get("type"), 0) != 2) {
            throw new Failure("不支持的搜索类型");
        }
        List<String> words = words(p.get("keywords"));
        long endId = p.containsKey("end_id") ? number(p.get("end_id"), 0) : Long.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject news : list(data, "flash_news")) {
            if (matches(news, words, "title", "section_name", "origin")
                    && Long.parseLong(str(news, "time_stamp")) < endId) {
                found.add(news);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "time_stamp")), Long.parseLong(str(a, "time_stamp"))));
        JsonObject wrapper = new JsonObject();
        wrapper.add("result_list", array(found.subList(0, Math.min(found.size(), FLASH_NEWS_PAGE))));
        return wrapper;
    }

    private JsonObject relatedVendors(Map<String, String> p) {
        List<String> words = words(p.get("keyword"));
        if (words.isEmpty()) {
            throw new Failure("请输入关键词");
        }
        JsonObject result = new JsonObject();
        vendorGroup(result, "users", "user", words);
        vendorGroup(result, "websites", "website", words);
        return result;
    }

    private void vendorGroup(JsonObject into, String name, String kind, List<String> words) {
        List<JsonObject> vendors = new ArrayList<>();
        for (JsonObject partner : where(data, "partners", "kind", kind)) {
            if (matches(partner, words, "name", "description")) {
                vendors.add(vendor(partner));
            }
        }
        if (!vendors.isEmpty()) {
            JsonObject group = new JsonObject();
            group.addProperty("title", title(name));
            group.add("related_list", array(vendors));
            into.add(name, group);
        }
    }

    private JsonArray magnetIndex() {
        JsonArray torrents = data.getAsJsonObject("search").getAsJsonArray("magnet");
        JsonArray head = new JsonArray();
        JsonArray hot = new JsonArray();
        for (int i = 0; i < torrents.size(); i++) {
            (i < 3 ? head : hot).add(torrents.get(i));
        }
        JsonArray result = new JsonArray();
        result.add(magnetGroup("head_magnet", head));
        result.add(magnetGroup("24_hot_magnet", hot));
        result.add(magnetGroup("share_fan", array(users())));
        return result;
    }

    private static JsonObject magnetGroup(String viewType, JsonArray items) {
        JsonObject group = new JsonObject();
        group.addProperty("view_type", viewType);
        group.add("data", items);
        return group;
    }

    // ---- navigation and news ----

    private JsonArray bookmarks(Map<String, String> p) {
        boolean login = account(p.get("uid")) != null;
        List<JsonObject> marks = new ArrayList<>();
        for (JsonObject mark : list(data, "bookmarks")) {
            if (login || !mark.has("login_only")) {
                marks.add(pick(mark, "mark_id", "mark_name", "cover_url", "html_url"));
            }
        }
        return array(marks);
    }

    private JsonArray newsSites() {
        List<JsonObject> sites = new ArrayList<>();
        for (JsonObject site : where(data, "sites", "class_id", "10")) {
            sites.add(siteInfo(site));
        }
        return array(sites);
    }

    private JsonArray naviGroups() {
        JsonArray groups = new JsonArray();
        for (JsonObject naviClass : list(data, "navi_classes")) {
            JsonObject group = pick(naviClass, "class_id", "class_name");
            List<JsonObject> sites = new ArrayList<>();
            for (JsonObject site : where(data, "sites", "class_id", str(naviClass, "class_id"))) {
                sites.add(siteInfo(site));
            }
            group.add("mark_list", array(sites));
            groups.add(group);
        }
        return groups;
    }

    private JsonArray sections(String name) {
        List<JsonObject> sections = new ArrayList<>();
        for (JsonObject section : list(data, name)) {
            sections.add(pick(section, "section_id", "section_name"));
        }
        return array(sections);
    }

    private JsonArray sectionNews(Map<String, String> p) {
        String sectionId = required(p, "sectionID");
        if (first(data, "news_sections", "section_id", sectionId) == null) {
            throw new Failure("栏目不存在");
        }
        JsonArray result = new JsonArray();
        for (JsonObject site : list(data, "sites")) {
            List<JsonObject> articles = articles(sectionId, str(site, "site_id"));
            if (articles.isEmpty()) {
                continue;
            }
            JsonObject sectionNews = siteInfo(site);
            sectionNews.addProperty("id", str(site, "site_id"));
            List<JsonObject> headlines = new ArrayList<>();
            for (JsonObject article : articles) {
                JsonObject headline = articleFields(article);
                headline.add("siteInfo", pick(site, "site_name", "cover_url"));
                headline.addProperty("lastItem", headlines.size() == articles.size() - 1);
                headlines.add(headline);
            }
            sectionNews.add("articles", array(headlines));
            result.add(sectionNews);
        }
        return result;
    }

    private JsonObject webPortal(Map<String, String> p) {
        String sectionId = required(p, "sectionID");
        JsonObject site = first(data, "sites", "site_id", required(p, "siteID"));
        if (site == null) {
            throw new Failure("站点不存在");
        }
        List<JsonObject> articles = articles(sectionId, str(site, "site_id"));
        JsonArray cells = new JsonArray();
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject article : articles) {
            if (article.has("top")) {
                top.add(articleFields(article));
            }
        }
        if (!top.isEmpty()) {
            cells.add(portalCell(1, array(top)));
        }
        for (JsonObject article : articles) {
            int pictures = article.getAsJsonArray("fig_url_list").size();
            cells.add(portalCell(pictures == 1 ? 0 : 2, articleFields(article)));
        }
        JsonObject portal = siteInfo(site);
        portal.add("articles", cells);
        return portal;
    }

    private static JsonObject portalCell(int type, JsonElement cellData) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_type", type);
        cell.add("cell_data", cellData);
        return cell;
    }

    private JsonObject article(Map<String, String> p) {
        JsonObject article = first(data, "articles", "id", required(p, "articleID"));
        if (article == null) {
            throw new Failure("文章不存在");
        }
        return articleFields(article);
    }

    private List<JsonObject> articles(String sectionId, String siteId) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : where(data, "articles", "section_id", sectionId)) {
            if (str(article, "site_id").equals(siteId)) {
                articles.add(article);
            }
        }
        return articles;
    }

    private static JsonObject articleFields(JsonObject article) {
        return pick(article, "id", "title", "fig_url_list", "brief", "html_url", "cover_url", "time_desc");
    }

    private static JsonObject siteInfo(JsonObject site) {
        return pick(site, "site_name", "cover_url", "site_url");
    }

    // ---- home feed ----

    private JsonArray homePage(Map<String, String> p, String udid) {
        String uid = p.get("uid");
        JsonArray items = new JsonArray();
        JsonObject pushes = new JsonObject();
        pushes.add("message_list", data.get("pushes").deepCopy());
        items.add(homeItem("push_message", pushes));
        for (JsonObject section : list(data, "news_sections")) {
            for (JsonObject site : list(data, "sites")) {
                List<JsonObject> articles = articles(str(section, "section_id"), str(site, "site_id"));
                if (!articles.isEmpty()) {
                    JsonObject news = pick(section, "section_id");
                    news.addProperty("section_show_name", str(section, "section_name"));
                    news.addProperty("site_id", str(site, "site_id"));
                    news.addProperty("site_name", str(site, "site_name"));
                    news.addProperty("site_cover_url", str(site, "cover_url"));
                    news.addProperty("site_url", str(site, "site_url"));
                    List<JsonObject> simple = new ArrayList<>();
                    for (JsonObject article : articles.subList(0, Math.min(3, articles.size()))) {
                        JsonObject item = articleFields(article);
                        item.addProperty("time", str(article, "time"));
                        simple.add(item);
                    }
                    news.add("articles", array(simple));
                    items.add(homeItem("toutiao_article", news));
                    break;
                }
            }
        }
        JsonObject shop = list(data, "product_sections").get(0);
        JsonObject eBusiness = pick(shop, "section_id", "site_name", "site_cover_url");
        eBusiness.addProperty("section_show_name", str(shop, "section_name"));
        eBusiness.add("products", array(where(data, "goods", "section_id", str(shop, "section_id"))));
        items.add(homeItem("toutiao_product", eBusiness));
        JsonObject magnets = new JsonObject();
        magnets.add("message_list", data.get("magnets").deepCopy());
        items.add(homeItem("today_magnet", magnets));
        JsonObject persons = new JsonObject();
        persons.addProperty("section_show_name", title("persons"));
        persons.add("message_list", array(users()));
        items.add(homeItem("persons_list", persons));
        for (JsonElement item : videoBatch(0, uid)) {
            items.add(item);
        }
        homeBatches.put(caller(uid, udid), 1);
        return items;
    }

    /**
     * moreVideoList takes no cursor, so each caller gets the next batch of hot and brief videos
     * after its last home page; past the last batch the list is empty.
     */
    private JsonArray homePageMore(Map<String, String> p, String udid) {
        String uid = p.get("uid");
        String caller = caller(uid, udid);
        Integer batch = homeBatches.get(caller);
        JsonArray items = videoBatch(batch == null ? 1 : batch, uid);
        if (items.size() > 0) {
            homeBatches.put(caller, (batch == null ? 1 : batch) + 1);
        }
        return items;
    }

    private JsonArray videoBatch(int batch, String uid) {
        JsonArray items = new JsonArray();
        addVideoSection(items, "hot_video", "Hot", batch * HOME_HOT_VIDEOS, HOME_HOT_VIDEOS, uid);
        addVideoSection(items, "brief_video", "Small", batch * HOME_BRIEF_VIDEOS, HOME_BRIEF_VIDEOS, uid);
        return items;
    }

    private void addVideoSection(JsonArray items, String viewType, String sectionId, int from, int count, String uid) {
        List<JsonObject> videos = where(data, "videos", "section_id", sectionId);
        if (from >= videos.size()) {
            return;
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject video : videos.subList(from, Math.min(videos.size(), from + count))) {
            shown.add(video2(video, uid));
        }
        JsonObject section = new JsonObject();
        section.addProperty("section_show_name", str(first(data, "video_sections", "section_id", sectionId), "section_name"));
        section.add("message_list", array(shown));
        items.add(homeItem(viewType, section));
    }

    private static String caller(String uid, String udid) {
        return uid != null ? "uid:" + uid : "udid:" + udid;
    }

    private static JsonObject homeItem(String viewType, JsonObject itemData) {
        JsonObject item = new JsonObject();
        item.addProperty("view_type", viewType);
        item.add("data", itemData);
        return item;
    }

    // ---- goods ----

    private JsonObject goods(Map<String, String> p) {
        String sectionId = required(p, "sectionID");
        if (first(data, "product_sections", "section_id", sectionId) == null) {
            throw new Failure("栏目不存在");
        }
        List<JsonObject> goods = where(data, "goods", "section_id", sectionId);
        JsonObject wrapper = new JsonObject();
        wrapper.add("fig_list", array(after(goods, "id", p.get("endID"), GOODS_PAGE)));
        return wrapper;
    }

    // ---- videos ----

    private JsonObject videoList(Map<String, String> p) {
        String sectionId = required(p, "sectionID");
        JsonObject section = first(data, "video_sections", "section_id", sectionId);
        if (section == null) {
            throw new Failure("栏目不存在");
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("viewType", sectionId);
        if (!section.has("private")) {
            wrapper.add("fig_list", array(where(data, "site_videos", "section_id", sectionId)));
            return wrapper;
        }
        int pageSize = number(p.get("pageSize"), VIDEO_PAGE);
        List<JsonObject> page = after(where(data, "videos", "section_id", sectionId), "video_id",
                p.get("endID"), pageSize > 0 ? pageSize : VIDEO_PAGE);
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : page) {
            videos.add(video2(video, p.get("uid")));
        }
        wrapper.add("fig_list", array(videos));
        if (!p.containsKey("endID")) {
            wrapper.add("persons_list", array(users()));
        }
        return wrapper;
    }

    private JsonObject videoRoll(Map<String, String> p) {
        String sectionId = required(p, "sectionID");
        JsonObject section = first(data, "video_sections", "section_id", sectionId);
        if (section == null || !section.has("private")) {
            throw new Failure("栏目不存在");
        }
        List<JsonObject> videos = where(data, "videos", "section_id", sectionId);
        Collections.shuffle(videos, random);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject video : videos.subList(0, Math.min(ROLL_SIZE, videos.size()))) {
            picked.add(video2(video, p.get("uid")));
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("viewType", sectionId);
        wrapper.add("fig_list", array(picked));
        return wrapper;
    }

    private JsonElement updateVideoLike(Map<String, String> p) {
        JsonObject user = loggedIn(p);
        JsonObject video = video(p);
        toggle(videoLikes, str(video, "video_id"), str(user, "uid"));
        return null;
    }

    private JsonElement deleteVideo(Map<String, String> p) {
        JsonObject user = loggedIn(p);
        JsonObject video = video(p);
        if (!str(video, "creator_id").equals(str(user, "partner_id"))) {
            throw new Failure("只能删除自己的视频");
        }
        data.getAsJsonArray("videos").remove(video);
        videoLikes.remove(str(video, "video_id"));
        return null;
    }

    private JsonElement saveVideo(Map<String, String> p) {
        JsonObject user = loggedIn(p);
        String title = required(p, "title");
        String key = required(p, "video_url");
        String type = required(p, "file_type");
        if (!type.equals("video") && !type.equals("brief_video")) {
            throw new Failure("视频类型错误");
        }
        String bucket = s3.bucketOf(key);
        if (bucket == null) {
            throw new Failure("视频文件不存在");
        }
        String id = String.valueOf(++lastId);
        JsonObject video = new JsonObject();
        video.addProperty("video_id", id);
        video.addProperty("section_id", type.equals("brief_video") ? "Small" : "Hot");
        video.addProperty("creator_id", str(user, "partner_id"));
        video.addProperty("title", title);
        video.addProperty("description", p.containsKey("desc") ? p.get("desc") : "");
        video.addProperty("video_url", BASE + bucket + "/" + key);
        video.addProperty("video_cover", BASE + "img/360x640/607d8b.png");
        video.addProperty("fav_number", 0);
        video.addProperty("view_number", 0);
        video.addProperty("time_desc", title("just_now"));
        video.addProperty("share_url", BASE + "page/video/" + id);
        JsonArray videos = new JsonArray();
        videos.add(video);
        videos.addAll(data.getAsJsonArray("videos"));
        data.add("videos", videos);
        return null;
    }

    private JsonObject video(Map<String, String> p) {
        JsonObject video = first(data, "videos", "video_id", required(p, "video_id"));
        if (video == null) {
            throw new Failure("视频不存在");
        }
        return video;
    }

    /** A Video2 as uid sees it: the like count and whether uid likes it. */
    private JsonObject video2(JsonObject video, String uid) {
        JsonObject out = pick(video, "video_id", "title", "description", "video_url", "video_cover",
                "view_number", "creator_id", "time_desc", "share_url");
        Set<String> likes = ids(videoLikes, str(video, "video_id"));
        out.addProperty("fav_number", num(video, "fav_number") + likes.size());
        out.addProperty("fav_status", uid != null && likes.contains(uid));
        JsonObject creator = first(data, "partners", "partner_id", str(video, "creator_id"));
        out.addProperty("creator_head_photo", creator == null ? "" : str(creator, "photo"));
        return out;
    }

    // ---- users and partners ----

    private JsonObject thirdPartyLogin(Map<String, String> p) {
        String oauth = required(p, "OAuthSource") + ":" + required(p, "OAuthID");
        JsonObject account = first(data, "partners", "oauth", oauth);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("partner_id", "u" + (++lastId));
            account.addProperty("kind", "user");
            account.addProperty("oauth", oauth);
            account.addProperty("uid", token());
            account.addProperty("name", title("new_user") + lastId);
            account.addProperty("photo", BASE + "img/120x120/9e9e9e.png");
            account.addProperty("ad_status", false);
            data.getAsJsonArray("partners").add(account);
        }
        if (p.containsKey("nickName")) {
            account.addProperty("name", p.get("nickName"));
        }
        if (p.containsKey("headImgUrl")) {
            account.addProperty("photo", p.get("headImgUrl"));
        }
        JsonObject userToken = pick(account, "uid", "ad_status");
        userToken.addProperty("user_id", str(account, "partner_id"));
        userToken.addProperty("nick_name", str(account, "name"));
        userToken.addProperty("avatar", str(account, "photo"));
        return userToken;
    }

    private JsonElement qrLogin(Map<String, String> p) {
        JsonObject user = loggedIn(p);
        qrLogins.put(required(p, "lgToken"), str(user, "uid"));
        return null;
    }

    private JsonObject loadingPage() {
        JsonObject ad = new JsonObject();
        ad.add("img_list", data.get("loading_ads").deepCopy());
        return ad;
    }

    private JsonElement updateAdStatus(Map<String, String> p) {
        JsonObject user = loggedIn(p);
        user.addProperty("ad_status", true);
        adViews.put(str(user, "uid"), adViews(str(user, "uid")) + 1);
        return null;
    }

    private JsonElement bindPush(String kind, String idField, Map<String, String> p, boolean bind) {
        JsonObject user = loggedIn(p);
        Set<String> ids = ids(pushIds, kind + ":" + str(user, "uid"));
        if (bind) {
            ids.add(required(p, idField));
        } else {
            ids.remove(required(p, idField));
        }
        return null;
    }

    /**
     * homePage: the profile and posts of partner_id, or uid's own when partner_id is empty; the
     * posts page by end_id, the video_id of the last post shown.
     */
    private JsonObject profile(Map<String, String> p) {
        String uid = p.get("uid");
        JsonObject viewer = account(uid);
        JsonObject partner;
        if (!p.containsKey("partner_id")) {
            if (viewer == null) {
                throw new Failure("请先登录");
            }
            partner = viewer;
        } else {
            partner = first(data, "partners", "partner_id", p.get("partner_id"));
            if (partner == null) {
                throw new Failure("用户不存在");
            }
        }
        String partnerId = str(partner, "partner_id");
        JsonObject info = pick(partner, "name", "photo", "partner_id", "browser_user_rank", "weibo_qr_code",
                "wechat_qr_code", "website_url", "description", "weibo_url", "view_number",
                "share_view_number", "advance_money");
        info.addProperty("fav_number", num(partner, "fav_number") + ids(partnerLikes, partnerId).size());
        info.add("cell_list", array(posts(partner, uid, p.get("end_id"))));
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("is_self", partner == viewer);
        wrapper.addProperty("fav_status", viewer != null && ids(partnerLikes, partnerId).contains(uid));
        wrapper.add("user_info", info);
        return wrapper;
    }

    /**
     * One page of a partner's posts: videos, newest first, with its resource posts after the first
     * video. The app takes the next cursor from the last post's video, so a page that would end on
     * a resource post runs on to the next video.
     */
    private List<JsonObject> posts(JsonObject partner, String uid, String endId) {
        List<JsonObject> cells = new ArrayList<>();
        List<String> videoIds = new ArrayList<>();
        List<JsonObject> resources = list(partner, "resources");
        for (JsonObject video : where(data, "videos", "creator_id", str(partner, "partner_id"))) {
            cells.add(cell("video", video2(video, uid)));
            videoIds.add(str(video, "video_id"));
            if (videoIds.size() == 1) {
                for (JsonObject resource : resources) {
                    cells.add(cell("resource", resource));
                    videoIds.add(null);
                }
            }
        }
        int from = 0;
        if (endId != null) {
            from = videoIds.indexOf(endId) + 1;
            if (from == 0) {
                return new ArrayList<>();
            }
        }
        int to = Math.min(cells.size(), from + POSTS_PAGE);
        while (to < cells.size() && videoIds.get(to - 1) == null) {
            to++;
        }
        return cells.subList(from, to);
    }

    private static JsonObject cell(String type, JsonObject cellData) {
        JsonObject cell = new JsonObject();
        cell.addProperty("cell_type", type);
        cell.add("cell_data", cellData);
        return cell;
    }

    private JsonObject updatePartnerLike(Map<String, String> p) {
        JsonObject user = loggedIn(p);
        JsonObject partner = first(data, "partners", "partner_id", required(p, "partner_id"));
        if (partner == null) {
            throw new Failure("用户不存在");
        }
        JsonObject like = new JsonObject();
        like.addProperty("fav_status", toggle(partnerLikes, str(partner, "partner_id"), str(user, "uid")));
        return like;
    }

    private List<JsonObject> users() {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject partner : where(data, "partners", "kind", "user")) {
            users.add(vendor(partner));
        }
        return users;
    }

    private static JsonObject vendor(JsonObject partner) {
        return pick(partner, "name", "photo", "partner_id");
    }

    private JsonObject account(String uid) {
        return uid == null ? null : first(data, "partners", "uid", uid);
    }

    private JsonObject loggedIn(Map<String, String> p) {
        JsonObject user = account(p.get("uid"));
        if (user == null) {
            throw new Failure("请先登录");
        }
        return user;
    }

    private String token() {
        byte[] bytes = new byte[16];
        tokens.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // ---- helpers ----

    private String title(String name) {
        return str(data.getAsJsonObject("titles"), name);
    }

    /** The items after the one whose idField is endId (all from the start when endId is absent). */
    private static List<JsonObject> after(List<JsonObject> items, String idField, String endId, int count) {
        int from = 0;
        if (endId != null) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (str(items.get(i), idField).equals(endId)) {
                    from = i + 1;
                }
            }
        }
        return items.subList(from, Math.min(items.size(), from + count));
    }

    private static boolean toggle(Map<String, Set<String>> likes, String id, String uid) {
        Set<String> users = ids(likes, id);
        if (users.remove(uid)) {
            return false;
        }
        users.add(uid);
        return true;
    }

    private static Set<String> ids(Map<String, Set<String>> map, String key) {
        Set<String> ids = map.get(key);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            map.put(key, ids);
        }
        return ids;
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null) {
            throw new Failure("缺少参数" + name);
        }
        return value;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<String> words(String keyword) {
        List<String> words = new ArrayList<>();
        if (keyword != null) {
            for (String word : keyword.trim().split("[\\s\u3000]+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    private static List<JsonPrimitive> strings(List<String> values) {
        List<JsonPrimitive> list = new ArrayList<>();
        for (String value : values) {
            list.add(new JsonPrimitive(value));
        }
        return list;
    }

    /** Whether every word occurs in one of the fields, ignoring case. */
    private static boolean matches(JsonObject item, List<String> words, String... fields) {
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            text.append(str(item, field)).append('\n');
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!haystack.contains(word.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    /** The first object under element that has a string field equal to url. */
    private static JsonObject find(JsonElement element, String url) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                JsonObject found = find(child, url);
                if (found != null) {
                    return found;
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsString().equals(url)) {
                    return element.getAsJsonObject();
                }
                JsonObject found = value.isJsonPrimitive() ? null : find(value, url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
