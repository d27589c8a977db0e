/*
 * Builds printer markup as text: subclasses implement generate, call formatString or formatTable
 * to pick alignment, size and style codes, call sendString to queue text, and call enter, newLine,
 * cut or feedLines to flush it. Output collects in content as lines split by ENDCMD. Each line
 * opens with the current codes wrapped in PREFIX and SUFFIX, followed by its text. For example,
 * formatString("c","","b"), sendString("Total"), cut() on a fresh instance gives "`cb`Total\n`~`".
 */
package com.taobao.tongcheng.printer;

import unnamed.LogUtils;

public abstract class PrintTpl {
    public static final String ALIGN_LEFT = "l";
    public static final String ALIGN_CENTER = "c";
    public static final String ALIGN_RIGHT = "r";
    public static final String ALIGN_DEFAULT = "";
    public static final String SIZE_BIG = "t";
    public static final String SIZE_HIGH = "h";
    public static final String SIZE_WIDE = "w";
    public static final String SIZE_DEFAULT = "";
    public static final String STYLE_BOLD = "b";
    public static final String STYLE_ITALICS = "i";
    public static final String STYLE_BOLDANDITALICS = "bi";
    public static final String STYLE_DEFAULT = "";
    public static final String COLUMN = "|";
    public static final String STAR = "* * * * * * * * * * * * * * * *";
    public static final String LINE = "- - - - - - - - - - - - - - - -";
    protected static final String TAG = "PrintTpl";
    public static final String PREFIX = "`";
    public static final String SUFFIX = "`";
    public static final String ENDCMD = "\n";
    public static final String C_CUT = "~";
    public static final String FEED_SHORT = "x";
    public static final String FEED_LONG = "z";
    public static final String FEED_DEFAULT = "y";

    /**
     * content is the finished output, cmd holds the codes for the next flushed line, and cmdText
     * holds text still waiting to be flushed.
     */
    protected StringBuffer content = new StringBuffer();
    protected StringBuffer cmd = new StringBuffer();
    protected StringBuffer cmdText = new StringBuffer();

    public abstract void generate(Object obj);

    /**
     * content is not cleared here, so a second call on the same instance appends to the first
     * output. Text still in cmdText when generate returns is left out.
     */
    public final String buildString(Object data) {
        generate(data);
        return content.toString();
    }

    /**
     * The pending line is flushed with the old codes before cmd is replaced, so the new codes take
     * effect only from the next line.
     */
    public PrintTpl formatString(String align, String size, String style) {
        this.enter();
        cmd.setLength(0);
        cmd.append(align).append(size).append(style);
        return this;
    }

    /**
     * Unlike formatString, an empty pending line here only adds a line break instead of writing
     * the old codes out again.
     */
    public PrintTpl formatTable(String align, String size, String style) {
        this.newLine();
        cmd.setLength(0);
        cmd.append(align).append(size).append(style);
        return this;
    }

    public PrintTpl feedLines(String feedLength) {
        this.enter();
        content.append(ENDCMD).append(PREFIX).append(feedLength).append(SUFFIX);
        return this;
    }

    /**
     * cmd is kept after flushing, so later lines repeat the same codes until a format call
     * replaces them.
     */
    public PrintTpl enter() {
        if (content.length() > 0) {
            content.append(ENDCMD);
        }
        if (cmd.length() > 0) {
            content.append(PREFIX).append(cmd).append(SUFFIX);
        }
        if (cmdText.length() > 0) {
            content.append(cmdText);
        }
        cmdText.setLength(0);
        return this;
    }

    public PrintTpl newLine() {
        if (cmdText.length() > 0) {
            this.enter();
        } else if (content.length() > 0) {
            content.append(ENDCMD);
        }
        return this;
    }

    public PrintTpl cut() {
        this.enter();
        content.append(ENDCMD).append(PREFIX).append(C_CUT).append(SUFFIX);
        return this;
    }

    public PrintTpl sendString(String data) {
        try {
            cmdText.append(data);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
        return this;
    }

}
