package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.taobao.tongcheng.check.activity.CashActivity;

/**
 * Marks the amount as changed and keeps it a money value: at most two decimals, one point, and a
 * leading point becomes "0.".
 */
public class CashMoneyTextWatcher implements TextWatcher {

    private static final int DECIMALS = 2;

    final CashActivity activity;

    public CashMoneyTextWatcher(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.cmoChanged = true;
        // Each edit below calls this method again; the text is then already valid and nothing
        // more changes.
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int point = text.indexOf('.');
        if (point < 0) {
            return;
        }
        int second = text.indexOf('.', point + 1);
        if (second >= 0) {
            s.delete(second, second + 1);
            return;
        }
        if (text.length() - point - 1 > DECIMALS) {
            s.delete(point + 1 + DECIMALS, text.length());
        }
    }
}
