/*
 * Regroups the card number or card password field into blocks of four separated by spaces as the
 * user types, and copies each new value into the activity with the matching cancel and error
 * views. Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order for
 * every edit. They share the digits buffer, which is cleared, then filled with the new text, then
 * regrouped and written back with the cursor moved.
 */
package velnevia.plugin.pay;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sytavik.velnevia.VelneViaActivity;

public final class InputFormatWatcher implements TextWatcher {
	
	/**
	 * A value equal to "CardNum", ignoring case, drives the card-number views; any other value
	 * drives the password views, and both fields get the same grouping.
	 */
	private final String type;
	
	private final EditText editText;

	final VelneViaActivity activity;
	
	/**
	 * This is the length before the edit. If the new length matches it, no regrouping is
	 * scheduled.
	 */
	int lastLength;
	
	int currentLength;

	/**
	 * Set in onTextChanged and consumed in afterTextChanged.
	 */
	boolean reformatPending;

	int location;

	private StringBuffer digits;

	/**
	 * Counts the spaces in the text before the edit, so the cursor moves only past the spaces
	 * added beyond these.
	 */
	int spaceCount;
	
    private char[] formattedChars;
    
	public InputFormatWatcher(VelneViaActivity activity, String type, EditText editText) {
        this.activity = activity;
        this.type = type;
        this.editText = editText;
        this.lastLength = 0;
        this.currentLength = 0;
        this.reformatPending = false;
        this.location = 0;
        this.digits = new StringBuffer();
        this.spaceCount = 0;
    }

	public final void afterTextChanged(Editable editable) {
		if(this.reformatPending) {
			this.location = this.editText.getSelectionEnd();
			// strip all spaces, then regroup the input in blocks of four
			int index = 0;
			while(index < this.digits.length()) {
				if(this.digits.charAt(index) == ' ') {
					this.digits.deleteCharAt(index);
				}
				else {
					++index;
				}
            }

            int insertedSpaces = 0;
			// The loop bound grows as spaces go in, so every fifth slot gets one: "123456789"
			// becomes "1234 5678 9".
			for(index = 0; index < this.digits.length(); ++index) {
				if(index % 5 == 4) {
					this.digits.insert(index, ' ');
					++insertedSpaces;
                }
            }

            // Example: the old text "1234" had no spaces and the cursor is at 5 after typing "5".
            // One space is inserted, so the cursor moves to 6, after "1234 5".
            if(insertedSpaces > this.spaceCount) {
            	this.location += insertedSpaces - this.spaceCount;
            }

            this.formattedChars = new char[this.digits.length()];
			this.digits.getChars(0, this.digits.length(), this.formattedChars, 0);
			String formatted = this.digits.toString();
			if(this.location > formatted.length()) {
				this.location = formatted.length();
			}
			else if(this.location < 0) {
				this.location = 0;
			}

			// setText calls this watcher again while reformatPending is still true. The nested
			// onTextChanged clears it, so the nested afterTextChanged does nothing and the loop
			// ends.
			this.editText.setText(formatted);
			Selection.setSelection(this.editText.getText(), this.location);
			this.reformatPending = false;
        }
    }

	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		this.lastLength = text.length();
		if(this.digits.length() > 0) {
			this.digits.delete(0, this.digits.length());
		}

		this.spaceCount = 0;

		int index;
		for(index = 0; index < text.length(); ++index) {
			if(text.charAt(index) == ' ') {
				++this.spaceCount;
			}
        }
    }

	public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if(this.type.equalsIgnoreCase("CardNum")) {
        	// The number is stored with its spaces. The focus listeners strip them before they
        	// validate it.
        	VelneViaActivity.setCardNum(this.activity, text.toString());
			if(!VelneViaActivity.getCardNum(this.activity).equalsIgnoreCase("")) {
				VelneViaActivity.getCardNumCancelText(this.activity).setVisibility(View.VISIBLE);
				VelneViaActivity.getCardNumCancelText(this.activity).setOnClickListener(new CardNumClearListener(this));
            }
			else {
				VelneViaActivity.getCardNumCancelText(this.activity).setVisibility(View.GONE);
				// An empty field also hides a stale error. INVISIBLE keeps the error text's space
				// in the layout.
				VelneViaActivity.getCardNumErrorText(this.activity).setVisibility(View.INVISIBLE);
            }
        }
		else {
			VelneViaActivity.setCardPwd(this.activity, text.toString());
			if(!VelneViaActivity.getCardPwd(this.activity).equalsIgnoreCase("")) {
				VelneViaActivity.getCardPwdCancelText(this.activity).setVisibility(View.VISIBLE);
				VelneViaActivity.getCardPwdCancelText(this.activity).setOnClickListener(new PasswordClearListener(this));
            }
			else {
				VelneViaActivity.getCardPwdCancelText(this.activity).setVisibility(View.GONE);
				VelneViaActivity.getCardPwdErrorText(this.activity).setVisibility(View.INVISIBLE);
            }
        }

		this.currentLength = text.length();
		this.digits.append(text.toString());
		// Only an edit that changes the length and leaves more than three characters schedules
		// regrouping. Plain replacements of the same length are left as typed.
		if(this.currentLength != this.lastLength && this.currentLength > 3 && !this.reformatPending) {
			this.reformatPending = true;
			return;
        }

		this.reformatPending = false;
    }
}
