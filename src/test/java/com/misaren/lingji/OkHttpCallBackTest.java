/*
 * Feeds hand-built OkHttp responses to OkHttpCallBack.parseNetworkResponse and reads the outcome
 * from its return value and from what onError recorded. The anonymous subclass stores onError's
 * code and message in the two fields, so a null errorMsg means that no error was reported. JUnit
 * builds a new test instance for each test, so the fields and the callback's settings start fresh
 * every time.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.misaren.lingji.Api.OkHttpCallBack;
import com.misaren.lingji.beans.WeatherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The rules by which OkHttpCallBack turns a {statusCode, data, msg} reply into a model or an error.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpCallBackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String errorCode;
    private String errorMsg;

    private final OkHttpCallBack<WeatherModel> callBack = new OkHttpCallBack<WeatherModel>(context) {
        @Override
        public void onResponse(WeatherModel response) {
        }

        @Override
        public void onError(String resultCode, String errMsg, Throwable e) {
            errorCode = resultCode;
            errorMsg = errMsg;
        }
    };

    /**
     * OkHttp's Response.Builder.build() refuses a response without a request, protocol or message,
     * so each gets a value; only the code and the JSON body vary between tests.
     */
    private static Response reply(int code, String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://qa.app.example/").build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("-")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    @Test
    public void anHttpCodeOtherThan200IsAServerFailureWithItsToast() throws Exception {
        callBack.setShowErrorToast(true);
        // HTTP 201 counts as a failure even though the body says statusCode 200: nothing is
        // returned, no code is passed on, and the message is net_server_fail.
        assertNull(callBack.parseNetworkResponse(reply(201, "{\"statusCode\":200,\"data\":{}}"), 0));
        assertNull(errorCode);
        assertEquals(context.getString(R.string.net_server_fail), errorMsg);
        // With setShowErrorToast(true), the same message is also shown as a toast once the main
        // looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.net_server_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusCodeOtherThan200GivesItsMsg() throws Exception {
        // statusCode may arrive as a string; any value other than 200 hands that code and the
        // reply's msg to onError.
        assertNull(callBack.parseNetworkResponse(reply(200, "{\"statusCode\":\"403\",\"msg\":\"no access\"}"), 0));
        assertEquals("403", errorCode);
        assertEquals("no access", errorMsg);
    }

    @Test
    public void aBodyThatIsNotJsonIsAServerFailure() throws Exception {
        assertNull(callBack.parseNetworkResponse(reply(200, "<html>busy</html>"), 0));
        assertNull(errorCode);
        assertEquals(context.getString(R.string.net_server_fail), errorMsg);
    }

    @Test
    public void aSuccessWithNoDataIsAServerFailureForAModel() throws Exception {
        // The two-argument onResponse is the base class's. Given the parse of a reply without
        // data, it reports net_server_fail with no code.
        callBack.onResponse(callBack.parseNetworkResponse(reply(200, "{\"statusCode\":200}"), 0), 0);
        assertNull(errorCode);
        assertEquals(context.getString(R.string.net_server_fail), errorMsg);
    }

    @Test
    public void dataIsParsedUnderItsClassNameOrWhole() throws Exception {
        // With className weather, the model is read from data.weather, giving code 3; with a null
        // className it is read from data itself, giving code 9.
        callBack.setClassName("weather");
        WeatherModel named = callBack.parseNetworkResponse(reply(200,
                "{\"statusCode\":200,\"data\":{\"weather\":{\"nowModel\":{\"conditionModel\":{\"code\":3}}}}}"), 0);
        assertEquals(3, named.getNowModel().getConditionModel().getCode());

        callBack.setClassName(null);
        WeatherModel whole = callBack.parseNetworkResponse(reply(200,
                "{\"statusCode\":200,\"data\":{\"nowModel\":{\"conditionModel\":{\"code\":9}}}}"), 0);
        assertEquals(9, whole.getNowModel().getConditionModel().getCode());
        assertNull(errorMsg);
    }
}
