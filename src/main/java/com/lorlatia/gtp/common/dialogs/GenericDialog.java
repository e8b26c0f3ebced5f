/*
 * Builds a full-screen dialog with a transparent window from the dialog_generic layout, in one of
 * two modes. In standard mode, init and then setup show a title, text, an OK button and a close
 * button. Each button dismisses the dialog and then reports to an InteractionListener. In
 * quick-message mode, initQuickMessage and then setupQuick reduce the layout to centered,
 * auto-sized text that closes on any tap, and also two seconds after onStart when withCloseTimer
 * is set. An init method must run before its setup method, because the view fields that setup
 * reads are filled only by ButterKnife.bind. The static helpers let other dialogs reuse the window
 * settings and a pop-in animation.
 */
package com.lorlatia.gtp.common.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.MutableContextWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;

import java.util.Timer;
import java.util.TimerTask;

/// <summary>
/// implements the generic dialog and its default in-dialog layout.
/// </summary>
////////////////////////////////////////////////////////////////////
public class GenericDialog extends Dialog
	implements View.OnClickListener
{
	////////////////////////////////////////////////////////////////////
	@Override
	protected void onStart() {

		// Only quick-message dialogs can reach this with the flag set. Each start creates a fresh
		// Timer that fires once after 2000 ms, dismisses the dialog and then cancels itself so its
		// thread ends; showing the dialog again schedules a new one.
		if(withCloseTimer == true) {


				final Timer time = new Timer();
				time.schedule(new TimerTask() {
					@Override
					public void run() {

						GenericDialog.this.dismiss();
						time.cancel();



					}
				}, 2000);
			}
	}

	/**
	 * False by default; only the two quick-message constructors change it, and the one without a
	 * flag always turns it on.
	 */
	private boolean withCloseTimer = false;
	
	////////////////////////////////////////////////////////////////////
	public GenericDialog(Context context) {
		super(context);

		// Gives the standard layout with the close button wired; the caller still has to call
		// setup to fill the texts and wire OK.
		init(context);
	}
	////////////////////////////////////////////////////////////////////
	public GenericDialog(Context context, int theme) {
		super(context, theme);

		init(context);
	}
	////////////////////////////////////////////////////////////////////
	public GenericDialog(Context context, String title, String text, String ok, InteractionListener interactionListener) {
		super(context);

		// setup needs the views bound by init, so this order is fixed; the listener can be set
		// last because both click handlers read mInteractionListener only at click time.
		init(context);
		setup(title, text, ok);
		setInteractionListener(interactionListener);

	}


	////////////////////////////////////////////////////////////////////
	public GenericDialog(Context context, String text){
		super(context);

		// initQuickMessage binds the views that setupQuick and the next line use, so it must come
		// first.
		initQuickMessage(context);
		setupQuick(text);
		// A tap anywhere on the root layout reaches onClick, which only dismisses and sends no
		// listener callback.
		mParentLayout.setOnClickListener(this);

		// Auto-close is always on for this constructor; onStart schedules the dismissal.
		withCloseTimer = true;
	}
	////////////////////////////////////////////////////////////////////
	public GenericDialog(Context context, String text, boolean closeTimer){
		super(context);

		initQuickMessage(context);
		setupQuick(text);
		mParentLayout.setOnClickListener(this);

		// Same as the constructor above, except the caller decides whether onStart schedules the
		// two-second dismissal.
		withCloseTimer = closeTimer;
	}
	////////////////////////////////////////////////////////////////////
	protected GenericDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		init(context);
	}

	////////////////////////////////////////////////////////////////////
	@SuppressWarnings("UnnecessaryLocalVariable")
	private void init(Context ctx)
	{
		// The steps below must stay in order, because Android requires requestWindowFeature before
		// setContentView. The window is then stretched to match_parent with a transparent
		// background, so the layout itself draws the visible panel.
		mCtx = ctx;
		
		// generate and set the dialog view for this dialog
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_generic);
		// setup the properties of this dialog (fullscreen!)
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// bind ButterKnife
		ButterKnife.bind(this);

		// the close button is connected manually
		View closeButton = this.findViewById(R.id.dialog_close_button);
		// Dismisses first, then calls onClose if a listener is set; this happens only in standard
		// mode, since initQuickMessage gives this button no handler and setupQuick hides it.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				GenericDialog.this.dismiss();
				if(mInteractionListener != null){
					mInteractionListener.onClose();
				}

			}
		});
	}
	/**
	 * Repeats init's window and binding steps and also keeps a MutableContextWrapper around ctx in
	 * mMutableContext, but it wires no handler to the close button.
	 */
	private void initQuickMessage(Context ctx)
	{
		mCtx = ctx;
		// generate and set the dialog view for this dialog
		mMutableContext = new MutableContextWrapper(ctx);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_generic);
		// setup the properties of this dialog (fullscreen!)
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// bind ButterKnife
		ButterKnife.bind(this);


	}
	/**
	 * Click target for mParentLayout in quick mode; it dismisses without notifying any listener.
	 */
	@Override
	public void onClick(View v) { dismiss();
	}

	////////////////////////////////////////////////////////////////////
	public void setInteractionListener(InteractionListener itl){
		mInteractionListener = itl;
	}

	////////////////////////////////////////////////////////////////////
	public void setup(String title, String text, String ok){

		// Needs init to have bound the views. The OK handler below dismisses before calling
		// onOkClicked, so the listener runs while the dialog is already closing.
		mTitle.setText(title);
		mText.setText(text);

		mOkButton.setText(ok);


		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				GenericDialog.this.dismiss();
				if(mInteractionListener != null){
					mInteractionListener.onOkClicked();

				}

			}
		});
	}
	/**
	 * Turns the standard layout into a centered message: the OK button is removed from mDialog,
	 * and the close button and the title are hidden.
	 */
	public void setupQuick(String text){

		mParentLayout.setGravity(Gravity.CENTER);
		// Both color lookups go through App's current activity, so an activity must be registered
		// there when this runs.
		mParentLayout.setBackgroundColor(App.getInstance().getCurrentActivity().getResources().getColor(R.color.transparent));



		mDialog.removeView(mOkButton);

		View closeButton = this.findViewById(R.id.dialog_close_button);
		closeButton.setVisibility(View.GONE);


		ConstraintLayout mConstraintLayout = this.mDialog;

		// The cast holds only while mDialog sits inside a RelativeLayout in dialog_generic; any
		// other parent type throws ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mConstraintLayout.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		mConstraintLayout.setLayoutParams(params);

		mTitle.setVisibility(View.GONE);

		mText.setText(text);

		// Lets the text shrink from 20 sp down to 12 sp, in 1 sp steps, to fit its view.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mText, 12, 20,  1, TypedValue.COMPLEX_UNIT_SP);

		// setPadding takes pixels, so the 25 side padding is not density-scaled.
		mText.setPadding(25,0,25,0);

		int color = ContextCompat.getColor(App.getInstance().getCurrentActivity(),R.color.favourite_new_bg_color);
		mText.setTextColor(color);


	}


	///////////////////////////////////////////////////////////////////
	public static AnimatorSet getDefaultAnimationSet(View v)
	{
		// Builds a pop-in but does not start it; the caller must call start(). X and Y scale run
		// together from 0 to 1 over 500 ms, and the overshoot tension of 3 makes the view grow
		// past full size before settling. The attached listener does nothing on end or cancel.
		final AnimatorSet set = new AnimatorSet();


		set.play(ObjectAnimator.ofFloat(v, View.SCALE_X, 0.0f, 1.0f)).with(ObjectAnimator.ofFloat(v, View.SCALE_Y, 0.0f, 1.0f));

		set.setDuration(500);
		set.setInterpolator( new OvershootInterpolator(3.f));
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator variable) { }
			@Override
			public void onAnimationCancel(Animator variable) { }
		});

		return set;

	}
	///////////////////////////////////////////////////////////////////
	public static void setupDefaults(Dialog dlg)
	{
		// Gives any dialog the same full-screen, transparent window settings as init, and also
		// clears FLAG_DIM_BEHIND so the activity behind is not darkened.
		final Window window = dlg.getWindow();
		// make this dialog occupy the full root view
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/// <summary>
	/// callback interface.
	/// </summary>
	public interface InteractionListener {
		/**
		 * onOkClicked comes from the OK button and onClose from the close button, each after
		 * dismiss; neither the quick-mode tap nor the timer calls either one.
		 */
		public void onOkClicked();
		public void onClose();

	}
	
	// CONTROLS --
	
	@BindView(R.id.generic_dialog_layout)
	protected ConstraintLayout mDialog;
	/**
	 * These view fields are filled by ButterKnife.bind in init or initQuickMessage and stay null
	 * until then.
	 */
	@BindView(R.id.generic_dialog_title)
	protected TextView mTitle;
	@BindView(R.id.generic_dialog_text)
	protected TextView mText;
	@BindView(R.id.generic_dialog_action_button)
	protected Button mOkButton;

	/**
	 * Root layout; in quick mode it is centered, made transparent and used as the tap-to-dismiss
	 * target.
	 */
	@BindView(R.id.parent_layout)
	protected RelativeLayout mParentLayout;

	@BindView(R.id.child_layout)
	protected RelativeLayout mChildLayout;

	
	// +++ PRIVATE +++
	/// <summary> the listener for callbacks </summary>
	private InteractionListener mInteractionListener;
	private Context mCtx;
	MutableContextWrapper mMutableContext;

}
