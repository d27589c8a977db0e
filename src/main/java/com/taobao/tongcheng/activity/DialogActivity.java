/*
 * Shows a fixed retry-or-cancel dialog for a failed USB printer connection. It keeps the intent
 * passed in the "intent" extra so that its button listeners can read it through getTargetIntent.
 */
package com.taobao.tongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.tongcheng.R;

import unnamed.RetryClickListener;
import unnamed.BackClickListener;

public class DialogActivity extends Activity
{
  private Intent intent;

  // Accessor for the click listeners outside this class
  public static Intent getTargetIntent(DialogActivity activity)
  {
    return activity.intent;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // This is null when the starting intent carries no such extra.
    this.intent = ((Intent)getIntent().getParcelableExtra("intent"));
    // Feature 1 is FEATURE_NO_TITLE, and it must be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.app_activity_dialog);

    TextView dialogTitleTV = (TextView)findViewById(R.id.dialogTitleTV);
    TextView dialogMessageTV = (TextView)findViewById(R.id.dialogMessageTV);
    Button nagativeButton = (Button)findViewById(R.id.dialogNegativeButton);
    Button positiveButton = (Button)findViewById(R.id.dialogPositiveButton);

    dialogTitleTV.setText("点点掌柜");
    dialogMessageTV.setText("USB打印机连接失败，请插拔数据线尝试重试");

    nagativeButton.setText("取消");
    positiveButton.setText("重试");
    positiveButton.setOnClickListener(new RetryClickListener(this));
    nagativeButton.setOnClickListener(new BackClickListener(this));
  }
}
