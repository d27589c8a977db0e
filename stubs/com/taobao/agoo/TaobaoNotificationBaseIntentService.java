// Stand-in for the push SDK's IntentService base. The push stand-in (TaobaoRegister), or a test,
// starts the app's subclass with an intent whose "command" extra says what happened; this base
// hands it to the matching method:
//   COMMAND_MESSAGE      -> onUserMessage(context, intent)   (the message body is the "body" extra)
//   COMMAND_ERROR        -> onError(context, extra "error_id")
//   COMMAND_REGISTERED   -> onRegistered(context, extra "registration_id")
//   COMMAND_UNREGISTERED -> onUnregistered(context, extra "registration_id")
// An intent with no command counts as a message.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class TaobaoNotificationBaseIntentService extends IntentService {
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_ERROR_ID = "error_id";
    public static final String EXTRA_BODY = "body";

    public static final String COMMAND_MESSAGE = "message";
    public static final String COMMAND_ERROR = "error";
    public static final String COMMAND_REGISTERED = "registered";
    public static final String COMMAND_UNREGISTERED = "unregistered";

    public TaobaoNotificationBaseIntentService() {
        super("TaobaoNotificationBaseIntentService");
    }

    /** Public so that a caller holding the service can deliver an intent directly. */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext() != null ? getApplicationContext() : this;
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command == null || COMMAND_MESSAGE.equals(command)) {
            onUserMessage(context, intent);
        } else if (COMMAND_REGISTERED.equals(command)) {
            onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (COMMAND_UNREGISTERED.equals(command)) {
            onUnregistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (COMMAND_ERROR.equals(command)) {
            onError(context, intent.getStringExtra(EXTRA_ERROR_ID));
        } else {
            Log.w("TaobaoRegister", "unknown push command " + command);
        }
    }

    protected abstract void onUserMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
