package com.bratatia.beautyshop.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratatia.beautyshop.retype.RetTypes;

import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The envelope rules of Http.executeHandler, which the blocking calls (splash, area) go through, and of
 * Http.enqueueHandler, the asynchronous one.
 */
public class HttpTest {

    public static class Data {
        String name;
    }

    private Data mData;
    private RetTypes.Error mError;

    private final Http.HttpCallBack<Data> mCallBack = new Http.HttpCallBack<Data>() {
        @Override
        public void onSuccess(Data data) {
            mData = data;
        }

        @Override
        public void onError(RetTypes.Error error) {
            mError = error;
        }
    };

    private void execute(Response<String> response) {
        Http.executeHandler(mCallBack, Data.class, new Answered(response));
    }

    private void enqueue(Response<String> response) {
        Http.enqueueHandler(mCallBack, Data.class, new Answered(response));
    }

    @Test
    public void code200WithDatasIsParsed() {
        execute(Response.success("{\"code\":200,\"message\":\"\",\"datas\":{\"name\":\"area\"}}"));
        assertEquals("area", mData.name);
        assertNull(mError);
    }

    @Test
    public void code200WithoutDatasIsAnUnknownError() {
        execute(Response.success("{\"code\":200,\"message\":\"\"}"));
        assertNull(mData);
        assertEquals(-1, mError.getCode());
        assertEquals("未知错误", mError.getErrorMsg());
    }

    @Test
    public void anotherCodeCarriesTheServersCodeAndMessage() {
        execute(Response.success("{\"code\":10007,\"message\":\"验证码错误\",\"datas\":{}}"));
        assertNull(mData);
        assertEquals(10007, mError.getCode());
        assertEquals("验证码错误", mError.getErrorMsg());
    }

    @Test
    public void aNon2xxStatusIsANetworkError() {
        execute(Response.error(502, ResponseBody.create(MediaType.parse("text/plain"), "bad gateway")));
        assertNull(mData);
        assertEquals(502, mError.getCode());
        assertEquals("网络错误！", mError.getErrorMsg());
    }

    @Test
    public void aPlainTextBodyIsAnUnknownErrorWhenEnqueuedToo() {
        enqueue(Response.success("OK"));
        assertNull(mData);
        assertEquals(-1, mError.getCode());
        assertEquals("未知错误", mError.getErrorMsg());
    }

    /**
     * A call whose response is already known.
     */
    private static class Answered implements Call<String> {
        private final Response<String> mResponse;

        Answered(Response<String> response) {
            mResponse = response;
        }

        @Override
        public Response<String> execute() throws IOException {
            return mResponse;
        }

        @Override
        public void enqueue(Callback<String> callback) {
            callback.onResponse(this, mResponse);
        }

        @Override
        public boolean isExecuted() {
            return true;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<String> clone() {
            return new Answered(mResponse);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://127.0.0.1/").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
