/*
 * Base64 encoder and decoder using the alphabet A–Z, a–z, 0–9, '+' and '/', with PAD_CHAR as
 * padding. A static block fills the two lookup tables once, at class load: ENCODE_TABLE maps 6-bit
 * values to characters, and DECODE_TABLE maps ASCII codes back to values, with -1 marking
 * characters outside the alphabet. decode strips spaces, tabs and line breaks, then checks the
 * length and each character, and returns null on malformed input. encode writes four characters
 * per three bytes and pads the last group.
 */
package com.veltavel.microPos.pay;

public final class Base64
{
    private static final int ALPHABET_SIZE = 64;
    private static final int ASCII_LIMIT = 128;
    private static final int BITS_PER_BYTE = 8;
    private static final int BITS_PER_PAIR = 16;
    private static final int BITS_PER_TRIPLE = 24;
    /**
     * Mask for bit 7; ANDing it with a byte is non-zero exactly when the byte is negative.
     */
    private static final int BYTE_SIGN_BIT = -128;
    private static byte[] DECODE_TABLE;
    private static char[] ENCODE_TABLE;
    private static final int QUAD_LENGTH = 4;
    private static char PAD_CHAR = 61;

    static
    {
        DECODE_TABLE = new byte[ASCII_LIMIT];
        ENCODE_TABLE = new char[ALPHABET_SIZE];
        int i = 0;
        while (i < ASCII_LIMIT)
        {
            // Every entry starts at -1, so any character not assigned below is rejected by
            // isBase64Char.
            DECODE_TABLE[i] = -1;
            ++i;
        }
        i = 90;
        while (i >= 65)
        {
            // Uppercase letters take 0–25, lowercase 26–51 and digits 52–61; for example, 'T' (84)
            // maps to 19.
            DECODE_TABLE[i] = ((byte)(i - 65));
            --i;
        }
        i = 122;
        while (i >= 97)
        {
            DECODE_TABLE[i] = ((byte)(i - 97 + 26));
            --i;
        }
        i = 57;
        while (i >= 48)
        {
            DECODE_TABLE[i] = ((byte)(i - 48 + 52));
            --i;
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        // ENCODE_TABLE is the inverse: indices 0–25 give 'A'–'Z', 26–51 give 'a'–'z', 52–61 give
        // '0'–'9', then 62 and 63 give '+' and '/'.
        i = 0;
        while (i <= 25)
        {
            ENCODE_TABLE[i] = ((char)(i + 65));
            ++i;
        }
        i = 26;
        int j = 0;
        while (i <= 51)
        {
            ENCODE_TABLE[i] = ((char)(j + 97));
            ++i;
            ++j;
        }
        i = 52;
         j = 0;
        while (i <= 61)
        {
            ENCODE_TABLE[i] = ((char)(j + 48));
            ++i;
            ++j;
        }
        ENCODE_TABLE[62] = 43;
        ENCODE_TABLE[63] = 47;
    }

    // Compacts the non-whitespace characters to the front and returns their count
    private static int removeWhitespace(char[] data)
    {
        int k;
        // The array is changed in place, and characters past the returned count are leftovers that
        // callers must ignore; a null array gives 0.
        if (data == null)
            k = 0;
        else
        {
            int i = data.length;
            int j = 0;
            int m = 0;
            while (true)
            {
                // k is refreshed from m on each pass before the end check, so it holds the final
                // count when the loop breaks.
                k = m;
                if (j >= i)
                    break;
                if (!isWhitespace(data[j]))
                {
                    data[m] = data[j];
                    ++m;
                }
                ++j;
            }
        }
        return k;
    }

    private static boolean isWhitespace(char c)
    {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPad(char c)
    {
        return c == PAD_CHAR;
    }

    private static boolean isBase64Char(char c)
    {
        // The bound check keeps characters of 128 and above from indexing past DECODE_TABLE; the
        // pad character fails here because its entry stays -1.
        return c < ASCII_LIMIT && DECODE_TABLE[c] != -1;
    }

    /**
     * Returns null for null input, a length that is not a multiple of four after whitespace
     * removal, an invalid character, padding outside the last two positions, or non-zero leftover
     * bits in a padded group. An empty or all-whitespace string gives an empty array.
     */
    public static byte[] decode(String encoded)
    {
        int k;
        int i;
        byte[] result;
        if (encoded == null)
        {
            return null;
        }
        char[] chars = encoded.toCharArray();
        int j = removeWhitespace(chars);
        if (j % QUAD_LENGTH != 0)
        {
            return null;
        }
        k = j / QUAD_LENGTH;
        if (k == 0)
        {
            return new byte[0];
        }
        // Sized as if every quad decodes to three bytes; padded endings copy into a shorter array
        // instead.
        byte[] buffer = new byte[k * 3];
        i = 0;
        int c1Index = 0;
        // every quad but the last
        int m;
        for (m = 0; m < k - 1; )
        {
            int n = c1Index + 1;
            char c1 = chars[c1Index];
            if (!(isBase64Char(c1)))
            {
                return null;
            }
            c1Index = n + 1;
            char c2 = chars[n];
            if (!(isBase64Char(c2)))
            {
                return null;
            }
            n = c1Index + 1;
            char c3 = chars[c1Index];
            if (!(isBase64Char(c3)))
            {
                return null;
            }
            c1Index = n + 1;
            char c4 = chars[n];
            if (!(isBase64Char(c4)))
            {
                return null;
            }
            byte byte1 = DECODE_TABLE[c1];
            byte byte2 = DECODE_TABLE[c2];
            byte byte3 = DECODE_TABLE[c3];
            byte byte4 = DECODE_TABLE[c4];
            n = i + 1;
            // Four 6-bit values pack into three bytes. For example, "TWFu" gives 19, 22, 5 and 46,
            // so 19<<2|22>>4 = 77, (22&0xF)<<4|5>>2 = 97, and 5<<6|46 = 366, which the byte cast
            // cuts to 110.
            buffer[i] = ((byte)(byte1 << 2 | byte2 >> 4));
            i = n + 1;
            // Shift binds tighter than &, so this is (byte3 >> 2) & 0xF; the byte casts drop any
            // bits above the low eight.
            buffer[n] = ((byte)((byte2 & 0xF) << 4 | byte3 >> 2 & 0xF));
            buffer[i] = ((byte)(byte3 << 6 | byte4));
            ++i;
            ++m;
        }
        // last quad, which may be padded
        m = c1Index + 1;
        // The loop leaves c1Index at the last quad's start and i at (k - 1) * 3, which the padded
        // branches rely on.
        char c1 = chars[c1Index];
        if (!(isBase64Char(c1)))
        {
            return null;
        }
        c1Index = m + 1;
        char c2 = chars[m];
        if (!(isBase64Char(c2)))
        {
            return null;
        }
        byte byte1 = DECODE_TABLE[c1];
        byte byte2 = DECODE_TABLE[c2];
        m = c1Index + 1;
        char c3 = chars[c1Index];
        c1Index = m + 1;
        char c4 = chars[m];
        if ((!(isBase64Char(c3))) || (!(isBase64Char(c4))))
        {
            if ((isPad(c3)) && (isPad(c4)))
            {
                // With two pads, only 12 bits carry one byte, so the low four bits of the second
                // value must be zero.
                if ((byte2 & 0xF) != 0)
                {
                    return null;
                }
                result = new byte[(k - 1) * 3 + 1];
                System.arraycopy(buffer, 0, result, 0, (k - 1) * 3);
                result[i] = ((byte)(byte1 << 2 | byte2 >> 4));
                return result;
            }
            if ((isBase64Char(c3)) && (isPad(c4)))
            {
                byte byte3 = DECODE_TABLE[c3];
                // With one pad, 18 bits carry two bytes, so the low two bits of the third value
                // must be zero.
                if ((byte3 & 0x3) != 0)
                {
                    return null;
                }
                result = new byte[(k - 1) * 3 + 2];
                System.arraycopy(buffer, 0, result, 0, (k - 1) * 3);
                result[i] = ((byte)(byte1 << 2 | byte2 >> 4));
                result[(i + 1)] = ((byte)((byte2 & 0xF) << 4 | byte3 >> 2 & 0xF));
                return result;
            }
            return null;
        }
        byte byte3 = DECODE_TABLE[c3];
        byte byte4 = DECODE_TABLE[c4];
        m = i + 1;
        buffer[i] = ((byte)(byte1 << 2 | byte2 >> 4));
        i = m + 1;
        buffer[m] = ((byte)((byte2 & 0xF) << 4 | byte3 >> 2 & 0xF));
        buffer[i] = ((byte)(byte3 << 6 | byte4));
        // An unpadded final quad fills the buffer exactly, so the buffer is returned without
        // copying.
        return buffer;
    }

    /**
     * Returns null for null input and an empty string for an empty array; otherwise the output
     * length is 4 * ceil(n / 3). For example, 4 bytes give 8 characters, the last two being
     * PAD_CHAR.
     */
    public static String encode(byte[] data)
    {
        int dataIndex = 0;
        String s;
        if (data == null)
            s = null;
        else
        {
            int i = data.length * BITS_PER_BYTE;
            if (i == 0)
                s = "";
            else
            {
                byte byte0;
                byte byte1;
                byte byte2;
                byte byte3;
                byte byte4;
                byte byte5;
                byte byte6;
                byte byte7;
                // bits left over after the full 24-bit groups
                int remainderBits = i % BITS_PER_TRIPLE;
                int tripletCount = i / BITS_PER_TRIPLE;
                // One extra quad holds the 8 or 16 leftover bits, the only remainders possible
                // because the bit count is a multiple of 8.
                char[] encoded = new char[(remainderBits != 0 ? tripletCount + 1 : tripletCount) * QUAD_LENGTH];
                int tripletIndex = 0;
                int charIndex = 0;
                while (tripletIndex < tripletCount)
                {
                    byte0 = data[dataIndex++];
                    byte1 = data[dataIndex++];
                    byte2 = data[dataIndex++];
                    byte3 = (byte)(byte1 & 0xF);
                    byte4 = (byte)(byte0 & 0x3);
                    // Right shift sign-extends negative bytes, so the XOR clears the copied sign
                    // bits above the 6-bit field. For example, 0xFF >> 2 gives -1, and -1 ^ 0xC0
                    // cast to byte is 0x3F = 63.
                    byte5 = (byte0 & BYTE_SIGN_BIT) == 0 ? (byte)(byte0 >> 2) : (byte)(byte0 >> 2 ^ 0xC0);
                    byte6 = (byte1 & BYTE_SIGN_BIT) == 0 ? (byte)(byte1 >> 4) : (byte)(byte1 >> 4 ^ 0xF0);
                    byte7 = (byte2 & BYTE_SIGN_BIT) == 0 ? (byte)(byte2 >> 6) : (byte)(byte2 >> 6 ^ 0xFC);
                    encoded[charIndex++] = ENCODE_TABLE[byte5];
                    // byte0's low two bits become the top of the second index and byte1's low four
                    // bits the top of the third; byte2 & 0x3F gives the fourth index.
                    encoded[charIndex++] = ENCODE_TABLE[byte6 | byte4 << 4];
                    encoded[charIndex++] = ENCODE_TABLE[byte7 | byte3 << 2];
                    encoded[charIndex++] = ENCODE_TABLE[byte2 & 0x3F];
                    tripletIndex++;
                }
                // A single leftover byte gives two characters and two pads, with its low two bits
                // shifted to the top of the second index.
                if (remainderBits == BITS_PER_BYTE)
                {
                    byte0 = data[dataIndex];
                    byte1 = (byte)(byte0 & 0x3);
                    byte2 = (byte0 & BYTE_SIGN_BIT) == 0 ? (byte)(byte0 >> 2) : (byte)(byte0 >> 2 ^ 0xC0);
                    encoded[charIndex++] = ENCODE_TABLE[byte2];
                    encoded[charIndex++] = ENCODE_TABLE[byte1 << 4];
                    encoded[charIndex++] = PAD_CHAR;
                    encoded[charIndex] = PAD_CHAR;
                } else if (remainderBits == BITS_PER_PAIR)
                {
                    // Two leftover bytes give three characters and one pad; the third index is
                    // byte1's low four bits shifted left by two.
                    byte0 = data[dataIndex];
                    byte1 = data[dataIndex + 1];
                    byte2 = (byte)(byte1 & 0xF);
                    byte3 = (byte)(byte0 & 0x3);
                    byte4 = (byte0 & BYTE_SIGN_BIT) == 0 ? (byte)(byte0 >> 2) : (byte)(byte0 >> 2 ^ 0xC0);
                    byte5 = (byte1 & BYTE_SIGN_BIT) == 0 ? (byte)(byte1 >> 4) : (byte)(byte1 >> 4 ^ 0xF0);
                    encoded[charIndex++] = ENCODE_TABLE[byte4];
                    encoded[charIndex++] = ENCODE_TABLE[byte5 | byte3 << 4];
                    encoded[charIndex++] = ENCODE_TABLE[byte2 << 2];
                    encoded[charIndex] = PAD_CHAR;
                }
                s = new String(encoded);
            }
        }
        return s;
    }
}
