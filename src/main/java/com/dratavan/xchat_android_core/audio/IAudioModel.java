/*
 * Declares the asynchronous voice operations that AudioModel implements, each returning an RxJava
 * Single that callers subscribe to for the result or an error.
 */
package com.dratavan.xchat_android_core.audio;

import com.dratavan.xchat_android_core.audio.bean.HistoryVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.SaveVoiceSuccessResultInfo;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

import java.util.List;

public interface IAudioModel extends IModel {

	/**
	 * 保存语音
	 *
	 * @param uid uid
	 * @param voiceUrl 语音文件链接
	 * @param voiceTime 语音文件长度
	 * @param voiceId 语音id
	 * @param piaId piaId
	 * @param type 类型
	 * @return 操作结果
	 */
	Single<SaveVoiceSuccessResultInfo> saveVoice(long uid, String voiceUrl, int voiceTime, Long voiceId, Long piaId, int type);

	Single<String> syncHistoryVoice(long uid, long voiceId);

	Single<HistoryVoiceInfo> queryHistoryVoice(long uid);

	Single<List<UserVoiceInfo>> getMyVoiceInfoList(long uid);

	/**
	 * type is boxed so callers can pass null to leave it out of the request.
	 */
	Single<List<VoiceCardInfo>> getVoiceCardInfoList(long uid, Integer type, int pageSize);

	Single<String> likeOrUnlikeVoice(long uid, long voiceId, int type);

	Single<String> addPlayCount(long uid, Long voiceId, long voiceUid);

	/**
	 * Takes no uid: the implementation reads it from the logged-in user and sends sex as gender.
	 */
	Single<List<VoiceMatchInfo>> getVoiceMatchList(int sex, int pageSize);

}
