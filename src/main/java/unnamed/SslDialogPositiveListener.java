package unnamed;

import android.content.DialogInterface;
import android.taobao.windvane.view.SslDialog;

/**
 * OK on the certificate warning: the page goes on loading.
 */
public class SslDialogPositiveListener implements DialogInterface.OnClickListener {

    final SslDialog sslDialog;

    public SslDialogPositiveListener(SslDialog sslDialog) {
        this.sslDialog = sslDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sslDialog.proceed();
    }
}
