// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves.
// A push message read from its JSON: display_type, body{title,text,ticker,img} and extra{key:value}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String img;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        display_type = json.getString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        img = body.optString("img");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }
}
