/*
 * Builds an OK/Cancel alert for an SSL error and can carry the WebView SslErrorHandler and URL for
 * that error. proceed and cancel forward the user's choice to the handler; the three-argument
 * constructor sets no handler, so both then do nothing.
 */
package android.taobao.windvane.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import unnamed.SslDialogNegativeListener;
import unnamed.SslDialogPositiveListener;

public class SslDialog {

	private AlertDialog.Builder mBuilder;
	
	private SslErrorHandler mHandler;
	
	private String mUrl;
	
	public SslDialog(Activity activity, String title, String message) {
		init(activity, title, message);
	}
	
	public SslDialog(Activity activity, String title, String message,
			SslErrorHandler handler, String url) {
		init(activity, title, message);
		mHandler = handler;
		mUrl = url;
	}
	
	private void init(Activity activity, String title, String message) {
		mBuilder = new AlertDialog.Builder(activity);
		mBuilder.setMessage(message);
		mBuilder.setTitle(title);
		// The default button listeners receive this instance; setPositiveButton and
		// setNegativeButton replace them on the same builder, and only calls made before show take
		// effect.
		mBuilder.setPositiveButton(android.R.string.ok, new SslDialogPositiveListener(this));
		mBuilder.setNegativeButton(android.R.string.cancel, new SslDialogNegativeListener(this));
		mBuilder.create();		
	}
	
	public void setPositiveButton(DialogInterface.OnClickListener listener) {
		mBuilder.setPositiveButton(android.R.string.ok, listener);
	}
	
	public void setNegativeButton(DialogInterface.OnClickListener listener) {
		mBuilder.setNegativeButton(android.R.string.cancel, listener);
	}
	
	public void show() {
		mBuilder.show();
	}
	
	public void cancel()
	{
		if(mHandler != null)
		{
			mHandler.cancel();
		}
	}
	
	public void proceed() 
	{
		if(mHandler != null)
		{
			mHandler.proceed();
		}
	}
}
