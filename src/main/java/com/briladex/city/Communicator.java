/*
 * Platform hooks the game calls for links, yes/no prompts, locale, package name, timed
 * notifications and interstitials.
 */
package com.briladex.city;

public interface Communicator {
	public void openURL(String url);
	public void confirm(ConfirmInterface yesClass, String question);
	public String getLanguage();
	public String getPackage();
	public void setNotification(String title, String desc, int mins, int icon);
	public void showInterstitial();
}
