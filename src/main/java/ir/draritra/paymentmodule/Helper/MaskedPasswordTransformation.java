/*
 * Password transformation that shows every character of the field as '*' while keeping the real
 * length.
 */
package ir.draritra.paymentmodule.Helper;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformation extends PasswordTransformationMethod {

    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    /**
     * Holds a reference to the live source, so length follows edits, while subSequence returns the
     * original characters rather than stars.
     */
    private class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        public char charAt(int index) {
            return '*';
        }

        public int length() {
            return this.source.length();
        }

        public CharSequence subSequence(int start, int end) {
            return this.source.subSequence(start, end);
        }
    }
}
