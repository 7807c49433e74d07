/*
 * Pairs a minimum and a maximum int; the constructor does not check their order.
 */
package tv.lannemex.model;

public class IntRange
{
	public int min,max;

	public IntRange(int min, int max)
	{
		this.min = min;
		this.max = max;
	}
}
