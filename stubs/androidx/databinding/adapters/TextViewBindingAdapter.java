package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Stand-in for the androidx data-binding runtime's TextViewBindingAdapter (databinding-runtime is
 * not served): the one member the bindings call.
 */
public class TextViewBindingAdapter {

    /** Sets the text unless it reads the same already (null counts as empty), as android:text does. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // Compares plain strings, so Spanned text that differs only in its spans is skipped. The
        // library compares Spanned text with equals.
        if (TextUtils.equals(text == null ? "" : text.toString(), oldText == null ? "" : oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
