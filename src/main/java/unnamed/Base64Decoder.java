/*
 * Stand-in: the game's own string and record coder is not part of this source. This class keeps
 * the members the game calls and hands every byte array back unchanged, so labels show their coded
 * form and SMS records go out as plain text.
 */
package unnamed;

public final class Base64Decoder {

    public Base64Decoder() {
    }

    public Base64Decoder(byte[] key) {
    }

    public final byte[] decode(byte[] data) {
        return data;
    }

    public final byte[] encode(byte[] data) {
        return data;
    }
}
