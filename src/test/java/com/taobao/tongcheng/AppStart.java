package com.taobao.tongcheng;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: the app started as a phone would, against the gateway stand-in with
 * the sample data. Prints the activity on top and the texts on its screen, and saves its PNG.
 * Kept out of the normal test run (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.startGateway(new File(System.getProperty("gateway.data", "stubs/gateway/sample")));
        try {
            Activity top = host.launch();
            File png = new File(System.getProperty("start.png", "target/start.png"));
            System.out.println("Activity on top: " + top.getClass().getName());
            System.out.println("Texts on its screen:");
            for (String text : AppHost.texts(top)) {
                System.out.println("  " + text);
            }
            AppHost.savePng(top, png);
            System.out.println("Screen saved as " + png.getAbsolutePath());
        } finally {
            host.stop();
        }
    }
}
