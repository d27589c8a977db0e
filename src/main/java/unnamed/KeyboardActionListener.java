package unnamed;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.taobao.tongcheng.check.activity.CashActivity;

/**
 * Number pad of the cash screen (res/xml/symbols: digits, "." and delete). Keys go into the
 * focused field, the amount when no field has focus; a done key starts the cashing.
 */
public class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    private static final long VIBRATE_MS = 30;

    final CashActivity activity;

    public KeyboardActionListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (activity.mVibrator != null) {
            activity.mVibrator.vibrate(VIBRATE_MS);
        }
        if (primaryCode == Keyboard.KEYCODE_DONE) {
            activity.doCashing();
            return;
        }
        View focus = activity.getCurrentFocus();
        EditText target = focus instanceof EditText ? (EditText) focus : activity.cashMoney;
        if (target == null) {
            return;
        }
        Editable text = target.getText();
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        if (start > end) {
            int swap = start;
            start = end;
            end = swap;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // A selection is deleted as a whole; otherwise the character before the cursor goes.
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if ((primaryCode >= '0' && primaryCode <= '9') || primaryCode == '.') {
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
