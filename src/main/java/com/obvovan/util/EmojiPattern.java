package com.obvovan.util;

import java.util.regex.Pattern;

public final class EmojiPattern {
    /**
     * Matches one emoji as the user sees it: a pictograph or symbol with its variation selector
     * and skin tone, a pair of flag letters, or a sequence of those joined by zero-width joiners.
     */
    public static final Pattern emojiPattern = Pattern.compile(
            "(?:[\\x{1F1E6}-\\x{1F1FF}]{2}"
                    + "|(?:[\\x{1F000}-\\x{1FAFF}\\x{2300}-\\x{23FF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}]"
                    + "[\\x{FE0F}\\x{1F3FB}-\\x{1F3FF}]*"
                    + "(?:\\x{200D}[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}][\\x{FE0F}\\x{1F3FB}-\\x{1F3FF}]*)*))");

    public static final Pattern PATTERN = emojiPattern;

    private EmojiPattern() {
    }
}
