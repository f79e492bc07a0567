/*
 * Loads the code-point strings from a resource array and converts each one to its emoji text,
 * keeping the order of the array.
 */
package com.meldevo.stickk.helper;

import android.content.Context;

import com.meldevo.stickk.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiHelper {

    public static List<String> getEmojis(Context context) {
        List<String> emojis = new ArrayList<String>();

        String[] array = context.getResources().getStringArray(R.array.photo_editor_emoji);

        for (String aArray : array) {
            String emoji = convertEmoji(aArray);
            emojis.add(emoji);
        }

        return emojis;
    }

    // Converts a "U+XXXX"-style code point into the emoji text
    private static String convertEmoji(String emoji) {
        String returnedEmoji = "";
        try {
            // Skips the first two characters and parses the rest as hexadecimal, so "U+1F600"
            // becomes 0x1F600. toChars returns a surrogate pair for values above 0xFFFF, and an
            // unparsable entry leaves an empty string.
            int convertEmojiToInt = Integer.parseInt(emoji.substring(2), 16);
            char[] character = Character.toChars(convertEmojiToInt);
            returnedEmoji = new String(character);
        } catch (NumberFormatException e) {
        }

        return returnedEmoji;
    }

}
