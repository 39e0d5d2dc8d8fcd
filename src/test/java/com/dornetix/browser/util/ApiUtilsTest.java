/*
 * Checks ApiUtils' two result checks under Robolectric, with each ApiResult built from JSON text
 * by Gson. checkResult passes only a non-null result marked successful. checkResponse hands back
 * the body of a good response and gives null otherwise: it toasts the server's error_info for a
 * refused request, and its own fixed message for an empty body or an HTTP error status.
 */
package com.dornetix.browser.util;

import com.dornetix.browser.bean.ApiResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    private static ApiResult<String> result(String json) {
        // The anonymous TypeToken subclass keeps the String type argument at runtime, so Gson
        // knows what infos holds.
        return new Gson().fromJson(json, new TypeToken<ApiResult<String>>() {}.getType());
    }

    @Test
    public void checkResultNeedsASuccessfulBody() {
        assertFalse(ApiUtils.checkResult(null));
        assertFalse(ApiUtils.checkResult(result("{\"successful\":false,\"error_info\":\"x\"}")));
        assertTrue(ApiUtils.checkResult(result("{\"successful\":true,\"infos\":\"ok\"}")));
    }

    @Test
    public void checkResponseReturnsOnlyGoodBodiesAndToastsEveryFailure() {
        ApiResult<String> ok = result("{\"successful\":true,\"infos\":\"ok\"}");
        // assertSame requires the very body object back, not an equal copy.
        assertSame(ok, ApiUtils.checkResponse(Response.success(ok)));

        assertNull(ApiUtils.checkResponse(Response.success(result("{\"successful\":false,\"error_info\":\"签名错误\"}"))));
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

        // A 2xx response whose body is null counts as a network failure, not as an empty success.
        assertNull(ApiUtils.checkResponse(Response.<ApiResult<String>>success(null)));
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        assertNull(ApiUtils.checkResponse(Response.<ApiResult<String>>error(500,
                ResponseBody.create(MediaType.parse("text/plain"), ""))));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }
}
