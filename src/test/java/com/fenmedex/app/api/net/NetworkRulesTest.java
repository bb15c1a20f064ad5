/*
 * Checks, under Robolectric and without a server, how AppRequest and UrlUtils turn request
 * parameters and replies into URLs, results and exceptions. Volley errors are built around canned
 * NetworkResponse objects from reply. Uploads run through an AppRequest whose multipartObservable
 * returns a given Single in place of a network call. The auth test seeds the "UserPreferences"
 * shared preferences and then reads the application shadow's queue of started activities, so its
 * seeding and intent checks must run in the order shown.
 */
package com.fenmedex.app.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.fenmedex.app.activity.LoginActivity;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.application.ResultCode;
import com.fenmedex.app.http.exception.AuthFailedException;
import com.fenmedex.app.http.exception.HttpException;
import com.fenmedex.app.http.exception.NetworkException;
import com.fenmedex.app.http.exception.NoConnectionException;
import com.fenmedex.app.http.exception.NotFoundException;
import com.fenmedex.app.http.exception.ParseErrorException;
import com.fenmedex.app.http.exception.ServerException;
import com.fenmedex.app.http.exception.TimeoutException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import okhttp3.RequestBody;

/** The rules the network and session code rests on, in the parts that run without a server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @Test
    public void queryNestsEncodesAndKeepsTheUrlsOwnQueryAfter() {
        // LinkedHashMap and LinkedHashSet fix the iteration order (a, ids, none, q), and the exact
        // expected string depends on that order.
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("b", 1);
        filter.put("c", Arrays.asList("x", "y"));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", filter);
        params.put("ids", new LinkedHashSet<>(Arrays.asList(3, 4)));
        params.put("none", null);
        params.put("q", "上海 1&2");
        // The expected URL requires several things at once. Nested maps become bracketed keys, and
        // lists and sets get indexes from 0. A null value prints as "null". The value is
        // form-encoded, with a space as +, & as %26 and UTF-8 bytes for the characters. The URL's
        // own query x=1&y=a%20b follows the built parameters unchanged.
        assertEquals("http://h/p?a[b]=1&a[c][0]=x&a[c][1]=y&ids[0]=3&ids[1]=4&none=null&q=%E4%B8%8A%E6%B5%B7+1%262&x=1&y=a%20b",
                UrlUtils.buildUrl("http://h/p?x=1&y=a%20b", params));
    }

    @Test
    public void authFailureClearsTheSessionAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        AppRequest client = new AppRequest(1000);
        // The session is seeded anew each round, so isLogin turning false in the 403 round shows
        // that 403 itself cleared it, not the earlier 401.
        for (int status : new int[]{401, 403}) {
            app.getSharedPreferences("UserPreferences", 0).edit()
                    .putInt("CurrentLoginUserType", 0).putString("SessionID", "s" + status).commit();
            assertTrue(client.handleError(new AuthFailureError(reply(status, "application/json; charset=utf-8", "{\"msg\":\"请先登录\"}")))
                    instanceof AuthFailedException);
            assertFalse(SessionUtils.isLogin(app));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The login screen must start with FLAG_ACTIVITY_CLEAR_TASK set; a bit mask is used
            // because other flags may be set too.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        // A second failure of a request sent before the logout finds no session and still logs out.
        assertTrue(client.handleError(new AuthFailureError(reply(401, "text/plain", ""))) instanceof AuthFailedException);
        // getNextStartedActivity takes the intent off the shadow's queue, so this reads the one
        // started by this third failure, not an earlier one.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherRepliesAndFailuresMapToTheirExceptions() {
        AppRequest client = new AppRequest(1000);
        String json = "application/json; charset=utf-8";
        // A 404 maps to NotFoundException even when the body is HTML.
        assertTrue(client.handleError(new ServerError(reply(404, "text/html", "<h1>Not Found</h1>"))) instanceof NotFoundException);

        // A JSON body carrying msg yields a ServerException whose message is that msg and whose
        // json field stays null.
        HttpException withMsg = client.handleError(new ServerError(reply(400, json, "{\"msg\":\"验证码错误\"}")));
        assertTrue(withMsg instanceof ServerException);
        assertEquals("验证码错误", withMsg.getMessage());
        assertNull(((ServerException) withMsg).json);

        // Without msg, the parsed body is kept on the exception's json field, here holding code 7.
        HttpException withoutMsg = client.handleError(new ServerError(reply(500, json, "{\"code\":7}")));
        assertEquals(7, ((ServerException) withoutMsg).json.optInt("code"));

        // A plain-text body becomes the message, and an empty one falls back to the message of
        // ResultCode.http_server_error.
        assertEquals("Bad Gateway", client.handleError(new ServerError(reply(502, "text/plain", "Bad Gateway"))).getMessage());
        assertEquals(ResultCode.http_server_error.getMessage(), client.handleError(new ServerError(reply(500, "text/plain", ""))).getMessage());

        // Volley failures that carry no reply map one to one onto the app's exceptions.
        assertTrue(client.handleError(new TimeoutError()) instanceof TimeoutException);
        assertTrue(client.handleError(new NoConnectionError()) instanceof NoConnectionException);
        assertTrue(client.handleError(new NetworkError()) instanceof NetworkException);
        assertTrue(client.handleError(new ParseError()) instanceof ParseErrorException);
    }

    @Test
    public void uploadRepliesMapFromXml() throws Exception {
        // The XML PostResponse must come out as JSON keyed by its root element, with each child
        // element as a string field.
        JSONObject posted = upload(Single.just("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PostResponse><Bucket>avatars</Bucket>"
                + "<Location>http://h/oss/avatar/1/a.png</Location><Key>avatar/1/a.png</Key><ETag>\"E1\"</ETag></PostResponse>"))
                .awaitDone(5, TimeUnit.SECONDS).values().get(0);
        assertEquals("http://h/oss/avatar/1/a.png", posted.getJSONObject("PostResponse").getString("Location"));

        // An Error document yields an exception whose message is the text of its Message element.
        assertEquals("Policy expired.", uploadError(new ServerException(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code><Message>Policy expired.</Message></Error>")).getMessage());
        // A body that is not XML and an Error without a Message both end as ParseErrorException.
        assertTrue(uploadError(new ServerException("Bad Gateway")) instanceof ParseErrorException);
        assertTrue(uploadError(new ServerException("<Error><Code>x</Code></Error>")) instanceof ParseErrorException);
        NotFoundException notFound = new NotFoundException();
        // An exception that is not a ServerException passes through as the very same instance.
        assertSame(notFound, uploadError(notFound));
    }

    /**
     * Only Content-Type is set as a header, and the final false is NetworkResponse's notModified
     * flag.
     */
    private static NetworkResponse reply(int status, String contentType, String body) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", contentType);
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), headers, false);
    }

    /** Uploads a file through AppRequest, with the given reply standing in for the storage server's. */
    private static io.reactivex.observers.TestObserver<JSONObject> upload(Single<String> reply) throws Exception {
        // An empty temporary file is enough, since the overriding multipartObservable ignores the
        // file body it is given.
        File file = File.createTempFile("avatar", ".png");
        AppRequest client = new AppRequest(1000) {
            @Override
            protected Single<String> multipartObservable(String url, String fileKeyName, String fileName, RequestBody fileBody,
                                                         Map<String, String> params, Map<String, String> headers,
                                                         NetworkCallbacks.ProgressListener progressListener) {
                return reply;
            }
        };
        // test() subscribes at once, and callers wait with awaitDone before reading values or
        // errors.
        return client.uploadFile("http://h/oss/upload", "id", "policy", "signature", "avatar/1/a.png", file, null).test();
    }

    private static Throwable uploadError(Exception reply) throws Exception {
        // Returns the first error the upload ended with after the canned failure.
        return upload(Single.error(reply)).awaitDone(5, TimeUnit.SECONDS).errors().get(0);
    }
}
