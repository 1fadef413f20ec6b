package app.redpacket;

import androidx.lifecycle.k;
import androidx.lifecycle.p;
import androidx.lifecycle.q;

import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;

import java.util.ArrayList;

/**
 * 红包相关信息保存
 */
public class RedPacketStore {

    /**
     * One packet list and one packet detail, shared by every caller of getInstance.
     */
    private p<ArrayList<RedPacketBean>> redPacketList = new p<>();
    private p<RedPacketDetailBean> redPacketDetail = new p<>();

    /**
     * Always returns the same instance, so all observers see the same list and detail.
     */
    public static RedPacketStore getInstance() {
        return InstanceHolder.instance;
    }

    public void setRedPacketList(ArrayList<RedPacketBean> list) {
        redPacketList.b(list);
    }

    private RedPacketStore() {
    }

    public ArrayList<RedPacketBean> getRedPacketList() {
        return redPacketList.a();
    }

    public void observeRedPacketDetail(k owner, q<RedPacketDetailBean> observer) {
        redPacketDetail.a(owner, observer);
    }

    public void observeRedPacketList(k owner, q<ArrayList<RedPacketBean>> observer) {
        redPacketList.a(owner, observer);
    }

    public void removeRedPacketDetailObserver(q<RedPacketDetailBean> observer) {
        redPacketDetail.b(observer);
    }

    public void removeRedPacketListObserver(q<ArrayList<RedPacketBean>> observer) {
        redPacketList.b(observer);
    }

    public void setRedPacketDetail(RedPacketDetailBean bean) {
        redPacketDetail.b(bean);
    }

    /**
     * The JVM builds the instance on the first getInstance call, when it initializes this holder
     * class.
     */
    private static final class InstanceHolder {
        public static final RedPacketStore instance = new RedPacketStore();
    }

}
