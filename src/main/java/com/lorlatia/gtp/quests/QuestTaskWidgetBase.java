package com.lorlatia.gtp.quests;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout base for quest task widgets that only forwards the four standard View
 * constructors, so subclasses can be built from code or inflated from XML with attributes and
 * styles.
 */
public class QuestTaskWidgetBase extends RelativeLayout {

    public QuestTaskWidgetBase(Context context) {
        super(context);
    }

    public QuestTaskWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestTaskWidgetBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuestTaskWidgetBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
