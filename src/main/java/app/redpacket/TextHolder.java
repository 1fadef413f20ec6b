/*
 * Holds one public, mutable String set by the constructor. startTimer posts one carrying a packet
 * id.
 */
package app.redpacket;

public class TextHolder {
    public TextHolder(String s) {
        this.text = s;
    }

    public String text;
}
