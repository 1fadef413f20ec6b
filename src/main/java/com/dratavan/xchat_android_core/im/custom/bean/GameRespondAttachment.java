/*
 * Wraps an ImGameInfo as a custom message payload: packData turns it into a JSONObject through
 * Gson text, and parseData, after the superclass handles the payload, reads the whole object back
 * into a new ImGameInfo with Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;

public class GameRespondAttachment extends CustomAttachment {

	private ImGameInfo imGameInfo;

	public GameRespondAttachment(int first, int second) {
		super(first, second);
	}

	public ImGameInfo getImGameInfo() {
		return imGameInfo;
	}

	@Override
	protected JSONObject packData() {
		return JSON.parseObject(new Gson().toJson(imGameInfo));
	}

	@Override
	protected void parseData(JSONObject data) {
		super.parseData(data);
		imGameInfo = new Gson().fromJson(data.toJSONString(), ImGameInfo.class);
	}

	public void setImGameInfo(ImGameInfo imGameInfo) {
		this.imGameInfo = imGameInfo;
	}
}
