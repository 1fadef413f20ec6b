package common.redpacket.event;

/**
 * 显示红包引导。
 */
public class RedPacketGuideEvent {
}
