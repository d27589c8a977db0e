package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps a price field to at most intDigits digits before the point and decDigits after it, with
 * one point; text over the limit is cut and the user is told once per cut.
 */
public class DecimalInputWatcher implements TextWatcher {

    final Context context;

    final EditText editText;

    final int intDigits;

    final int decDigits;

    public DecimalInputWatcher(Context context, EditText editText, int intDigits, int decDigits) {
        this.context = context;
        this.editText = editText;
        this.intDigits = intDigits;
        this.decDigits = decDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = limit(text);
        if (fixed.equals(text)) {
            return;
        }
        int cursor = Math.min(editText.getSelectionStart(), fixed.length());
        // setText calls this watcher again, and the text is then within the limits.
        editText.setText(fixed);
        editText.setSelection(Math.max(cursor, 0));
        Toast.makeText(context, "整数最多" + intDigits + "位，小数最多" + decDigits + "位",
                Toast.LENGTH_SHORT).show();
    }

    /** For example with 5 and 2: "123456.789" becomes "12345.78", "1.2.3" becomes "1.23". */
    String limit(String text) {
        int point = text.indexOf('.');
        String intPart = point < 0 ? text : text.substring(0, point);
        if (intPart.length() > intDigits) {
            intPart = intPart.substring(0, intDigits);
        }
        if (point < 0) {
            return intPart;
        }
        String decPart = text.substring(point + 1).replace(".", "");
        if (decPart.length() > decDigits) {
            decPart = decPart.substring(0, decDigits);
        }
        return intPart + "." + decPart;
    }
}
