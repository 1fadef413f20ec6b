package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 保存录音成功后服务端回的结果（调用方只看是否成功）。
 */
@Data
public class SaveVoiceSuccessResultInfo {
}
