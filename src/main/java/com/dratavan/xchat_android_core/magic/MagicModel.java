package com.dratavan.xchat_android_core.magic;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;

/**
 * 魔法表情：本地保存的魔法列表，和魔法带来的麦位礼物值更新
 */
public class MagicModel extends BaseModel {
    private static volatile MagicModel instance;

    private final List<MagicInfo> magicInfos = new ArrayList<>();

    public static MagicModel get() {
        if (instance == null) {
            synchronized (MagicModel.class) {
                if (instance == null) {
                    instance = new MagicModel();
                }
            }
        }
        return instance;
    }

    private MagicModel() {
    }

    /**
     * 本地保存的魔法列表
     */
    public Single<List<MagicInfo>> getLocalMagicList() {
        synchronized (magicInfos) {
            return Single.just(new ArrayList<>(magicInfos));
        }
    }

    public void setLocalMagicList(List<MagicInfo> list) {
        synchronized (magicInfos) {
            magicInfos.clear();
            if (list != null) {
                magicInfos.addAll(list);
            }
        }
    }

    /**
     * 本地列表里的魔法，没有时为 null
     */
    public MagicInfo getMagicInfo(int magicId) {
        synchronized (magicInfos) {
            for (MagicInfo info : magicInfos) {
                if (info.getMagicId() == magicId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 收到魔法消息：更新麦位礼物值
     */
    public void handleMagicGiftValue(CustomAttachment attachment) {
        if (attachment instanceof MagicAttachment) {
            GiftValueMrg.get().updateMicQueueCharm(
                    GiftValueCommonUpdate.transformMagic(((MagicAttachment) attachment).getMagicReceivedInfo()));
        } else if (attachment instanceof MagicAllMicAttachment) {
            GiftValueMrg.get().updateMicQueueCharm(
                    GiftValueCommonUpdate.transformMagic(((MagicAllMicAttachment) attachment).getMultiMagicReceivedInfo()));
        }
    }
}
