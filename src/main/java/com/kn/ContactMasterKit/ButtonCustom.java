/*
 * Button that loads its typeface from a font file in the assets fonts folder, named by a custom
 * XML attribute.
 */
package com.kn.ContactMasterKit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonCustom extends Button
{

	public ButtonCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    init(attrs);
	}

	public ButtonCustom(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(attrs);
	}

	/**
	 * When the button is created in code there are no attributes, so the default typeface stays.
	 */
	public ButtonCustom(Context context) {
	    super(context);
	    init(null);
	}
	private void init(AttributeSet attrs) {
	    // Font loading is skipped in the layout editor preview.
	    if (!isInEditMode()) {
	        if (attrs != null) {
	           
	            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomView);

	                // first attribute of MyCustomView holds the font file name
	                String fontName = a.getString(0);
	                if (fontName != null) {
	                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/"+ fontName);
	                    setTypeface(myTypeface);
	                }
	            // Recycled after reading, as TypedArray requires.
	            a.recycle();
	        }

	    }
	}

	
	
}
