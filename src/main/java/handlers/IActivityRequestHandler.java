/*
 * Two ad callbacks: show interstitial ads, or show or hide ads.
 */
package handlers;

public interface IActivityRequestHandler {
	public void showInterAds();
	public void showAds(boolean show);
}
