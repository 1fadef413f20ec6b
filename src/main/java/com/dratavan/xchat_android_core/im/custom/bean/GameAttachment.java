/*
 * Carries a GameAttachInfo as a custom message payload, converting it to and from JSON with Gson
 * while the payload container is a fastjson JSONObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.game.GameAttachInfo;

/**
 * <p> 游戏的Attachment
 *
 */
public class GameAttachment extends CustomAttachment {

	/**
	 * 游戏信息
	 */
	private GameAttachInfo gameInfo;

	public GameAttachment(int first, int second) {
		super(first, second);
	}

	public GameAttachInfo getGameInfo() {
		return gameInfo;
	}

	@Override
	protected JSONObject packData() {
		// Gson picks the key names, and parseData reads them back with Gson, so both sides of the
		// round trip share one mapping.
		return JSON.parseObject(new Gson().toJson(gameInfo));
	}

	@Override
	protected void parseData(JSONObject data) {
		super.parseData(data);
		gameInfo = new Gson().fromJson(data.toJSONString(), GameAttachInfo.class);
	}

	public void setGameInfo(GameAttachInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	@Override
	public String toString() {
		return "GameAttachment{" +
				"gameInfo=" + gameInfo +
				'}';
	}
}
