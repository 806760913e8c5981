/*
 * RelativeLayout that measures itself as a square, taking the side length from the width
 * constraint.
 */
package com.obvovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout
        extends RelativeLayout
{
    public SquareRelativeLayout(Context paramContext)
    {
        super(paramContext);
    }

    public SquareRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public SquareRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    // The width spec is used for both dimensions to keep the layout square
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        // A height from the layout is ignored: with an exact width of 300 px, the view and its
        // children are measured against a 300 px height.
        super.onMeasure(paramInt1, paramInt1);
    }
}
