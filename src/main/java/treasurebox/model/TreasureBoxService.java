package treasurebox.model;

import com.dratavan.treasure_box.bean.ConfigImgUrl;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.HonourKeyInfo;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxHonourResult;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import java.util.List;

/**
 * Treasure box and honour box operations. getUserKey, buyKey and openBox act for the signed-in
 * user, while the honour box methods take the uid from the caller. getPrizes, getDrawRecords and
 * getHonourPrizes hand back the whole ServiceResult, so callers must check success themselves. The
 * other methods resolve to the bean itself.
 */
public interface TreasureBoxService extends IModel {

    /**
     * 获取礼物中奖信息
     *
     * @return
     */
    Single<ServiceResult<List<PrizeInfo>>> getPrizes();

    /**
     * 获取抽奖历史记录
     *
     * @param page
     * @param pageSize
     * @param sort
     * @param uid
     * @return
     */
    Single<ServiceResult<List<PrizeInfo>>> getDrawRecords(int page, int pageSize, String sort, long uid);

    /**
     * 获取用户的钥匙信息
     *
     * @return
     */
    Single<KeyInfo> getUserKey();

    /**
     * 使用钥匙开宝箱
     *
     * @param num
     * @param showMessage 公屏展示获奖信息
     * @return
     */
    Single<OpenBoxResult> openBox(int num, boolean showMessage);

    /* 荣耀宝箱 */

    /**
     * 获取荣耀宝箱中奖信息
     *
     * @return
     */
    Single<ServiceResult<List<PrizeInfo>>> getHonourPrizes();

    /**
     * 获取用户荣耀钥匙信息
     *
     * @param uid
     * @return
     */
    Single<HonourKeyInfo> getHonourKey(long uid);

    /**
     * 购买
     *
     * @param num
     * @return
     */
    Single<KeyInfo> buyKey(int num);

    /**
     * 购买荣耀钥匙
     *
     * @param uid
     * @param num
     * @param ticket
     * @return
     */
    Single<HonourBuyKeyResultInfo> buyHonourKey(long uid, int num, String ticket);

    /**
     * 打开荣耀宝箱
     *
     * @param uid
     * @param showMessage
     * @param roomUid
     * @param num
     * @param ticket
     * @return
     */
    Single<OpenBoxHonourResult> openHonourBox(long uid, boolean showMessage, long roomUid, int num, String ticket);

    /**
     * 获取配置图片地址
     *
     * @return
     */
    Single<ConfigImgUrl> getConfigImgUrl();

}
