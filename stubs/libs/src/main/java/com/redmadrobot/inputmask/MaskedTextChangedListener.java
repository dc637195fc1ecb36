// Stand-in for the input mask library (com.redmadrobot.inputmask), which the package registry does not serve.
// Written for this project: only what the app calls (ManageCreditCardPwdVerifyActivity).
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an EditText formatted to a mask while the user types. Mask format: inside [] each
 * character is a slot for one typed character (0 digit, 9 optional digit, A letter, a optional
 * letter, _ letter or digit, - optional letter or digit); every character outside [] is fixed:
 * it is written into the text but is not part of the extracted value. For example
 * "[0000] [00]** **** *[000]" turns the typed "123456789" into "1234 56** **** *789".
 */
public class MaskedTextChangedListener implements TextWatcher {

    public static final Companion Companion = new Companion();

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue, String formattedValue);
    }

    public static final class Companion {

        private Companion() {
        }

        public MaskedTextChangedListener installOn(EditText editText, String primaryFormat,
                List<String> affineFormats, AffinityCalculationStrategy affinityCalculationStrategy,
                ValueListener valueListener) {
            MaskedTextChangedListener listener = new MaskedTextChangedListener(editText, primaryFormat,
                    affineFormats, valueListener);
            // The library's installOn also makes the listener the field's focus change listener;
            // this one only adds the text watcher and ignores affinityCalculationStrategy.
            editText.addTextChangedListener(listener);
            return listener;
        }
    }

    private final EditText field;
    private final List<Mask> masks = new ArrayList<>();
    private final ValueListener valueListener;
    private boolean formatting;
    private boolean inserting;
    private int cursor;

    private MaskedTextChangedListener(EditText field, String primaryFormat, List<String> affineFormats,
            ValueListener valueListener) {
        this.field = field;
        this.valueListener = valueListener;
        masks.add(new Mask(primaryFormat));
        if (affineFormats != null) {
            for (String format : affineFormats) {
                masks.add(new Mask(format));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inserting = count > before;
        cursor = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // WHOLE_STRING: the mask with the highest affinity wins, the primary one on a tie.
        Result best = null;
        for (Mask mask : masks) {
            Result result = mask.apply(text, cursor, inserting);
            if (best == null || result.affinity > best.affinity) {
                best = result;
            }
        }
        formatting = true;
        if (!best.formatted.equals(text)) {
            s.replace(0, s.length(), best.formatted);
        }
        if (field.getText() == s) {
            field.setSelection(Math.min(best.caret, s.length()));
        }
        formatting = false;
        if (valueListener != null) {
            valueListener.onTextChanged(best.complete, best.extracted, best.formatted);
        }
    }

    private static final class Result {
        String formatted;
        String extracted;
        boolean complete;
        int affinity;
        int caret;
    }

    private static final class Mask {
        private final StringBuilder chars = new StringBuilder();
        // 'S' where chars holds a slot code, 'F' where it holds a fixed character.
        private final StringBuilder kinds = new StringBuilder();

        Mask(String format) {
            boolean inSlot = false;
            for (char c : format.toCharArray()) {
                // Curly braces get no special meaning here and become fixed characters; in the
                // library, characters inside {} are fixed but also go into the extracted value.
                if (c == '[' || c == ']') {
                    inSlot = c == '[';
                    continue;
                }
                chars.append(c);
                kinds.append(inSlot ? 'S' : 'F');
            }
        }

        Result apply(String text, int cursor, boolean autocomplete) {
            StringBuilder out = new StringBuilder();
            StringBuilder value = new StringBuilder();
            int ti = 0;
            int dropped = 0;
            int caret = -1;
            int i = 0;
            for (; i < chars.length(); i++) {
                if (caret < 0 && ti >= cursor) {
                    caret = out.length();
                }
                char m = chars.charAt(i);
                if (kinds.charAt(i) == 'F') {
                    if (ti < text.length()) {
                        if (text.charAt(ti) == m) {
                            ti++;
                        }
                        out.append(m);
                    } else if (autocomplete && value.length() > 0) {
                        // Typing forward also writes the fixed characters up to the next slot.
                        out.append(m);
                    } else {
                        break;
                    }
                    continue;
                }
                boolean optional = m == '9' || m == 'a' || m == '-';
                if (optional && ti < text.length() && !accepts(m, text.charAt(ti))) {
                    continue;
                }
                while (ti < text.length() && !accepts(m, text.charAt(ti))) {
                    ti++;
                    dropped++;
                }
                if (ti >= text.length()) {
                    break;
                }
                out.append(text.charAt(ti));
                value.append(text.charAt(ti));
                ti++;
            }
            Result result = new Result();
            result.complete = true;
            for (int j = i; j < chars.length(); j++) {
                char m = chars.charAt(j);
                if (kinds.charAt(j) == 'S' && m != '9' && m != 'a' && m != '-') {
                    result.complete = false;
                }
            }
            dropped += text.length() - ti;
            result.formatted = out.toString();
            result.extracted = value.toString();
            result.affinity = value.length() - dropped;
            result.caret = caret < 0 || cursor >= text.length() ? out.length() : caret;
            return result;
        }

        private static boolean accepts(char slot, char c) {
            switch (slot) {
                case '0':
                case '9':
                    return Character.isDigit(c);
                case 'A':
                case 'a':
                    return Character.isLetter(c);
                default:
                    return Character.isLetterOrDigit(c);
            }
        }
    }
}
