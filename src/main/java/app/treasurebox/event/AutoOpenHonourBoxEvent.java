package app.treasurebox.event;

import com.dratavan.treasure_box.bean.OpenBoxHonourResult;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 设置是否自动打开盒子
 *
 */
@Data
@Accessors(chain = true)
public class AutoOpenHonourBoxEvent {
    /**
     * Lombok names the accessors for isRunning as isRunning() and setRunning(); setters chain.
     */
    private boolean isRunning;
    private OpenBoxHonourResult openBoxResult;

}
