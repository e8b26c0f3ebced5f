/*
 * Builds a full-justification attributed form of a string and hands back the same input text.
 */
package com.lorlatia.gtp.common.util;

import java.awt.font.TextAttribute;
import java.text.AttributedString;

public class AttributeStrings {


    public static String inboxDetailsViewAttributedString(String text) {

        AttributedString as = new AttributedString(text);

        // Empty text is skipped because AttributedString cannot apply an attribute to a
        // zero-length range.
        if (text.length() > 0) {
            as.addAttribute(TextAttribute.JUSTIFICATION, TextAttribute.JUSTIFICATION_FULL);
        }
        return text;
    }


}
