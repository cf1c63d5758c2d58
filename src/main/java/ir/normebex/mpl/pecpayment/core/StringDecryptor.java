/*
 * Builds strings from char arrays in three steps. Each char gets the per-call key added and a
 * shared offset subtracted, then the array may be rotated left and reversed. The static cursor and
 * seed counters are shared by every call and change as it runs; their parity picks the branch each
 * step takes, so results depend on call order. The five instance fields are filled by decrypt
 * during construction and interned.
 */
package ir.normebex.mpl.pecpayment.core;

public final class StringDecryptor {

    /**
     * Subtracted from every char after the key is added; with key 280 the net change per char is
     * +92, wrapping within char range.
     */
    private static int shiftKey = 188;
    private static int cursor = 1;
    private static int seed = 0;

    private String firstText = decrypt("", 28, 43, true, 280).intern();
    private String secondText = decrypt("", 40, 45, true, 282).intern();
    private String thirdText = decrypt("", 39, 39, false, 280).intern();
    private String fourthText = decrypt("", 13, 41, true, 283).intern();
    private String fifthText = decrypt("", 12, 38, true, 280).intern();

    private static String decrypt(String input, int rotateSize, int length, boolean reverse, int key) {
        Object source = input;
        // With seed 0, state is 93 (odd), so this branch runs. rotateState 13 is odd, and with
        // reverse set, reverseState 13+125=138 is even, leaving seed 10 for the next call.
        int state = seed + 93;
        cursor = state % 128;
        int index = 0;
        if (state % 2 != 0) {
            if (input != null) {
                source = input.toCharArray();
            }
        } else {
            // Calls a method on null, so this branch throws NullPointerException.
            ((StringDecryptor) null).superHashCode();
            if (input != null) {
                source = input.toCharArray();
            }
        }
        char[] chars = (char[]) source;
        char[] shifted = new char[length];
        for (int i = 0; i < length; i++) {
            shifted[i] = (char) (chars[i] + key);
            shifted[i] -= shiftKey;
        }

        if (rotateSize > 0) {
            int rotateState = seed + 13;
            cursor = rotateState % 128;
            char[] temp;
            int remaining;
            if (rotateState % 2 == 0) {
                temp = new char[length];
                System.arraycopy(shifted, 1, temp, 0, length);
                System.arraycopy(temp, 1, shifted, length - rotateSize, rotateSize);
                remaining = length >>> rotateSize;
            } else {
                temp = new char[length];
                // Rotates left by rotateSize: for length 5 and rotateSize 2, abcde becomes cdeab,
                // the first two chars moving to the end.
                System.arraycopy(shifted, 0, temp, 0, length);
                remaining = length - rotateSize;
                System.arraycopy(temp, 0, shifted, remaining, rotateSize);
            }
            System.arraycopy(temp, rotateSize, shifted, 0, remaining);
        }

        char[] result;
        if (reverse) {
            result = new char[length];
            while (index < length) {
                int reverseState = cursor + 125;
                seed = reverseState % 128;
                if (reverseState % 2 == 0) {
                    result[index] = shifted[length - index - 1];
                    index++;
                    continue;
                }
                result[index] = shifted[(length >>> index) - 1];
                index += 61;
            }
        } else {
            result = shifted;
        }

        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
