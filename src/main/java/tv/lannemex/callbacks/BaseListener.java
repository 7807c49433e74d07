/*
 * Empty interface that declares no methods.
 */
package tv.lannemex.callbacks;

public interface BaseListener {
	
	
}
