package unnamed;

import android.content.DialogInterface;
import android.taobao.windvane.view.SslDialog;

/**
 * Cancel on the certificate warning: the page is not loaded.
 */
public class SslDialogNegativeListener implements DialogInterface.OnClickListener {

    final SslDialog sslDialog;

    public SslDialogNegativeListener(SslDialog sslDialog) {
        this.sslDialog = sslDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sslDialog.cancel();
    }
}
