/*
 * Delegates to androidx HtmlCompat in legacy mode, which separates block elements such as
 * paragraphs with two newlines.
 */
package com.valviza.app.util;

import android.text.Spanned;

/**
 * Turns HTML text (e.g. the terms strings with links) into styled text for a TextView.
 */
public final class HtmlCompat {

    private HtmlCompat() {
    }

    public static Spanned toSpanned(String html) {
        return androidx.core.text.HtmlCompat.fromHtml(html, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
