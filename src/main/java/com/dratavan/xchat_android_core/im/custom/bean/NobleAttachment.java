/*
 * Handles noble-related custom IM messages: it reads an incoming payload into public fields and
 * re-broadcasts the result on ProtocolBus. parseData copies each optional key that is present. It
 * decodes the nested nobleInfo object with a Gson instance that uses a lenient integer adapter. It
 * then wraps type, avatar, nick, uid and nobleInfo in a NobleProtocol that carries the same
 * first/second, and posts it. packData writes only nobleInfo, nick and uid, so msg, avatar and
 * type exist only on the receiving side.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleProtocol;
import com.dratavan.xchat_android_library.bus.ProtocolBus;

import com.dratavan.xchat_android_library.utils.log.FixedTagLog;

import java.io.IOException;

/**
 * 贵族相关
 */

public class NobleAttachment extends CustomAttachment {
    /**
     * Lets NobleInfo integer fields accept JSON booleans, numbers, numeric strings or null. This
     * means a flag sent as true/false still decodes. Writing emits either the number or JSON null.
     */
    private static final TypeAdapter<Integer> intAsBooleanAdapter = new TypeAdapter<Integer>() {
        @Override public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override public Integer read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    // true becomes 1 and false becomes 0.
                    return in.nextBoolean() ? 1 : 0;
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    return in.nextInt();
                case STRING:
                    // "12" parses to 12; a non-numeric string throws NumberFormatException out of
                    // gson.fromJson.
                    return Integer.parseInt(in.nextString());
                default:
                    // Objects, arrays and any other token kind are rejected here.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };
    public String msg;
    public String nick;
    public long uid;
    public String avatar;
    /**
     * Keeps its own copy of the constructor's second argument.
     */
    public int mSecond;
    public int type;
    public NobleInfo nobleInfo;

    public NobleAttachment(int first, int second) {
        super(first, second);
        mSecond = second;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nobleInfo", nobleInfo);
        jsonObject.put("nick", nick);
        jsonObject.put("uid", uid);
        return jsonObject;
    }

    @Override protected void parseData(JSONObject data) {
        // The parent parse runs before the null check, so it also receives a null payload.
        super.parseData(data);
        if (data == null) {
            return;
        }
        FixedTagLog.log("收到贵族相关信息:%s", data.toJSONString());
        // Each key is read only when present, so an absent key leaves the field at its earlier
        // value or its Java default.
        if (data.containsKey("msg")) {
            msg = data.getString("msg");
        }
        if (data.containsKey("nick")) {
            nick = data.getString("nick");
        }
        if (data.containsKey("uid")) {
            uid = data.getLong("uid");
        }
        if (data.containsKey("avatar")) {
            avatar = data.getString("avatar");
        }
        if (data.containsKey("type")) {
            type = data.getInteger("type");
        }
        if (data.containsKey("nobleInfo")) {
            JSONObject info = data.getJSONObject("nobleInfo");
            if (info != null) {
                // The adapter is registered for both Integer and int so boxed and primitive fields
                // in NobleInfo both use it.
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Integer.class, intAsBooleanAdapter);
                builder.registerTypeAdapter(int.class, intAsBooleanAdapter);
                Gson gson = builder.create();
                // The fastjson object is turned back into text so that Gson, not fastjson, maps it
                // onto NobleInfo.
                nobleInfo = gson.fromJson(info.toJSONString(), NobleInfo.class);
            }
        }
        // Posted after every non-null payload, even without nobleInfo; in that case the bean
        // carries whatever nobleInfo already held.
        BaseProtocol<NobleProtocol.DataBean> baseProtocol = new NobleProtocol();
        baseProtocol.setFirst(first);
        baseProtocol.setSecond(second);
        NobleProtocol.DataBean dataBean = new NobleProtocol.DataBean();
        dataBean.setType(type);
        dataBean.setAvatar(avatar);
        dataBean.setNick(nick);
        dataBean.setUid(uid);
        dataBean.setNobleInfo(nobleInfo);
        baseProtocol.setData(dataBean);
        ProtocolBus.post(baseProtocol);
    }
}
