/*
 * Answer callbacks for a yes/no prompt, with one method per button.
 */
package com.briladex.city;

public interface ConfirmInterface {
	public abstract void yes();
	public abstract void no();
}
