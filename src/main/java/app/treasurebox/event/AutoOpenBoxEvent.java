package app.treasurebox.event;

import com.dratavan.treasure_box.bean.OpenBoxResult;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 设置是否自动打开盒子
 *
 */
@Data
@Accessors(chain = true)
public class AutoOpenBoxEvent {
    /**
     * Lombok names the accessors for isSuccess as isSuccess() and setSuccess(); setters chain.
     */
    private boolean isSuccess;
    private OpenBoxResult result;

}
