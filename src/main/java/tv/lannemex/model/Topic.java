/*
 * Plain mutable holder pairing a topic's name with its numeric id.
 */
package tv.lannemex.model;

public class Topic
{
	public String name;
	public int id;
}
