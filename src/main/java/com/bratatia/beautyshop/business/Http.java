/*
 * Runs a Retrofit call whose body is a JSON object with "code", "message" and "datas", and reports
 * the result to an HttpCallBack. A code of 200 with non-null "datas" gives onSuccess with "datas"
 * parsed into the given class. Any other code gives onError with that code and message, a non-2xx
 * HTTP status gives onError with the status, and parse or transport failures give code -1.
 * executeHandler blocks the caller's thread, while enqueueHandler uses Retrofit's asynchronous
 * callback.
 */
package com.bratatia.beautyshop.business;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratatia.beautyshop.retype.RetTypes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Http {

    public interface HttpCallBack<T> {
        void onSuccess(T data);
        void onError(RetTypes.Error error);
    }

    public static <T> void executeHandler(final HttpCallBack<T> callBack, final Class<T> clazz, Call<String> call) {
        try {
            // Blocks until the exchange finishes; an IOException thrown here is turned into code
            // -1 by the catch below.
            Response<String> response = call.execute();
            if (!response.isSuccessful()) {
                RetTypes.Error error = new RetTypes.Error();
                error.setCode(response.code());
                error.setErrorMsg("网络错误！");
                callBack.onError(error);
                return;
            }
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(response.body(), JsonObject.class);
            // If "code" is missing, Gson returns null and unboxing it into int throws a
            // NullPointerException, which the catch turns into -1; a null body fails one step
            // earlier because json is null.
            int rcode = gson.fromJson(json.get("code"), Integer.class);
            String rmessage = gson.fromJson(json.get("message"), String.class);
            if (rcode == 200) {
                // Example: {"code":200,"message":"ok","datas":null}, or a body with no "datas",
                // parses to null and takes the -1 branch instead of onSuccess.
                T data = gson.fromJson(json.get("datas"), clazz);
                if (data != null) {
                    callBack.onSuccess(data);
                }
                else {
                    RetTypes.Error error = new RetTypes.Error();
                    error.setCode(-1);
                    error.setErrorMsg("未知错误");
                    callBack.onError(error);
                }
            }
            else {
                RetTypes.Error error = new RetTypes.Error();
                error.setCode(rcode);
                error.setErrorMsg(rmessage);
                callBack.onError(error);
            }
        } catch (Exception e) {
            RetTypes.Error error = new RetTypes.Error();
            error.setCode(-1);
            error.setErrorMsg("未知错误");
            callBack.onError(error);
        }
    }

    /**
     * Returns the same Call it enqueued, so the caller keeps a handle to the request, for example
     * to cancel it.
     */
    public static <T> Call<String> enqueueHandler(final HttpCallBack<T> callBack, final Class<T> clazz, Call<String> call) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    RetTypes.Error error = new RetTypes.Error();
                    error.setCode(response.code());
                    error.setErrorMsg("网络错误！");
                    callBack.onError(error);
                    return;
                }
                Gson gson = new Gson();
                // Declared outside the try so the dispatch below can read them; because the catch
                // returns, they are always assigned when that code runs, and data stays null
                // unless the code was 200.
                JsonObject json;
                int rcode;
                String rmessage;
                T data = null;
                try {
                    json = gson.fromJson(response.body(), JsonObject.class);
                    rcode = gson.fromJson(json.get("code"), Integer.class);
                    rmessage = gson.fromJson(json.get("message"), String.class);
                    if (rcode == 200) {
                        data = gson.fromJson(json.get("datas"), clazz);
                    }
                } catch (Exception e) {
                    RetTypes.Error error = new RetTypes.Error();
                    error.setCode(-1);
                    error.setErrorMsg("未知错误");
                    callBack.onError(error);
                    return;
                }
                // Unlike executeHandler, the callbacks here sit outside the try, so an exception
                // from onSuccess is not turned into an onError call.
                if (rcode == 200) {
                    if (data != null) {
                        callBack.onSuccess(data);
                    }
                    else {
                        RetTypes.Error error = new RetTypes.Error();
                        error.setCode(-1);
                        error.setErrorMsg("未知错误");
                        callBack.onError(error);
                    }
                }
                else {
                    RetTypes.Error error = new RetTypes.Error();
                    error.setCode(rcode);
                    error.setErrorMsg(rmessage);
                    callBack.onError(error);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                RetTypes.Error error = new RetTypes.Error();
                error.setCode(-1);
                error.setErrorMsg("未知错误");
                callBack.onError(error);
            }
        });
        return call;
    }
}
