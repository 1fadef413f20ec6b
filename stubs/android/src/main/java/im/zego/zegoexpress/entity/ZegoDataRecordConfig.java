package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoDataRecordType;

/**
 * Stand-in for Zego Express's ZegoDataRecordConfig (Zego Express is not served): where and what
 * a local recording of the captured audio writes.
 */
public class ZegoDataRecordConfig {
    public String filePath;
    public ZegoDataRecordType recordType;
}
