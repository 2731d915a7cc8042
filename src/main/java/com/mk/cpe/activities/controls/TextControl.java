/*
 * A compound control for editing a text overlay, with a text field, a colour button that opens a
 * colour picker, a size seek bar, a font spinner, and bold and italic toggles. Each widget writes
 * into the shared TextInfo held in mCurrentValue and then calls updateListener. updateListener
 * refreshes the cached typeface and passes that same object to Callbacks.onValueChanged, but only
 * once callbacks are set and the view has been measured. TextInfo also builds the Paint used to
 * size the text and keep it inside the preview.
 */
package com.mk.cpe.activities.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mk.cpe.R;
import com.mk.cpe.utils.UIUtils;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextControl extends RelativeLayout {

	/**
	 * Seek bar progress p maps to font size p + MIN_FONT_SIZE, so the range 0 to 68 covers sizes 4
	 * to 72.
	 */
	public static int MIN_FONT_SIZE = 4;
	public static int MAX_FONT_SIZE = 72;
	public static int DEFAULT_FONT_SIZE = 32;

	EditText mEtText;
	TextView mTxText;
	View mBtnColor;
	SeekBar mSkSize;
	Spinner mSpFont;
	ToggleButton mTgBold;
	ToggleButton mTgItalic;

	TextInfo mCurrentValue;
	Callbacks mCallbacks;

	/**
	 * Filled from the fonts string array; a spinner position is stored as the font index.
	 */
	private String[] FONTS = null;

	private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The size is applied only when the drag ends, so the callback fires once per drag.
			// For example, progress 28 gives size 32.
			mCurrentValue.setSize(mSkSize.getProgress() + MIN_FONT_SIZE);
			updateListener();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}
	};
	
	/**
	 * Created on the first tap only, with the colour current at that moment; later taps show the
	 * same dialog again.
	 */
	AmbilWarnaDialog mColorPickerDialog = null;

	public TextControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TextControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TextControl(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.control_text, null);
		mEtText = (EditText) v.findViewById(R.id.etText);
		mTxText = (TextView) v.findViewById(R.id.txText);
		mBtnColor = v.findViewById(R.id.btnColor);
		mSkSize = (SeekBar) v.findViewById(R.id.skFontsize);
		mSkSize.setOnSeekBarChangeListener(mSeekBarListener);

		// The maximum is 68, so the largest progress gives exactly MAX_FONT_SIZE.
		mSkSize.setMax(MAX_FONT_SIZE - MIN_FONT_SIZE);

		FONTS = getResources().getStringArray(R.array.fonts);

		mSpFont = (Spinner) v.findViewById(R.id.spFont);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				context, R.layout.spinner_item, FONTS);
		mSpFont.setAdapter(dataAdapter);

		mTgBold = (ToggleButton) v.findViewById(R.id.tgBold);
		mTgItalic = (ToggleButton) v.findViewById(R.id.tgItalic);

		// Runs before the listeners below are attached, so filling in the first values does not go
		// through them.
		resetValues();
		
		mSpFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mCurrentValue.setFont(position);
				updateListener();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mTgBold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCurrentValue.setBold(mTgBold.isChecked());
				updateListener();
			}
		});

		mTgItalic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCurrentValue.setItalic(mTgItalic.isChecked());
				updateListener();
			}
		});
		

		mEtText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skips notifying when the field already matches the stored text, such as when
				// setValues writes the same text back.
				if(mEtText.getText().toString().equals(mCurrentValue.getText()) == false) {
					mCurrentValue.setText(mEtText.getText().toString());
					updateListener();
				}
			}
		});
		
		mBtnColor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mColorPickerDialog == null) {
					mColorPickerDialog = new AmbilWarnaDialog(getContext(), mCurrentValue.getColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
						
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							mCurrentValue.setColor(color);
							// The button background shows the chosen colour.
							mBtnColor.setBackgroundColor(color);
							updateListener();
						}
						
						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
							
						}
					});
				}
				mColorPickerDialog.show();
			}
		});

		addView(v);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtText.getWindowToken(), 0);
	}

	private void updateListener() {
		// A measured height of 0 means the control has not been laid out yet, so changes made
		// before then are not reported.
		if (mCallbacks != null && getMeasuredHeight() > 0) {
			// Cache the typeface
			mCurrentValue.getTypeface(getContext());
			mCallbacks.onValueChanged(mCurrentValue);
		}
	}

	public void resetValues() {
		// The default size is 32 + 4 = 36, which puts the seek bar at 32. The font is Roboto
		// Regular and the colour is black.
		mCurrentValue = new TextInfo("", DEFAULT_FONT_SIZE + MIN_FONT_SIZE, UIUtils.ROBOTO_REGULAR, Color.BLACK, false, false);
		setValues();
	}

	/**
	 * Pushes mCurrentValue into the widgets, and the size is converted back to seek bar progress.
	 */
	public void setValues() {
		mEtText.setText(mCurrentValue.getText());
		mSkSize.setProgress(mCurrentValue.getSize() - MIN_FONT_SIZE);
		mSpFont.setSelection(0);
		mTgBold.setChecked(mCurrentValue.isBold());
		mTgItalic.setChecked(mCurrentValue.isItalic());
	}

	public static interface Callbacks extends ImageEditor {
		public void onValueChanged(TextInfo value);
	}

	public Callbacks getCallbacks() {
		return mCallbacks;
	}

	public void setCallbacks(Callbacks callbacks) {
		this.mCallbacks = callbacks;
	}

	/**
	 * An inner class because getPaint uses the outer view's context to convert sizes into pixels.
	 */
	public class TextInfo {
		private String text;
		private int color = Color.BLACK;
		private int size;
		private int font;
		private boolean bold;
		private boolean italic;
		private Typeface typeface;

		/**
		 * Both stay null under the no-argument constructor; getPositionalTextBounds and
		 * checkTextInBounds need position to be set.
		 */
		private PointF position, positionInImage;
		/**
		 * A single Paint is reused, so each getPaint call reconfigures and returns the same
		 * instance.
		 */
		private Paint mPaint = new Paint();
		private float mPreviewScale = 0f;

		public TextInfo() {
		}

		public TextInfo(String text, int size, int font, int color, boolean bold, boolean italic) {
			super();
			this.text = text;
			this.size = size;
			this.font = font;
			this.bold = bold;
			this.italic = italic;
			this.color = color;
			setPosition(new PointF(20.0f,20.0f));
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public int getFont() {
			return font;
		}

		public void setFont(int font) {
			this.font = font;
		}

		public boolean isBold() {
			return bold;
		}

		public void setBold(boolean bold) {
			this.bold = bold;
		}

		public boolean isItalic() {
			return italic;
		}

		public void setItalic(boolean italic) {
			this.italic = italic;
		}

		public Typeface getTypeface() {
			return typeface;
		}

		/**
		 * Recomputes the typeface from the font, bold and italic values through UIUtils and stores
		 * it for the plain getter.
		 */
		public Typeface getTypeface(Context context) {
			typeface = UIUtils.getTypeface(context, font, bold, italic);
			return typeface;
		}

		/**
		 * The size is treated as dp and converted to pixels using the display density. For
		 * example, size 36 at density 2.0 gives 72 px. With useScale and a preview scale of 0.5,
		 * this becomes 144 px.
		 */
		public Paint getPaint(final boolean useScale) {

			mPaint.setAntiAlias(true);
			mPaint.setTypeface(getTypeface());

			mPaint.setColor(getColor());
			mPaint.setStyle(Paint.Style.FILL);
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getSize(), dm);

			if (useScale) {
				Log.d("TInfo", "Scalefactor: " + mPreviewScale);
				px = (float) (px * (1.0 / mPreviewScale));
			}

			mPaint.setTextSize(px);
			return mPaint;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		/**
		 * Bounds are relative to the text origin on the baseline, so top is usually negative; text
		 * must not be null.
		 */
		public Rect getTextBounds(Paint textPaint) {
			Rect textBounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			return textBounds;
		}

		/**
		 * Shifts the measured bounds by position, giving the rectangle the text covers on the
		 * preview.
		 */
		public RectF getPositionalTextBounds(Paint textPaint) {
			Rect bounds = getTextBounds(textPaint);
			return new RectF(position.x + bounds.left, position.y + bounds.top, position.x + bounds.right, position.y + bounds.bottom);
		}

		/**
		 * Moves position so the unscaled text rectangle lies inside previewRect. The right and
		 * bottom edges are checked before the left and top, so text larger than the preview ends
		 * up aligned to the left and top. For example, with the preview spanning 0 to 300, bounds
		 * from 2 to 120 and x at 250, the right edge is 370, so x becomes 180.
		 */
		public void checkTextInBounds(Rect previewRect) {
			Rect rtB = getTextBounds(getPaint(false));
			// mPaint is the same instance that getPaint(false) has just configured, so both bounds
			// use the unscaled size.
			RectF mRtB = getPositionalTextBounds(mPaint);
			if (mRtB.right > previewRect.right)
				position.x = previewRect.right - rtB.right;
			if (position.x + rtB.left < previewRect.left)
				position.x = previewRect.left - rtB.left;
			if (mRtB.bottom > previewRect.bottom)
				position.y = previewRect.bottom - rtB.bottom;
			if (position.y + rtB.top < previewRect.top)
				position.y = previewRect.top - rtB.top;
		}

		public PointF getPosition() {
			return position;
		}

		public void setPosition(PointF position) {
			this.position = position;
		}
		
		public void setPosition(float x,float y) {
			this.position = new PointF(x,y);
		}

		public PointF getPositionInImage() {
			return positionInImage;
		}

		public void setPositionInImage(PointF positionInImage) {
			this.positionInImage = positionInImage;
		}

		public float getPreviewScale() {
			return mPreviewScale;
		}

		public void setPreviewScale(float mPreviewScale) {
			this.mPreviewScale = mPreviewScale;
		}
	}
}
