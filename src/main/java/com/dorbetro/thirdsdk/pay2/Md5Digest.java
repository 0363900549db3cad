/*
 * Computes an MD5 digest of a string, and optionally an HMAC-MD5 of a text under a key, in plain
 * Java. The constructor encodes the string into a byte stream and loads the standard initial
 * chaining state. digest() drains that stream through update(), which collects bytes into 64-byte
 * blocks and hands each full block to transform(). finish() then pads the message, appends its bit
 * length and turns the four state words into 16 bytes. The result is cached in the digest field,
 * so the stream and state are consumed once per instance, and hmac() leaves its own result in that
 * same cache.
 */
package com.dorbetro.thirdsdk.pay2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class Md5Digest {

    /**
     * Padding source for finish(): one 0x80 byte followed by zeros. finish() takes up to 64 bytes
     * from it, so it must be at least that long.
     */
    private static byte[] PADDING = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private InputStream input = null;
    private boolean initialized = false;
    /**
     * The four 32-bit chaining words. Each transform() call updates them in place, and finish()
     * serializes them as the digest.
     */
    private int[] state = null;
    /**
     * Total message length in bits so far. Its low bits also give how full buffer is: bitCount / 8
     * mod 64 bytes.
     */
    private long bitCount = 0;
    /**
     * Holds a partial 64-byte block between update() calls.
     */
    private byte[] buffer = null;
    /**
     * Cached result. Once it is set, digest() returns it without reading any input.
     */
    private byte[] digest = null;

    /**
     * Renders each byte as two lowercase hex digits, high nibble first, so the output is twice the
     * input length. For 0x3A, hi = 3 gives '3' and lo = 10 gives 'a', producing "3a". An empty
     * array yields an empty string.
     */
    public static String toHex(byte[] input) {
        StringBuffer hexString = new StringBuffer(2 * input.length);
        for (int i = 0; i < input.length; i++) {
            int hi = (input[i] & 0xF0) >> 4;
            int lo = input[i] & 0x0F;
            hexString.append(new Character((char) (hi > 9 ? ('a' + (hi - 10))
                    : ('0' + hi))));
            hexString.append(new Character((char) (lo > 9 ? ('a' + (lo - 10))
                    : ('0' + lo))));
        }
        return hexString.toString();
    }

    private final int auxF(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    private final int auxG(int x, int y, int z) {
        return (x & z) | (y & ~z);
    }

    private final int auxH(int x, int y, int z) {
        return (x ^ y ^ z);
    }

    private final int auxI(int x, int y, int z) {
        return (y ^ (x | ~z));
    }

    /**
     * Circular left shift by n bits. The unsigned >>> brings the high bits back in at the bottom
     * without sign fill.
     */
    private final int rotateLeft(int x, int n) {
        return (x << n) | (x >>> (32 - n));
    }

    private final int stepF(int a, int b, int c, int d, int x, int s, int ac) {
        a += auxF(b, c, d) + x + ac;
        a = rotateLeft(a, s);
        a += b;
        return a;
    }

    private final int stepG(int a, int b, int c, int d, int x, int s, int ac) {
        a += auxG(b, c, d) + x + ac;
        a = rotateLeft(a, s);
        a += b;
        return a;
    }

    private final int stepH(int a, int b, int c, int d, int x, int s, int ac) {
        a += auxH(b, c, d) + x + ac;
        a = rotateLeft(a, s);
        a += b;
        return a;
    }

    private final int stepI(int a, int b, int c, int d, int x, int s, int ac) {
        a += auxI(b, c, d) + x + ac;
        a = rotateLeft(a, s);
        a += b;
        return a;
    }

    /**
     * Packs length bytes, starting at in[inOff], into little-endian 32-bit words, four bytes per
     * word. length must be a multiple of 4, and out must hold length/4 words. Masking each byte
     * with 0xFF keeps a negative byte from sign-extending over the higher bits.
     */
    private final void bytesToWords(int[] out, byte[] in, int inOff, int length) {
        for (int i = 0, j = 0; i < length; i += 4, j++) {
            out[j] = ((in[inOff + i] & 0xFF))
                    | (((in[inOff + i + 1]) & 0xFF) << 8)
                    | (((in[inOff + i + 2]) & 0xFF) << 16)
                    | (((in[inOff + i + 3]) & 0xFF) << 24);
        }
    }

    /**
     * Compresses the 64-byte block that starts at offset into state. It works on copies a to d and
     * runs four rounds of 16 steps, each step with its own message word, shift and constant. The
     * caller must make sure 64 bytes are readable from offset.
     */
    private final void transform(byte[] buffer, int offset) {
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        int[] x = new int[16];
        bytesToWords(x, buffer, offset, 64);

        // Each step updates the next variable in the order a, d, c, b, so its result feeds the
        // three steps that follow.
        a = stepF(a, b, c, d, x[0], 7, 0xd76aa478);
        d = stepF(d, a, b, c, x[1], 12, 0xe8c7b756);
        c = stepF(c, d, a, b, x[2], 17, 0x242070db);
        b = stepF(b, c, d, a, x[3], 22, 0xc1bdceee);
        a = stepF(a, b, c, d, x[4], 7, 0xf57c0faf);
        d = stepF(d, a, b, c, x[5], 12, 0x4787c62a);
        c = stepF(c, d, a, b, x[6], 17, 0xa8304613);
        b = stepF(b, c, d, a, x[7], 22, 0xfd469501);
        a = stepF(a, b, c, d, x[8], 7, 0x698098d8);
        d = stepF(d, a, b, c, x[9], 12, 0x8b44f7af);
        c = stepF(c, d, a, b, x[10], 17, 0xffff5bb1);
        b = stepF(b, c, d, a, x[11], 22, 0x895cd7be);
        a = stepF(a, b, c, d, x[12], 7, 0x6b901122);
        d = stepF(d, a, b, c, x[13], 12, 0xfd987193);
        c = stepF(c, d, a, b, x[14], 17, 0xa679438e);
        b = stepF(b, c, d, a, x[15], 22, 0x49b40821);

        a = stepG(a, b, c, d, x[1], 5, 0xf61e2562);
        d = stepG(d, a, b, c, x[6], 9, 0xc040b340);
        c = stepG(c, d, a, b, x[11], 14, 0x265e5a51);
        b = stepG(b, c, d, a, x[0], 20, 0xe9b6c7aa);
        a = stepG(a, b, c, d, x[5], 5, 0xd62f105d);
        d = stepG(d, a, b, c, x[10], 9, 0x2441453);
        c = stepG(c, d, a, b, x[15], 14, 0xd8a1e681);
        b = stepG(b, c, d, a, x[4], 20, 0xe7d3fbc8);
        a = stepG(a, b, c, d, x[9], 5, 0x21e1cde6);
        d = stepG(d, a, b, c, x[14], 9, 0xc33707d6);
        c = stepG(c, d, a, b, x[3], 14, 0xf4d50d87);
        b = stepG(b, c, d, a, x[8], 20, 0x455a14ed);
        a = stepG(a, b, c, d, x[13], 5, 0xa9e3e905);
        d = stepG(d, a, b, c, x[2], 9, 0xfcefa3f8);
        c = stepG(c, d, a, b, x[7], 14, 0x676f02d9);
        b = stepG(b, c, d, a, x[12], 20, 0x8d2a4c8a);

        a = stepH(a, b, c, d, x[5], 4, 0xfffa3942);
        d = stepH(d, a, b, c, x[8], 11, 0x8771f681);
        c = stepH(c, d, a, b, x[11], 16, 0x6d9d6122);
        b = stepH(b, c, d, a, x[14], 23, 0xfde5380c);
        a = stepH(a, b, c, d, x[1], 4, 0xa4beea44);
        d = stepH(d, a, b, c, x[4], 11, 0x4bdecfa9);
        c = stepH(c, d, a, b, x[7], 16, 0xf6bb4b60);
        b = stepH(b, c, d, a, x[10], 23, 0xbebfbc70);
        a = stepH(a, b, c, d, x[13], 4, 0x289b7ec6);
        d = stepH(d, a, b, c, x[0], 11, 0xeaa127fa);
        c = stepH(c, d, a, b, x[3], 16, 0xd4ef3085);
        b = stepH(b, c, d, a, x[6], 23, 0x4881d05);
        a = stepH(a, b, c, d, x[9], 4, 0xd9d4d039);
        d = stepH(d, a, b, c, x[12], 11, 0xe6db99e5);
        c = stepH(c, d, a, b, x[15], 16, 0x1fa27cf8);
        b = stepH(b, c, d, a, x[2], 23, 0xc4ac5665);

        a = stepI(a, b, c, d, x[0], 6, 0xf4292244);
        d = stepI(d, a, b, c, x[7], 10, 0x432aff97);
        c = stepI(c, d, a, b, x[14], 15, 0xab9423a7);
        b = stepI(b, c, d, a, x[5], 21, 0xfc93a039);
        a = stepI(a, b, c, d, x[12], 6, 0x655b59c3);
        d = stepI(d, a, b, c, x[3], 10, 0x8f0ccc92);
        c = stepI(c, d, a, b, x[10], 15, 0xffeff47d);
        b = stepI(b, c, d, a, x[1], 21, 0x85845dd1);
        a = stepI(a, b, c, d, x[8], 6, 0x6fa87e4f);
        d = stepI(d, a, b, c, x[15], 10, 0xfe2ce6e0);
        c = stepI(c, d, a, b, x[6], 15, 0xa3014314);
        b = stepI(b, c, d, a, x[13], 21, 0x4e0811a1);
        a = stepI(a, b, c, d, x[4], 6, 0xf7537e82);
        d = stepI(d, a, b, c, x[11], 10, 0xbd3af235);
        c = stepI(c, d, a, b, x[2], 15, 0x2ad7d2bb);
        b = stepI(b, c, d, a, x[9], 21, 0xeb86d391);

        // Adding the block's output to the previous state, rather than replacing it, chains each
        // block to all earlier ones.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;

    }

    /**
     * Appends the first length bytes of input to the message, where index is the number of bytes
     * already held in buffer. Example: with 10 bytes buffered and length 60, partLen is 54. Those
     * 54 bytes complete buffer, which is then transformed. No further full block fits, because 54
     * + 63 is not below 60, so the last 6 bytes go into buffer at index 0.
     */
    private final void update(byte[] input, int length) {
        int index = (int) (this.bitCount >> 3) & 0x3f;
        // The count is advanced before any transform, so finish() sees a total that includes this
        // call.
        this.bitCount += (length << 3);

        int partLen = 64 - index;
        int i;
        if (length >= partLen) {
            System.arraycopy(input, 0, buffer, index, partLen);
            this.transform(buffer, 0);
            // Full blocks are transformed straight from input without being copied into buffer.
            for (i = partLen; i + 63 < length; i += 64) {
                this.transform(input, i);
            }
            index = 0;
        } else {
            i = 0;
        }
        // The leftover, always fewer than 64 bytes, waits in buffer for the next call or for
        // finish().
        System.arraycopy(input, i, buffer, index, length - i);
    }

    private byte[] finish() {
        // The length is captured before padding, because update() also adds the padding bytes to
        // bitCount. The eight bytes are stored low byte first.
        byte bits[] = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((this.bitCount >>> (i * 8)) & 0xff);
        }
        int index = (int) this.bitCount >> 3 & 0x3f;
        // Pads to 56 mod 64 bytes, so the 8 length bytes end the last block exactly. For a 3-byte
        // message, index is 3 and padLen is 53, giving 56 + 8 = 64 bytes, one block. With index
        // 60, padLen is 60, giving 128 bytes, two blocks.
        int padLen = (index < 56) ? (56 - index) : (120 - index);
        update(PADDING, padLen);
        update(bits, 8);
        return wordsToBytes(state, 16);
    }

    /**
     * The inverse of bytesToWords: writes each word low byte first. length must be a multiple of
     * 4.
     */
    private byte[] wordsToBytes(int[] input, int length) {
        byte[] out = new byte[length];
        for (int i = 0, j = 0; i < length; i += 4, j++) {
            out[i] = (byte) (input[j] & 0xff);
            out[i + 1] = (byte) ((input[j] >> 8) & 0xff);
            out[i + 2] = (byte) ((input[j] >> 16) & 0xff);
            out[i + 3] = (byte) ((input[j] >> 24) & 0xff);
        }
        return out;
    }

    /**
     * @return 返回 digest
     */
    public byte[] digest() throws IOException {
        // A cached result, whether from an earlier call or from hmac(), is returned directly,
        // because the consumed stream and state could not produce it again.
        if (this.digest != null) {
            return this.digest;
        }
        byte buffer[] = new byte[1024];
        int read = -1;
        // Reads in 1024-byte chunks until read() returns 0 or less. ByteArrayInputStream signals
        // the end with -1.
        while ((read = this.input.read(buffer)) > 0) {
            this.update(buffer, read);
        }
        this.digest = this.finish();
        return this.digest;
    }


    /**
     * Encodes as GB2312 by default, so the same characters under another charset give a different
     * digest.
     */
    public Md5Digest(String input) {
        this(input,"GB2312");
    }
    /**
     * @param input 待digest的字符串
     */
    public Md5Digest(String input,String encoding) {
        byte[] inputBytes = null;
        try {
            inputBytes = input.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception, so callers need no throws
            // clause.
            throw new RuntimeException("no " +encoding+" encoding!!!");
        }
        this.initialized = true;
        this.input = new ByteArrayInputStream(inputBytes);
        this.state = new int[4];
        this.buffer = new byte[64];
        this.bitCount = 0;

        // Standard MD5 initial chaining values. Every new instance starts from them.
        this.state[0] = 0x67452301;
        this.state[1] = 0xefcdab89;
        this.state[2] = 0x98badcfe;
        this.state[3] = 0x10325476;

    }

    /**
     * Computes HMAC-MD5 of text, taken as GB2312 bytes, under key. The result replaces this
     * instance's cached digest, so a later digest() call returns the HMAC instead of hashing the
     * constructor input.
     */
    public void hmac(String text, String key)
            throws IOException {
        int i;
        byte Innerpad[] = new byte[64];
        byte outerpad[] = new byte[64];
        int textLength = text.getBytes("GB2312").length;
        // The key bytes use the platform default charset, while text uses GB2312.
        int keyLength = key.getBytes().length;
        byte keyBytes[] = key.getBytes();
        // A key longer than the 64-byte block is replaced by its 16-byte MD5, so keyLength is at
        // most 64 in the copy loop below.
        if (keyLength > 64) {
            keyBytes = new Md5Digest(key).digest();
            keyLength = 16;
        }
        //将Innerpad 与 outerpad 清零备用
        for (i = 0; i < 64; i++) {
            Innerpad[i] = 0;
        }
        for (i = 0; i < 64; i++) {
            outerpad[i] = 0;
        }
        for (i = 0; i < keyLength; i++) //把KEY拷到Iner与outer PAD中
        {
            Innerpad[i] = keyBytes[i];
            outerpad[i] = keyBytes[i];
        }
        for (i = 0; i < 64; i++) //对Iner与outer PAD进行处理
        {
            // XOR with 0x36 and 0x5c gives the HMAC inner and outer pads. Bytes past the key are
            // zero, so they become the pad constants themselves.
            Innerpad[i] ^= 0x36;
            outerpad[i] ^= 0x5c;
        }
        //内部做MD5
        Md5Digest innerMd5 = new Md5Digest("");
        // innerMd5 was built from an empty string, so its stream is empty. update() feeds the pad
        // and the text directly, and digest() only finishes them. The 64-byte pad fills exactly
        // one block.
        innerMd5.update(Innerpad, 64);
        innerMd5.update(text.getBytes("GB2312"), textLength);
        this.digest = innerMd5.digest();
        //外部做MD5
        Md5Digest outerMd5 = new Md5Digest("");
        outerMd5.update(outerpad, 64);
        // The outer hash covers the outer pad followed by the 16-byte inner digest.
        outerMd5.update(digest, 16);
        this.digest = outerMd5.digest();


    }


}
