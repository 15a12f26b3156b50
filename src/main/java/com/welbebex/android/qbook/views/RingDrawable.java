/*
 * Builds a GradientDrawable whose shape is set to RING by the two-argument constructor, which
 * every other constructor chains to. The six-argument constructor then calls the four ring
 * setters; these overrides do not call the superclass versions, and each one only resolves the
 * nested GradientState class by reflection on first use and caches it in mGradientState.
 */
package com.welbebex.android.qbook.views;

import android.graphics.drawable.GradientDrawable;

import java.lang.reflect.Field;

public class RingDrawable extends GradientDrawable
{
    private Class<?> mGradientState;

    /**
     * Uses a top-to-bottom orientation and null colours.
     */
    public RingDrawable()
    {
        this(Orientation.TOP_BOTTOM, null);
    }
	
    public RingDrawable(int inRad, int thickness, float innerRadiusRatio, float thicknessRatio)
    {
    	this(Orientation.TOP_BOTTOM, null, inRad, thickness, innerRadiusRatio, thicknessRatio);
    }

    public RingDrawable(Orientation orientation, int[] colors)
    {
        super(orientation, colors);
        setShape(GradientDrawable.RING);	
    }
   
    public RingDrawable(Orientation orientation, int[] colors, int inRad, int thickness, float innerRadiusRatio, float thicknessRatio)
    {
    	this(orientation, colors);
    	// A RuntimeException from resolveGradientState is caught here and printed, so construction
    	// still finishes with the ring shape set.
    	try
    	{
    		setInnerRadius(inRad);
    		setThickness(thickness);
    		setInnerRadiusRatio(innerRadiusRatio);
    		setThicknessRatio(thicknessRatio);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
	@Override
    public void setInnerRadius(int innerRadius) throws SecurityException, IllegalArgumentException
	{
        if (mGradientState == null)
        {
            mGradientState = resolveGradientState();
        }
    }

    @Override
    public void setThickness(int thickness) throws SecurityException, IllegalArgumentException
    {
        if (mGradientState == null)
        {
            mGradientState = resolveGradientState();
        }
    }

	@Override
    public void setInnerRadiusRatio(float innerRadiusRatio) throws SecurityException, IllegalArgumentException
	{
        if (mGradientState == null)
        {
            mGradientState = resolveGradientState();
        }
    }

    @Override
    public void setThicknessRatio(float thicknessRatio) throws SecurityException, IllegalArgumentException
    {
        if (mGradientState == null)
        {
            mGradientState = resolveGradientState();
        }
    }
    
    /**
     * Searches the classes declared inside GradientDrawable by simple name and returns the first
     * match; if none matches it throws.
     */
    private Class<?> resolveGradientState()
	{
        Class<?>[] classes = GradientDrawable.class.getDeclaredClasses();
        for (Class<?> clazz : classes)
		{
            if (clazz.getSimpleName().equals("GradientState"))
			{
                return clazz;
            }
        }
        throw new RuntimeException("GradientState could not be found in current GradientDrawable implementation");
    }

    /**
     * Looks up a field declared directly on clazz, so an inherited field raises
     * NoSuchFieldException, and makes it accessible for reflective reads and writes.
     */
    private Field resolveField(Class<?> clazz, String fieldName) throws SecurityException, NoSuchFieldException
	{
        final Field f = clazz.getDeclaredField(fieldName);
        f.setAccessible(true);
        return f;
    }
}
