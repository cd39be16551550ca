/*
 * A TextView that is always selected, so marquee text can scroll, and that can load its typeface
 * from a font file under assets/fonts named by a custom XML attribute. All three constructors call
 * init; the one-argument constructor passes no attributes, so it applies no font.
 */
package com.kn.ContactMasterKit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewCustom extends TextView
{

    public TextViewCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextViewCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);}

    public TextViewCustom(Context context) {
        super(context);
        init(null);}

    private void init(AttributeSet attrs)
    {

            // Selected so that marquee text scrolls
            setSelected(true);

        // The font lookup runs only on a device, not in the layout editor's preview.
        if (!isInEditMode())
        {
            if (attrs != null)
            {
                // Reads the MyCustomView styleable, whose first attribute, at index 0, holds the
                // font file name.
                TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.MyCustomView);

                // Font file name from the custom attribute, loaded from assets/fonts/
                String fontName = a.getString(0);
                if (fontName != null) {
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                    setTypeface(myTypeface);
                }
                // Recycled after reading, whether or not a font was set.
                a.recycle();
            }
        }
    }
}
