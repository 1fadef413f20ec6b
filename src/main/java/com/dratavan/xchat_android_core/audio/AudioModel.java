package com.dratavan.xchat_android_core.audio;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.audio.bean.HistoryVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.SaveVoiceSuccessResultInfo;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.u;

import java.util.ArrayList;
import java.util.List;

import retrofit2.q.f_2;
import retrofit2.q.n;
import retrofit2.q.s;

/**
 * Lazily created singleton. The API proxy is built once, in the private constructor.
 */
public class AudioModel extends BaseModel implements IAudioModel {

	private Api api;

	/**
	 * volatile is required for the double-checked locking in get(). Without it another thread
	 * could see a reference to a partly constructed instance.
	 */
	private volatile static IAudioModel instance = null;

	private AudioModel() {
		api = ServiceFactory.create(Api.class);
	}

	public static IAudioModel get() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both saw null from each constructing one.
		if (instance == null) {
			synchronized (AudioModel.class) {
				if (instance == null) {
					instance = new AudioModel();
				}
			}
		}
		return instance;
	}

	@Override
	public u<SaveVoiceSuccessResultInfo> saveVoice(long uid, String voiceUrl, int voiceTime
			, Long voiceId, Long piaId, int type) {
		// voiceTime is widened from int and sent under the name "voiceLength". voiceId and piaId
		// are boxed, so callers may pass null.
		return api.saveVoice(uid, voiceUrl, voiceTime, voiceId, piaId, type)
				.a(RxHelper.<SaveVoiceSuccessResultInfo>handleCommon(SaveVoiceSuccessResultInfo::new));
	}

	@Override
	public u<String> syncHistoryVoice(long uid, long voiceId) {
		return api.syncHistoryVoice(uid, voiceId).a(RxHelper.handleIgnoreData());
	}

	@Override
	public u<HistoryVoiceInfo> queryHistoryVoice(long uid) {
		return api.queryHistoryVoice(uid).a(RxHelper.<HistoryVoiceInfo>handleCommon(HistoryVoiceInfo::new));
	}

	@Override
	public u<List<UserVoiceInfo>> getMyVoiceInfoList(long uid) {
		return api.getMyVoiceInfoList(uid).a(RxHelper.<List<UserVoiceInfo>>handleCommon(ArrayList::new));
	}

	@Override
	public u<List<VoiceCardInfo>> getVoiceCardInfoList(long uid, Integer type, int pageSize) {
		// type is boxed and may be null. pageSize is always sent.
		return api.getVoiceCardInfoList(uid, type, pageSize).a(RxHelper.<List<VoiceCardInfo>>handleCommon(ArrayList::new));
	}

	@Override
	public u<String> likeOrUnlikeVoice(long uid, long voiceId, int type) {
		return api.likeOrUnlikeVoice(uid, voiceId, type).a(RxHelper.handleIgnoreData());
	}

	@Override
	public u<String> addPlayCount(long uid, Long voiceId, long voiceUid) {
		return api.addPlayCount(uid, voiceId, voiceUid).a(RxHelper.handleIgnoreData());
	}

	@Override
	public u<List<VoiceMatchInfo>> getVoiceMatchList(int sex, int pageSize) {
		// The uid comes from the current login, not from a parameter. sex is sent under the name
		// "gender".
		long uid = AuthModel.get().getCurrentUid();
		return api.apiVoiceMatchList(uid, sex, pageSize).a(RxHelper.<List<VoiceMatchInfo>>handleCommon(ArrayList::new));
	}

	private interface Api {

		@n("/voice/save")
		u<ServiceResult<SaveVoiceSuccessResultInfo>> saveVoice(
				@s("uid") long uid,
				@s("voiceUrl") String voiceUrl,
				@s("voiceLength") long voiceLength,
				@s("voiceId") Long voiceId,
				@s("piaId") Long piaId,
				@s("type") int type);

		/**
		 * 最近播放语音同步
		 * @param uid
		 * @param voiceId
		 */
		@n("/voice/history/sync")
		u<ServiceResult<JsonElement>> syncHistoryVoice(
				@s("uid") long uid,
				@s("voiceId") long voiceId);

		/**
		 * 查询历史语音记录
		 * @param uid
		 */
		@n("/voice/history/query")
		u<ServiceResult<HistoryVoiceInfo>> queryHistoryVoice(
				@s("uid") long uid);


		/**
		 * 获取我的语音列表
		 * @param uid
		 */
		@n("/voice/my")
		u<ServiceResult<List<UserVoiceInfo>>> getMyVoiceInfoList(
				@s("uid") long uid);

		/**
		 * 获取语音卡片列表
		 * @param uid
		 * @param type
		 * @param pageSize
		 */
		@f_2("/voice/pia/get")
		u<ServiceResult<List<VoiceCardInfo>>> getVoiceCardInfoList(
				@s("uid") long uid,
				@s("type") Integer type,
				@s("pageSize") int pageSize);

		/**
		 * 点赞语音
		 * @param uid
		 */
		@n("/voice/like")
		u<ServiceResult<JsonElement>> likeOrUnlikeVoice(
				@s("uid") long uid,
				@s("voiceId") long voiceId,
				@s("type") int type);

		/**
		 * 更新播放量
		 * @param uid
		 */
		@n("/voice/add/play/count")
		u<ServiceResult<JsonElement>> addPlayCount(
				@s("uid") long uid,
				@s("voiceId") Long voiceId,
				@s("voiceUid") long voiceUid);

		@n("/voice/list")
		u<ServiceResult<List<VoiceMatchInfo>>> apiVoiceMatchList(
				@s("uid") long uid,
				@s("gender") int gender,
				@s("pageSize") int pageSize);
	}

}
