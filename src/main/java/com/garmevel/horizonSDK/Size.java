/*
 * Immutable width-height pair whose aspect ratio is computed once at construction; equality and
 * hashing use width and height only, and ordering is by area. A height of 0 gives an infinite or
 * NaN ratio rather than an exception.
 */
package com.garmevel.horizonSDK;

public final class Size implements Comparable<Size>
{
	private final int width;
	private final int height;
	private final float aspectRatio;

	public Size(final int dstWidth, final int dstHeight)
	{
		this.width = dstWidth;
		this.height = dstHeight;
		aspectRatio = (float) width / height;
	}

	public Size(int[] wh)
	{
		this(wh[0], wh[1]);
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public float getAspectRatio()
	{
		return aspectRatio;
	}

	public int[] getDimensions()
	{
		return new int[]{width, height};
	}

	@Override
	public boolean equals(Object other)
	{
		if(other == null)
			return false;

		if(this == other)
			return true;

		if(other instanceof Size)
		{
			final Size that = (Size)other;
			return this.width == that.width && this.height == that.height;
		}

		return false;
	}

	@Override
	public String toString()
	{
		return width + "x" + height;
	}

	@Override
	public int hashCode()
	{
		// assuming most sizes are <2^16, doing a rotate will give us perfect hashing
		return height ^ ((width << 16) | (width >>> 16));
	}

	/**
	 * Example: 4x3 and 3x4 both have area 12, so 4x3 compares greater by width; 2x2 against 3x1
	 * returns 4 - 3 = 1.
	 */
	@Override
	public int compareTo(Size other)
	{
		// sort by area; sizes with equal area are ordered by width.
		return other.equals(this)? 0
				: getWidth() * getHeight() - other.getWidth() * other.getHeight() == 0? getWidth() > other.getWidth()? 1: -1
				: getWidth() * getHeight() - other.getWidth() * other.getHeight();
	}
}
