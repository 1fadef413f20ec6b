/*
 * Wraps a mutable long that holds zero until setValue stores another value.
 */
package app.redpacket;

/**
 * 封装Long
 */
public class LongHolder {
    private long value;

    public void setValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
