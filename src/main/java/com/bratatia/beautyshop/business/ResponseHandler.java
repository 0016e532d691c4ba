package com.bratatia.beautyshop.business;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.page.other.RequestorActivity;
import com.bratatia.beautyshop.retype.RetTypes;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the "datas" of a {code, message, datas} envelope into mRetType and posts it on the event
 * bus, stamped with the call's hash. Any other code is posted as a RetTypes.Error with the
 * server's code and message; CODE_UNLOGIN also posts UIEvent.UnLogin. With a data type,
 * "datas" is parsed into it and handed to the reply's put_data.
 */
public class ResponseHandler<RetType, DataType> implements Callback<String> {
    protected Class<RetType> mRetType;
    protected Class<DataType> mDataType;
    protected ProtocolType mReqProtoType;
    protected int mRequestCode;
    private RequestorActivity.IHttpEnd mEndCallBack;

    public ResponseHandler(Class<RetType> retType, ProtocolType reqProtoType, int requestCode) {
        this(retType, null, reqProtoType, requestCode);
    }

    public ResponseHandler(Class<RetType> retType, Class<DataType> dataType, ProtocolType reqProtoType, int requestCode) {
        mRetType = retType;
        mDataType = dataType;
        mReqProtoType = reqProtoType;
        mRequestCode = requestCode;
    }

    public void setEndCallBack(RequestorActivity.IHttpEnd endCallBack) {
        mEndCallBack = endCallBack;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            if (!response.isSuccessful()) {
                EventBusUtil.post(new RetTypes.Error(response.code(), "网络错误！", mRequestCode));
                return;
            }
            Object ret;
            try {
                ret = parse(response.body());
            } catch (Exception e) {
                EventBusUtil.post(new RetTypes.Error(RetTypes.Error.CODE_UNKONWN, "未知错误", mRequestCode));
                return;
            }
            if (ret instanceof Result) {
                ((Result) ret).setCallHash(mRequestCode);
            }
            EventBusUtil.post(ret);
        } finally {
            end();
        }
    }

    /**
     * Returns the reply for a 200 envelope, or the RetTypes.Error for any other code.
     */
    private Object parse(String body) throws Exception {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(body, JsonObject.class);
        int code = json.get("code").getAsInt();
        JsonElement message = json.get("message");
        if (code != 200) {
            String msg = message == null || message.isJsonNull() ? null : message.getAsString();
            if (code == RetTypes.Error.CODE_UNLOGIN) {
                EventBusUtil.post(new UIEvent.UnLogin(msg));
            }
            return new RetTypes.Error(code, msg, mRequestCode);
        }
        JsonElement datas = json.get("datas");
        if (mDataType != null) {
            DataType data = gson.fromJson(datas, mDataType);
            RetType ret = newInstance(mRetType);
            mRetType.getMethod("put_data", mDataType).invoke(ret, data);
            return ret;
        }
        RetType ret = datas == null || datas.isJsonNull() || (datas.isJsonPrimitive() && datas.getAsString().isEmpty())
                ? null : gson.fromJson(datas, mRetType);
        // Replies without fields are still posted when "datas" is absent.
        return ret != null ? ret : newInstance(mRetType);
    }

    private static <T> T newInstance(Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        EventBusUtil.post(new RetTypes.Error(RetTypes.Error.CODE_UNKONWN, "未知错误", mRequestCode));
        end();
    }

    private void end() {
        if (mEndCallBack != null) {
            mEndCallBack.onEnd();
        }
    }
}
