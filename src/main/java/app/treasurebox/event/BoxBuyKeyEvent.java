/*
 * Lombok generates getters, chaining setters, equals, hashCode and toString for five fields
 * describing a key purchase result.
 */
package app.treasurebox.event;

import com.dratavan.treasure_box.bean.KeyInfo;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 购买钥匙事件
 *
 */
@Data
@Accessors(chain = true)
public class BoxBuyKeyEvent {
    private boolean isSuccess;
    private boolean isKeyDeficiency;
    private int count;
    private int code;
    private KeyInfo keyInfo;
}
