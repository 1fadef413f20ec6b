/*
 * Wraps one byte that is set only by the constructor and read through getValue.
 */
package app.redpacket;

public class ByteHolder {
    public ByteHolder(byte b) {
        this.value = b;
    }

    private byte value;

    public byte getValue() {
        return value;
    }
}
