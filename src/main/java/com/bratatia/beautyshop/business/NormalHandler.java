/*
 * Parses the whole JSON body of a successful response, not only a "datas" field, into the type
 * held in mRetType and publishes it through EventBusUtil.post. Responses with a non-2xx status
 * return without posting, and failures go to the inherited onFailure.
 */
package com.bratatia.beautyshop.business;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratatia.base.util.EventBusUtil;

import retrofit2.Call;
import retrofit2.Response;

public class NormalHandler<RetType, DataType> extends ResponseHandler<RetType, DataType> {

    public NormalHandler(Class<RetType> retType, ProtocolType reqProtoType, int requestCode) {
        super(retType, reqProtoType, requestCode);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (!response.isSuccessful()) {
            return;
        }
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(response.body(), JsonObject.class);
        // A null body leaves json null, and Gson then returns null, so null is what reaches
        // EventBusUtil.post.
        RetType retObject = gson.fromJson(json, mRetType);
        EventBusUtil.post(retObject);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        super.onFailure(call, t);
    }
}
