package com.lorlatia.gtp.quests;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.dialogs.GenericDialog;

/**
 * Base dialog for quest rewards: the constructor builds the shared title-less layout, then stores
 * the listener that subclasses call for OK and close actions.
 */
public class QuestRewardDialogBase extends Dialog {

    protected Context mCtx;
    protected InteractionListener mInteractionListener;

    public QuestRewardDialogBase(Context context, InteractionListener interactionListener) {
        super(context);
        init(context);
        setInteractionListener(interactionListener);
    }

    protected void init(Context context) {
        mCtx = context;
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_quest_complete);
        GenericDialog.setupDefaults(this);

        // Runs after setContentView so the annotated views exist. Since init is called from the
        // constructor, an override runs before subclass fields are initialised.
        ButterKnife.bind(this);
    }

    public void setBackground() {
        // Subclasses set their own background
    };

    public void setInteractionListener(InteractionListener listener) {
        mInteractionListener = listener;
    }

    public interface InteractionListener {
        void onOkClicked();
        void onClose();
    }

}
