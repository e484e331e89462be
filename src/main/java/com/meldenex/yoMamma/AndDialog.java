/*
 * An AlertDialog subclass that ignores dismiss and cancel until one of its buttons has been
 * clicked, with a builder that produces it. The builder setters only store values in a Params
 * object; create builds the dialog, lets Params.apply copy the title, message, buttons and content
 * view, and then sets cancelability and the cancel listener. Each button listener is wrapped so
 * that buttonIsPressed is set first. AlertDialog's own dismiss after the click, or a dismiss from
 * the caller's listener, then goes through. The flag is never cleared, so after the first click
 * every later dismiss or cancel takes effect.
 */
package com.meldenex.yoMamma;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AndDialog extends AlertDialog implements DialogInterface {
	
	/**
	 * Set only by the button wrappers; nothing here sets it back to false.
	 */
	public boolean buttonIsPressed = false;
	
	public static class AndBuilder
	{
		/**
		 * The setters write only these fields, so their call order doesn't matter. A second call
		 * for the same button replaces both its text and its listener.
		 */
		private final Params P;
		public AndBuilder(Context context)
		{
			P = new Params(context);
		}
		
		/**
		 * Each call builds a new dialog from the same Params; cancelability is set after apply, so
		 * no value set by apply can override it.
		 */
		public AndDialog create () {
            final AndDialog dialog = new AndDialog(P.mContext);
            P.apply(dialog);
            dialog.setCancelable(P.mCancelable);
            dialog.setOnCancelListener(P.mOnCancelListener);
            return dialog;
        }
		
		public AndBuilder setCancelable (boolean cancelable)
		{
			P.mCancelable = cancelable;
			return this;
		}
		
		public AndBuilder setMessage (CharSequence message)
		{
			P.mMessage = message;
			return this;
		}
		
		/**
		 * Wraps each caller's button listener to set buttonIsPressed first, which lets the dismiss
		 * that follows a click go through. A button given no listener only closes the dialog.
		 */
		public class mOnClickListener implements android.content.DialogInterface.OnClickListener
		{
			OnClickListener listener;
			/**
			 * The cast holds for dialogs from this builder, since apply registers these wrappers
			 * only on an AndDialog.
			 */
			public void onClick(DialogInterface dialog, int which) {
				((AndDialog)dialog).buttonIsPressed = true;
				if(listener != null)
					listener.onClick(dialog, which);
				
			}
			public void setOnClickListener(OnClickListener onClickListener)
			{
				listener = onClickListener; 
			}
		}
		
		/**
		 * Every button setter repeats the same steps: wrap the listener, a null one included, then
		 * store the text and the wrapper.
		 */
		public AndBuilder setNegativeButton (CharSequence text, OnClickListener listener)
		{
			mOnClickListener customListener = new mOnClickListener();
			customListener.setOnClickListener(listener);
			P.mNegativeButtonText = text;
			P.mNegativeButtonListener = customListener;
			return this;
		}
		/**
		 * Like the CharSequence form, with the text of the string resource textID.
		 */
		public AndBuilder setNegativeButton (int textID, OnClickListener listener)
		{
			mOnClickListener customListener = new mOnClickListener();
			customListener.setOnClickListener(listener);
			// The resource text is resolved now, with the builder's context, not when the dialog
			// is shown.
			P.mNegativeButtonText = P.mContext.getText(textID);
			P.mNegativeButtonListener = customListener;
			return this;
		}
		
		public AndBuilder setNeutralButton (CharSequence text, OnClickListener listener)
		{
			mOnClickListener customListener = new mOnClickListener();
			customListener.setOnClickListener(listener);
			P.mNeutralButtonText = text;
			P.mNeutralButtonListener = customListener;
			return this;
		}
		/**
		 * Like the int negative overload: the button gets the text of the string resource textID.
		 */
		public AndBuilder setNeutralButton (int textID, OnClickListener listener)
		{
			mOnClickListener customListener = new mOnClickListener();
			customListener.setOnClickListener(listener);
			P.mNeutralButtonText = P.mContext.getText(textID);
			P.mNeutralButtonListener = customListener;
			return this;
		}
		
		public AndBuilder setOnCancelListener (OnCancelListener onCancelListener)
		{
			P.mOnCancelListener = onCancelListener;
			return this;
		}
		
		public AndBuilder setPositiveButton(CharSequence text, OnClickListener listener)
		{
			mOnClickListener customListener = new mOnClickListener();
			customListener.setOnClickListener(listener);
			P.mPositiveButtonText = text;
			P.mPositiveButtonListener = customListener;
			return this;
		}
		
		/**
		 * The positive button with the text of the string resource textID.
		 */
		public AndBuilder setPositiveButton (int textID, OnClickListener listener)
		{
			mOnClickListener customListener = new mOnClickListener();
			customListener.setOnClickListener(listener);
			P.mPositiveButtonText = P.mContext.getText(textID);
			P.mPositiveButtonListener = customListener;
			return this;
		}
		
		public AndBuilder setTitle (CharSequence title)
		{
			P.mTitle = title;
			return this;
		}
		
		public AndBuilder setContentView (View pContentView)
		{
			P.mContentView = pContentView;
			return this;
		}
		
		/**
		 * Returns the dialog so the caller can keep it; the dismiss and cancel rules still apply
		 * to it.
		 */
		public AndDialog show () {
			AndDialog d = create();
			d.show();
			return d;
		}
	}
	
	/**
	 * Unset fields keep Java defaults: texts and listeners are null and mCancelable is false. A
	 * dialog built without setCancelable(true) is therefore not cancelable.
	 */
	public static class Params
	{
		CharSequence mTitle;
		
		public CharSequence mNeutralButtonText;
		public boolean mCancelable;
		public DialogInterface.OnCancelListener mOnCancelListener;
		public CharSequence mNegativeButtonText;
		public CharSequence mPositiveButtonText;
		public OnClickListener mNeutralButtonListener;
		public OnClickListener mPositiveButtonListener;
		public OnClickListener mNegativeButtonListener;
		public CharSequence mMessage;
		Context mContext;
		View mContentView;
		Params(Context c)
		{
			mContext = c;
		}
		
		/**
		 * Only non-null values are applied. A button whose text was never set is not added, which
		 * leaves that button slot empty.
		 */
		public void apply(AndDialog dialog)
		{
			if (mTitle != null)
				dialog.setTitle (mTitle);
			if (mMessage != null)
				dialog.setMessage(mMessage);
			
			if (mPositiveButtonText != null)
				dialog.setButton (BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
			if (mNeutralButtonText != null)
				dialog.setButton (BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
			if (mNegativeButtonText != null)
				dialog.setButton (BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
			
			if (mContentView != null)
			{
		        // AlertDialog places the content view in its own layout when it is shown.
		        dialog.setView(mContentView);
			}

		}
	}
	public AndDialog(Context context) {
		super(context);
	}

    /**
     * Until a button has been clicked, calls to dismiss do nothing and the dialog stays on screen.
     */
    public void dismiss() {
    	if (buttonIsPressed)
    	{	
    		super.dismiss();
    	}
    }
    
    /**
     * The back key and touches outside a cancelable dialog go through cancel, so these too have no
     * effect until a button has been pressed.
     */
    public void cancel() {
    	if (buttonIsPressed)
    	{
    		super.cancel();
    	}
    }
}
