package com.taobao.tongcheng.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Turns receipt text written by PrintTpl into ESC/POS bytes for a 58 mm printer (32 columns).
 * <p>
 * The text is a list of lines. A line may start with a command between back quotes:
 * "~" cuts the paper, "x"/"y"/"z" feed a short/normal/long blank space, anything else is a format
 * made of an alignment (l, c, r), a size (t = double width and height, h = double height,
 * w = double width) and a style (b = bold, i = italic, bi = both). A format stays until the next
 * one. "|" splits a line into table cells spread evenly over the 32 columns; a long cell runs on
 * into the following empty ones. Text is sent in GBK.
 */
public class CmdParser {

    private static final int LINE_COLUMNS = 32;
    private static final byte ESC = 0x1b;
    private static final byte GS = 0x1d;

    public static byte[] parseText(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ESC, '@'); // reset
        if (text == null) {
            return out.toByteArray();
        }
        int sizeFactor = 1;
        String[] lines = text.split("\n", -1);
        for (String line : lines) {
            String body = line;
            if (body.startsWith(PrintTpl.PREFIX)) {
                int end = body.indexOf(PrintTpl.SUFFIX, 1);
                if (end > 0) {
                    String cmd = body.substring(1, end);
                    body = body.substring(end + 1);
                    if (PrintTpl.C_CUT.equals(cmd)) {
                        write(out, GS, 'V', 66, 0);
                        continue;
                    } else if (PrintTpl.FEED_SHORT.equals(cmd)) {
                        write(out, ESC, 'd', 2);
                        continue;
                    } else if (PrintTpl.FEED_DEFAULT.equals(cmd)) {
                        write(out, ESC, 'd', 3);
                        continue;
                    } else if (PrintTpl.FEED_LONG.equals(cmd)) {
                        write(out, ESC, 'd', 5);
                        continue;
                    }
                    sizeFactor = applyFormat(out, cmd);
                }
            }
            if (body.indexOf('|') >= 0) {
                body = layoutTable(body, LINE_COLUMNS / sizeFactor);
            }
            writeText(out, body);
            out.write('\n');
        }
        return out.toByteArray();
    }

    /** Sends the alignment, size and style of a format command; returns the width factor. */
    private static int applyFormat(ByteArrayOutputStream out, String cmd) {
        int align = 0;
        int size = 0;
        int widthFactor = 1;
        boolean bold = false;
        boolean italic = false;
        for (char ch : cmd.toCharArray()) {
            switch (ch) {
                case 'l': align = 0; break;
                case 'c': align = 1; break;
                case 'r': align = 2; break;
                case 't': size = 0x11; widthFactor = 2; break;
                case 'h': size = 0x01; break;
                case 'w': size = 0x10; widthFactor = 2; break;
                case 'b': bold = true; break;
                case 'i': italic = true; break;
                default: break;
            }
        }
        write(out, ESC, 'a', align);
        write(out, GS, '!', size);
        write(out, ESC, 'E', bold ? 1 : 0);
        write(out, ESC, '4', italic ? 1 : 0);
        return widthFactor;
    }

    /** Places the "|" cells of a line at even column stops. */
    private static String layoutTable(String line, int columns) {
        String[] cells = line.split("\\|", -1);
        int n = cells.length;
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < n; i++) {
            String cell = cells[i];
            if (cell.length() == 0) {
                continue;
            }
            int start = Math.round(i * (float) columns / n);
            if (pos < start) {
                for (; pos < start; pos++) {
                    sb.append(' ');
                }
            } else if (pos > 0) {
                sb.append(' ');
                pos++;
            }
            sb.append(cell);
            pos += displayWidth(cell);
        }
        return sb.toString();
    }

    /** Columns the text takes on paper: two for each character outside ASCII. */
    private static int displayWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return w;
    }

    private static void writeText(ByteArrayOutputStream out, String s) {
        if (s.length() == 0) {
            return;
        }
        try {
            byte[] b = s.getBytes("GBK");
            out.write(b, 0, b.length);
        } catch (UnsupportedEncodingException e) {
            byte[] b = s.getBytes();
            out.write(b, 0, b.length);
        }
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }

    /**
     * A picture as an ESC/POS raster image (GS v 0): scaled to width dots, dark pixels printed,
     * aligned by align (0 left, 1 center, 2 right).
     */
    public static byte[] parseBitmap(Bitmap bitmap, int width, int align) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null || width <= 0) {
            return out.toByteArray();
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerRow = (width + 7) / 8;
        write(out, ESC, 'a', Math.max(0, Math.min(2, align)));
        write(out, GS, 'v', '0', 0, bytesPerRow & 0xff, (bytesPerRow >> 8) & 0xff, height & 0xff, (height >> 8) & 0xff);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(row, 0, width, 0, y, width, 1);
            for (int bx = 0; bx < bytesPerRow; bx++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = bx * 8 + bit;
                    if (x < width && isDark(row[x])) {
                        b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
        out.write('\n');
        return out.toByteArray();
    }

    private static boolean isDark(int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        int lum = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return lum < 128;
    }
}
