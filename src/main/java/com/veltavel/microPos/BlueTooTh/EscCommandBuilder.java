/*
 * Accumulates an ESC/POS byte stream in one Vector: each add method appends a command's fixed
 * prefix bytes and then its parameters. Text goes in GBK-encoded, and bitmaps go in as packed
 * 1-bit raster rows. Bytes are appended in call order, so the printer receives the commands in
 * that order. getCommand hands out the live vector, which keeps growing if more calls follow.
 * Nothing here writes to a device.
 */
package com.veltavel.microPos.BlueTooTh;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 拼装ESC/POS指令：文本按GBK编码，其余为打印机的标准指令字节
 */
public class EscCommandBuilder {

    /**
     * Each constant's value is the n byte of ESC a, so LEFT sends 0 and RIGHT sends 2.
     */
    public enum Justification {
        LEFT(0), CENTER(1), RIGHT(2);
        final byte value;

        Justification(int value) {
            this.value = (byte) value;
        }
    }

    /**
     * value seeds bit 0 of the ESC ! mode byte: FONTB sets it and FONTA leaves it clear.
     */
    public enum FontMode {
        FONTA(0), FONTB(1);
        final byte value;

        FontMode(int value) {
            this.value = (byte) value;
        }
    }

    /**
     * Carries no byte of its own; addSelectPrintModes only compares against ON, so OFF leaves the
     * matching bit clear.
     */
    public enum OnOffFlag {
        OFF, ON
    }

    /**
     * value is the n byte of GS H, from 0 for none to 3 for both above and below.
     */
    public enum HriPosition {
        NO_PRINT(0), ABOVE(1), BELOW(2), ABOVE_AND_BELOW(3);
        final byte value;

        HriPosition(int value) {
            this.value = (byte) value;
        }
    }

    private final Vector<Byte> command = new Vector<Byte>();

    /**
     * Returns the builder's own vector, not a copy, so bytes from later add calls show up in it.
     */
    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /**
     * Encodes with GBK, falling back to the platform charset if GBK is unsupported, then appends
     * at most max bytes; the limit counts encoded bytes, not characters.
     */
    private void addText(String text, int max) {
        byte[] bytes;
        try {
            bytes = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        int length = Math.min(bytes.length, max);
        for (int i = 0; i < length; i++) {
            command.add(bytes[i]);
        }
    }

    public void addText(String text) {
        // No byte limit applies on this path.
        addText(text, Integer.MAX_VALUE);
    }

    /**
     * ESC d n：打印并走纸n行
     */
    public void addPrintAndFeedLines(byte lines) {
        add((byte) 0x1b, (byte) 'd', lines);
    }

    /**
     * LF：打印并换行
     */
    public void addPrintAndLineFeed() {
        add((byte) 0x0a);
    }

    /**
     * ESC a n：对齐方式
     */
    public void addSelectJustification(Justification justification) {
        add((byte) 0x1b, (byte) 'a', justification.value);
    }

    /**
     * ESC ! n：字体、加粗、倍高、倍宽、下划线
     */
    public void addSelectPrintModes(FontMode font, OnOffFlag emphasized, OnOffFlag doubleHeight,
                                    OnOffFlag doubleWidth, OnOffFlag underline) {
        // Starts from the font bit and ORs in one flag per ON option: FONTB with emphasized and
        // underline gives 1 | 0x08 | 0x80 = 0x89.
        int mode = font.value;
        if (emphasized == OnOffFlag.ON) {
            mode |= 0x08;
        }
        if (doubleHeight == OnOffFlag.ON) {
            mode |= 0x10;
        }
        if (doubleWidth == OnOffFlag.ON) {
            mode |= 0x20;
        }
        if (underline == OnOffFlag.ON) {
            mode |= 0x80;
        }
        add((byte) 0x1b, (byte) '!', (byte) mode);
    }

    /**
     * GS H n：条码可读字符的位置
     */
    public void addSelectPrintingPositionForHRICharacters(HriPosition position) {
        add((byte) 0x1d, (byte) 'H', position.value);
    }

    /**
     * GS h n：条码高度（点）
     */
    public void addSetBarcodeHeight(byte height) {
        add((byte) 0x1d, (byte) 'h', height);
    }

    /**
     * GS k 73 n d1..dn：CODE128条码；内容未指定字符集时用字符集B（"{B"）
     */
    public void addCODE128(String content) {
        // Content that already begins with a "{" selector is sent as is; otherwise "{B" is
        // prefixed, so "123" becomes "{B123" and n is 5.
        if (!content.startsWith("{")) {
            content = "{B" + content;
        }
        // n is a single byte, so the content is capped at 255 characters, and addText cuts the
        // encoded bytes to that same count.
        int length = Math.min(content.length(), 255);
        add((byte) 0x1d, (byte) 'k', (byte) 73, (byte) length);
        addText(content, length);
    }

    /**
     * GS ( k 3 0 49 69 n：二维码纠错等级（0x30-0x33）
     */
    public void addSelectErrorCorrectionLevelForQRCode(byte level) {
        add((byte) 0x1d, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 69, level);
    }

    /**
     * GS ( k 3 0 49 67 n：二维码模块大小（点）
     */
    public void addSelectSizeOfModuleForQRCode(byte size) {
        add((byte) 0x1d, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 67, size);
    }

    /**
     * GS ( k pL pH 49 80 48 d1..dk：存入二维码数据
     */
    public void addStoreQRCodeData(String content) {
        byte[] data;
        try {
            data = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            data = content.getBytes();
        }
        // The length covers the three function bytes 49 80 48 plus the data; 100 data bytes give
        // 103, sent as pL 0x67 and pH 0.
        int length = data.length + 3;
        add((byte) 0x1d, (byte) '(', (byte) 'k', (byte) (length & 0xff), (byte) (length >> 8),
                (byte) 49, (byte) 80, (byte) 48);
        add(data);
    }

    /**
     * GS ( k 3 0 49 81 48：打印存入的二维码
     */
    public void addPrintQRCode() {
        add((byte) 0x1d, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 81, (byte) 48);
    }

    /**
     * GS v 0 m xL xH yL yH d1..dk：光栅位图，宽度缩放到nWidth点（取8的倍数），亮度低于一半的点打印
     */
    public void addRastBitImage(Bitmap bitmap, int nWidth, int nMode) {
        // Rounds the requested width up to whole bytes of dots, so 380 becomes 384. The height
        // keeps the aspect ratio, so a 200x100 bitmap scales to 384x192 with 48 bytes per row.
        int width = (nWidth + 7) / 8 * 8;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerLine = width / 8;
        // xL xH count bytes per row, not dots; yL yH count rows.
        add((byte) 0x1d, (byte) 'v', (byte) '0', (byte) nMode,
                (byte) (bytesPerLine & 0xff), (byte) (bytesPerLine >> 8),
                (byte) (height & 0xff), (byte) (height >> 8));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bytesPerLine; x++) {
                int bits = 0;
                for (int b = 0; b < 8; b++) {
                    int pixel = scaled.getPixel(x * 8 + b, y);
                    // Weighted luminance in hundredths (30/59/11): pure red gives 255*30/100 = 76,
                    // which is below 128, so that dot prints.
                    int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                    // Pixels that are at most half opaque stay white whatever their colour.
                    if (Color.alpha(pixel) > 127 && gray < 128) {
                        // The leftmost of the eight pixels goes to the high bit: b = 0 sets 0x80
                        // and b = 7 sets 0x01.
                        bits |= 0x80 >> b;
                    }
                }
                add((byte) bits);
            }
        }
    }
}
