package com.qiyukf.unicorn.model.attach.bot.template.goods;

import android.content.Context;
import java.io.Serializable;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's GoodsAttachment (the SDK is not served): a goods card, which
 * may offer to pick the goods again.
 */
public class GoodsAttachment implements MsgAttachment {
    private String imageUrl;
    private String name;
    private String sku;
    private String price;
    private String count;
    private String state;
    private boolean reselectEnabled;
    private String reselectText;
    private String reselectParams;
    private ReselectListener reselectListener;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getState() {
        return state;
    }

    public boolean isReselectEnabled() {
        return reselectEnabled;
    }

    public String getReselectText() {
        return reselectText;
    }

    public String getReselectParams() {
        return reselectParams;
    }

    public ReselectListener getReselectListener() {
        return reselectListener;
    }

    /**
     * Opens the host app's goods picker again.
     */
    public interface ReselectListener extends Serializable {
        void onReselect(Context context, String params);
    }
}
