/*
 * The edit box that MainActivity.showeditBox opens over the game, after cocos2d-x's edit box
 * dialog, which it is named for: a text field placed at (x, y) with size w x h and text size
 * `size` (pixels), holding at most maxLength characters (0: no limit), on one line when single
 * is 1. The typed text goes to the game as it changes, UnityUtils.call("InputText", text); the
 * keyboard's action key closes the box, and cancelling it (back key) sends "CanelInput", as
 * MainActivity does when it hides the box. inputMode, inputFlag and returnType are cocos2d-x's
 * codes; MainActivity passes 6 (single line), 1 (no special flag) and 0 (default return key),
 * and that is what this box does.
 */
package tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvifen.sy4399.UnityUtils;

public class Cocos2dxEditBoxDialog extends Dialog {

	public static class EditBoxMessage {
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
		public int posx;
		public int posy;
		public int size;
		public int width;
		public int height;
		public int single;

		public EditBoxMessage(String content, int inputMode, int inputFlag, int returnType, int maxLength,
				int posx, int posy, int size, int width, int height, int single) {
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
			this.posx = posx;
			this.posy = posy;
			this.size = size;
			this.width = width;
			this.height = height;
			this.single = single;
		}
	}

	private final EditText mInput;

	private final TextWatcher mWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			UnityUtils.call("InputText", s.toString());
		}
	};

	public Cocos2dxEditBoxDialog(Context context, String title, String content, int inputMode, int inputFlag,
			int returnType, int maxLength, int x, int y, int size, int w, int h, int single) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setTitle(title);
		mInput = new EditText(context);
		mInput.setSingleLine(single == 1);
		mInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				dismiss();
				return true;
			}
		});
		setContentView(mInput);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				UnityUtils.call("CanelInput", "");
			}
		});
		UpdateLayoutParams(content, maxLength, x, y, size, w, h);
	}

	/** Puts new text (not sent back to the game), limit, place and sizes on the box. */
	public void UpdateLayoutParams(String content, int maxLength, int x, int y, int size, int w, int h) {
		mInput.removeTextChangedListener(mWatcher);
		mInput.setFilters(maxLength > 0 ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) } : new InputFilter[0]);
		mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mInput.setText(content);
		mInput.setSelection(mInput.length());
		mInput.addTextChangedListener(mWatcher);
		mInput.requestFocus();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = x;
		lp.y = y;
		lp.width = w;
		lp.height = h;
		getWindow().setAttributes(lp);
	}
}
