/*
 * Fragment-based dialog whose look and content come from four strings that newInstance packs into
 * its arguments. onCreate turns the first string into a DialogFragment style and theme.
 * onCreateView inflates the layout and finds its views, and initUI fills them: the title on top,
 * then either a URL in a WebView or plain text. onStart makes the window full size with a
 * transparent background. The action button calls the optional okButtonPressedListener and then
 * dismisses.
 */
package com.lorlatia.gtp.common.dialogs;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatia.gtp.R;

//////////////////////////////////////////////////////////////////////
public class GenericFragmentDialog extends DialogFragment {
	//////////////////////////////////////////////////////////////////////
	public static GenericFragmentDialog newInstance(String style, String title, String text, String url)
	{

		// By index, settings holds the style number as a decimal string, the title, the text and
		// the URL; onCreate and initUI read this arguments Bundle back.
		GenericFragmentDialog frag = new GenericFragmentDialog();
		Bundle args = new Bundle();
		String[] settings =new String[4];
		settings[0] = style;
		settings[1] = title;
		settings[2] = text;
		settings[3] = url;
		args.putStringArray("settings",settings);
		frag.setArguments(args);

		return frag;
	}


	///////////////////////////////////////////////////////////////////
	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null)	{

			// Done in onStart because the dialog window exists by then; it is made full size and
			// transparent so only the inflated layout is seen.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}


	protected TextView mDialogText;
	protected TextView mDialogTitle;
	protected WebView mDialogWebView;
	protected RelativeLayout mDialogButton;


	public interface okButtonPressedListener{
		public void okButtonPressed();
	}
	private okButtonPressedListener mOkButtonPressedListener;

	///////////////////////////////////////////////////////////////////
	public void setOkButtonListener(okButtonPressedListener oBPL){
		// Optional; if it is never set, the button only dismisses.
		mOkButtonPressedListener = oBPL;
	}
	///////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		// settings[0] must be a decimal integer string, or parseInt throws NumberFormatException.
		String[] settings = getArguments().getStringArray("settings");
		int style 	= DialogFragment.STYLE_NORMAL, theme = 0;

		// Java's % keeps the sign, so the selector lies between -5 and 5, and a zero or negative
		// result keeps STYLE_NORMAL with theme 0. For example, "3" gives (3-1)%6 = 2,
		// STYLE_NO_FRAME; "7" gives 6%6 = 0, the defaults; "6" gives 5, Theme_Holo_Light_Dialog.
		switch((Integer.parseInt(settings[0])-1) %6)
		{
			case 1:
			style 	= DialogFragment.STYLE_NO_TITLE;break;
			case 2:
			style 	= DialogFragment.STYLE_NO_FRAME;break;
			case 3:
			style 	= DialogFragment.STYLE_NO_INPUT;break;
			case 4:
			theme 	= android.R.style.Theme_Holo;break;
			case 5:
			theme 	= android.R.style.Theme_Holo_Light_Dialog;break;
			case 6:
			theme 	= android.R.style.Theme_Holo_Light;
			style 	= DialogFragment.STYLE_NO_TITLE;
			break;
			case 7:
			theme 	= android.R.style.Theme_Holo_Light_Panel;
			style 	= DialogFragment.STYLE_NO_FRAME;
			break;

			case 8:
			theme 	= android.R.style.Theme_Holo_Light;
			break;
		}
		// Must be called before the dialog is created, hence onCreate; a theme of 0 lets
		// DialogFragment choose one for the style.
		setStyle(style, theme);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.dialog_generic_fragment,container, false);
		// Removes any background set on the layout's root view.
		view.setBackground(null);

		// Find the custom views from the XML
		mDialogText = ((TextView)view.findViewById(R.id.dialog_text));
		mDialogTitle = ((TextView)view.findViewById(R.id.dialog_title));
		mDialogWebView = ((WebView) view.findViewById(R.id.dialog_web_view));
		mDialogButton = ((RelativeLayout) view.findViewById(R.id.dialog_action_button));

		// Runs after all four views are found, since initUI uses each of them.
		initUI();
		return view;
	}

	private void initUI()
	{
		// Returning true after loading the URL keeps link clicks inside this WebView instead of
		// handing them to another app.
		mDialogWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		mDialogTitle.setText(getArguments().getStringArray("settings")[1]);
		// A non-empty URL wins over the text: JavaScript is enabled, the page is loaded and the
		// text view is hidden. An empty URL shows the text and hides the WebView. The URL must not
		// be null, since length() is called on it.
		if(getArguments().getStringArray("settings")[3].length() > 0)
		{
			mDialogWebView.getSettings().setJavaScriptEnabled(true);
			mDialogWebView.loadUrl(getArguments().getStringArray("settings")[3]);
			mDialogText.setVisibility(View.GONE);
		}
		else
		{
			mDialogText.setText(getArguments().getStringArray("settings")[2]);
			mDialogWebView.setVisibility(View.GONE);
		}
		mDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The listener runs before dismiss, while the dialog is still showing.
				if(mOkButtonPressedListener != null){
					mOkButtonPressedListener.okButtonPressed();
				}

				GenericFragmentDialog.this.dismiss();


			}
		});

	}
}
