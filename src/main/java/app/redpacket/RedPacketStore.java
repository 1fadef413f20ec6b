/*
 * Keeps the current red packet list and the latest red packet detail in two LiveData fields on a
 * single shared instance. Writers push values with setRedPacketList or setRedPacketDetail, and
 * observers registered with a LifecycleOwner receive each new value. getRedPacketList reads the
 * last list without observing. MutableLiveData.setValue must be called on the main thread.
 */
package app.redpacket;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;

import java.util.ArrayList;

/**
 * 红包相关信息保存
 */
public class RedPacketStore {

    private MutableLiveData<ArrayList<RedPacketBean>> redPacketList = new MutableLiveData<>();
    private MutableLiveData<RedPacketDetailBean> redPacketDetail = new MutableLiveData<>();

    public static RedPacketStore getInstance() {
        // The nested holder class is initialised on first access, so class loading creates the
        // store once and only when it is first used.
        return InstanceHolder.instance;
    }

    public void setRedPacketList(ArrayList<RedPacketBean> list) {
        redPacketList.setValue(list);
    }

    private RedPacketStore() {
    }

    public ArrayList<RedPacketBean> getRedPacketList() {
        // Returns null until setRedPacketList has stored a value.
        return redPacketList.getValue();
    }

    public void observeRedPacketDetail(LifecycleOwner owner, Observer<RedPacketDetailBean> observer) {
        // LiveData passes the current value, if any, to the new observer once the owner is
        // started, and removes the observer when the owner is destroyed.
        redPacketDetail.observe(owner, observer);
    }

    public void observeRedPacketList(LifecycleOwner owner, Observer<ArrayList<RedPacketBean>> observer) {
        redPacketList.observe(owner, observer);
    }

    public void removeRedPacketDetailObserver(Observer<RedPacketDetailBean> observer) {
        redPacketDetail.removeObserver(observer);
    }

    public void removeRedPacketListObserver(Observer<ArrayList<RedPacketBean>> observer) {
        redPacketList.removeObserver(observer);
    }

    public void setRedPacketDetail(RedPacketDetailBean bean) {
        redPacketDetail.setValue(bean);
    }

    private static final class InstanceHolder {
        public static final RedPacketStore instance = new RedPacketStore();
    }

}
