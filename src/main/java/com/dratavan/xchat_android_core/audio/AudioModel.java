/*
 * Implements IAudioModel as a lazily created, process-wide singleton that turns each voice
 * operation into a call on a private Api interface built by ServiceFactory. Each public method
 * forwards its arguments to the matching Api method and composes the returned Single through an
 * RxHelper transformer. Calls that return data use handleCommon with a constructor reference.
 * Calls whose JsonElement payload is not used go through handleIgnoreData and are exposed as
 * Single<String>.
 */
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AudioModel extends BaseModel implements IAudioModel {

	/**
	 * Built once in the private constructor; all calls share this one Api object.
	 */
	private Api api;

	/**
	 * volatile lets the double-checked locking in get() publish a fully constructed AudioModel to
	 * other threads.
	 */
	private volatile static IAudioModel instance = null;

	private AudioModel() {
		api = ServiceFactory.create(Api.class);
	}

	public static IAudioModel get() {
		// The outer check skips locking once the instance exists. The inner check, inside the
		// lock, stops two threads that both saw null from each creating an instance.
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
	public Single<SaveVoiceSuccessResultInfo> saveVoice(long uid, String voiceUrl, int voiceTime
			, Long voiceId, Long piaId, int type) {
		// int voiceTime widens to the Api's long voiceLength parameter. A null voiceId or piaId is
		// left out of the query, because Retrofit skips null @Query values.
		return api.saveVoice(uid, voiceUrl, voiceTime, voiceId, piaId, type)
				.compose(RxHelper.<SaveVoiceSuccessResultInfo>handleCommon(SaveVoiceSuccessResultInfo::new));
	}

	@Override
	public Single<String> syncHistoryVoice(long uid, long voiceId) {
		// The server's JsonElement data is dropped; the caller only gets a Single<String> to learn
		// success or failure.
		return api.syncHistoryVoice(uid, voiceId).compose(RxHelper.handleIgnoreData());
	}

	@Override
	public Single<HistoryVoiceInfo> queryHistoryVoice(long uid) {
		return api.queryHistoryVoice(uid).compose(RxHelper.<HistoryVoiceInfo>handleCommon(HistoryVoiceInfo::new));
	}

	@Override
	public Single<List<UserVoiceInfo>> getMyVoiceInfoList(long uid) {
		return api.getMyVoiceInfoList(uid).compose(RxHelper.<List<UserVoiceInfo>>handleCommon(ArrayList::new));
	}

	@Override
	public Single<List<VoiceCardInfo>> getVoiceCardInfoList(long uid, Integer type, int pageSize) {
		// A null type is omitted from the query string, so the request carries only uid and
		// pageSize.
		return api.getVoiceCardInfoList(uid, type, pageSize).compose(RxHelper.<List<VoiceCardInfo>>handleCommon(ArrayList::new));
	}

	@Override
	public Single<String> likeOrUnlikeVoice(long uid, long voiceId, int type) {
		return api.likeOrUnlikeVoice(uid, voiceId, type).compose(RxHelper.handleIgnoreData());
	}

	@Override
	public Single<String> addPlayCount(long uid, Long voiceId, long voiceUid) {
		return api.addPlayCount(uid, voiceId, voiceUid).compose(RxHelper.handleIgnoreData());
	}

	@Override
	public Single<List<VoiceMatchInfo>> getVoiceMatchList(int sex, int pageSize) {
		// Unlike the other methods, uid comes from the logged-in user in AuthModel rather than
		// from a parameter, and sex is sent as the gender query value.
		long uid = AuthModel.get().getCurrentUid();
		return api.apiVoiceMatchList(uid, sex, pageSize).compose(RxHelper.<List<VoiceMatchInfo>>handleCommon(ArrayList::new));
	}

	private interface Api {

		@POST("/voice/save")
		Single<ServiceResult<SaveVoiceSuccessResultInfo>> saveVoice(
				@Query("uid") long uid,
				@Query("voiceUrl") String voiceUrl,
				@Query("voiceLength") long voiceLength,
				@Query("voiceId") Long voiceId,
				@Query("piaId") Long piaId,
				@Query("type") int type);

		/**
		 * 最近播放语音同步
		 * @param uid
		 * @param voiceId
		 */
		@POST("/voice/history/sync")
		Single<ServiceResult<JsonElement>> syncHistoryVoice(
				@Query("uid") long uid,
				@Query("voiceId") long voiceId);

		/**
		 * 查询历史语音记录
		 * @param uid
		 */
		@POST("/voice/history/query")
		Single<ServiceResult<HistoryVoiceInfo>> queryHistoryVoice(
				@Query("uid") long uid);


		/**
		 * 获取我的语音列表
		 * @param uid
		 */
		@POST("/voice/my")
		Single<ServiceResult<List<UserVoiceInfo>>> getMyVoiceInfoList(
				@Query("uid") long uid);

		/**
		 * 获取语音卡片列表
		 * @param uid
		 * @param type
		 * @param pageSize
		 */
		@GET("/voice/pia/get")
		Single<ServiceResult<List<VoiceCardInfo>>> getVoiceCardInfoList(
				@Query("uid") long uid,
				@Query("type") Integer type,
				@Query("pageSize") int pageSize);

		/**
		 * 点赞语音
		 * @param uid
		 */
		@POST("/voice/like")
		Single<ServiceResult<JsonElement>> likeOrUnlikeVoice(
				@Query("uid") long uid,
				@Query("voiceId") long voiceId,
				@Query("type") int type);

		/**
		 * 更新播放量
		 * @param uid
		 */
		@POST("/voice/add/play/count")
		Single<ServiceResult<JsonElement>> addPlayCount(
				@Query("uid") long uid,
				@Query("voiceId") Long voiceId,
				@Query("voiceUid") long voiceUid);

		@POST("/voice/list")
		Single<ServiceResult<List<VoiceMatchInfo>>> apiVoiceMatchList(
				@Query("uid") long uid,
				@Query("gender") int gender,
				@Query("pageSize") int pageSize);
	}

}
