package ext.redpacket.event;

import lombok.Data;

/**
 * 房间红包隐藏
 */
@Data
public class RedPacketHideEvent {

}
