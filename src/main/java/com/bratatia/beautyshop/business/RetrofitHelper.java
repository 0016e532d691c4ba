package com.bratatia.beautyshop.business;

import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.OkHttpCreator;
import com.bratatia.beautyshop.page.other.RequestorActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Sends the act/op requests to the shop host (Macro.host_url()). get, post and request enqueue the
 * call themselves: the reply arrives on the event bus through a ResponseHandler that carries the
 * call's hash, and the call is returned only so the caller can match or cancel it.
 */
public class RetrofitHelper {
    private static final String API_PATH = "mobile/index.php";
    private static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    interface ApiService {
        @GET(API_PATH)
        Call<String> get(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST(API_PATH)
        Call<String> post(@QueryMap Map<String, String> params, @FieldMap Map<String, String> post);

        @Multipart
        @POST(API_PATH)
        Call<String> upload(@Part MultipartBody.Part file);

        @GET
        Call<String> url(@Url String url, @QueryMap Map<String, String> params);
    }

    private static ApiService sService;
    private static String sBaseUrl;

    private static synchronized ApiService service() {
        String baseUrl = Macro.host_url() + "/";
        if (sService == null || !baseUrl.equals(sBaseUrl)) {
            sService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(OkHttpCreator.getClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            sBaseUrl = baseUrl;
        }
        return sService;
    }

    /**
     * Params whose value is null are left out.
     */
    private static Map<String, String> values(Map<String, String> params) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) values.put(entry.getKey(), entry.getValue());
        }
        return values;
    }

    private static Call<String> enqueue(Call<String> call, ResponseHandler<?, ?> handler) {
        call.enqueue(handler);
        return call;
    }

    public static Call<String> get(HashMap<String, String> params, Class<?> retType, ProtocolType type) {
        Call<String> call = service().get(values(params));
        return enqueue(call, new ResponseHandler<>(retType, type, call.hashCode()));
    }

    public static Call<String> post(HashMap<String, String> params, HashMap<String, String> post, Class<?> retType, ProtocolType type) {
        Call<String> call = service().post(values(params), values(post));
        return enqueue(call, new ResponseHandler<>(retType, type, call.hashCode()));
    }

    /**
     * For replies that wrap "datas" parsed as dataType (handed on through put_data).
     */
    public static <R, D> Call<String> request(HashMap<String, String> params, Class<R> wrapper, Class<D> dataType, ProtocolType type) {
        Call<String> call = service().get(values(params));
        return enqueue(call, new ResponseHandler<>(wrapper, dataType, type, call.hashCode()));
    }

    public static Call<String> request(File file, Class<?> retType, ProtocolType type) {
        Call<String> call = service().upload(part(file));
        return enqueue(call, new ResponseHandler<>(retType, type, call.hashCode()));
    }

    public static <T> void getEnqueue(HashMap<String, String> params, Class<T> clazz, Http.HttpCallBack<T> callBack) {
        Http.enqueueHandler(callBack, clazz, service().get(values(params)));
    }

    /**
     * Blocks until the reply is handled; for worker threads.
     */
    public static <T> void getExecute(HashMap<String, String> params, Class<T> clazz, Http.HttpCallBack<T> callBack) {
        Http.executeHandler(callBack, clazz, service().get(values(params)));
    }

    public static <T> void getExecute(File file, Class<T> clazz, Http.HttpCallBack<T> callBack) {
        Http.executeHandler(callBack, clazz, service().upload(part(file)));
    }

    /**
     * Builds the call without sending it: RequestorActivity sends it once the user has logged in.
     */
    public static RequestorActivity.LoginCheckCall<String> getLoginCheckCall(HashMap<String, String> params, Class<?> retType, ProtocolType type) {
        Call<String> call = service().get(values(params));
        return new RequestorActivity.LoginCheckCall<>(call, new ResponseHandler<>(retType, type, call.hashCode()));
    }

    /**
     * WeChat's OAuth API answers without the envelope, so the whole body is the reply.
     */
    public static Call<String> wxRequest(HashMap<String, String> params, Class<?> retType, ProtocolType type) {
        String url = type == ProtocolType.WX_ACESSTOKEN ? WX_ACCESS_TOKEN_URL : WX_USER_INFO_URL;
        Call<String> call = service().url(url, values(params));
        return enqueue(call, new NormalHandler<>(retType, type, call.hashCode()));
    }

    private static MultipartBody.Part part(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
