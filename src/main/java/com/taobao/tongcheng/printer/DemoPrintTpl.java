/*
 * Builds a test receipt through PrintTpl's formatting calls: a titled heading, the configured
 * header and footer when present, each set off by a dashed rule, a fixed confirmation sentence and
 * a closing brand line. The ticket then ends with a line feed, enter and cut.
 */
package com.taobao.tongcheng.printer;

import android.text.TextUtils;

import unnamed.PrintConfig;

public class DemoPrintTpl extends PrintTpl {
    @Override
    public void generate(Object NULL) {
        formatString("c", "t", "b");
        sendString("****测试打印****");

        String header = PrintConfig.getInstance().getHeader();

        // The header section and its rule are skipped when the configured header is null or empty;
        // the footer works the same way below.
        if (!TextUtils.isEmpty(header)) {
            formatString("l", "", "");
            sendString(header);
            formatString("c", "", "");
            sendString("- - - - - - - - - - - - - - - -");
        }

        formatString("l", "", "");
        newLine().sendString("点点掌柜测试打印，如果看到这些打印的文字信息，说明点点掌柜已经成功连接该台打印机！");

        String footer = PrintConfig.getInstance().getFooter();
        if (!TextUtils.isEmpty(footer)) {
            formatString("c", "", "");
            sendString("- - - - - - - - - - - - - - - -");
            formatString("l", "", "");
            sendString(footer);
        }

        formatString("c", "w", "b");
        newLine().sendString("淘点点");

        // Feeding, enter and cut run last, in that order, so the cut comes after all the text.
        feedLines("y");
        enter();
        cut();
    }
}
