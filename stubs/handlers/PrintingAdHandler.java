// Stand-in for the ad service, which is not rebuilt here: it only prints each request.
package handlers;

public class PrintingAdHandler implements IActivityRequestHandler {

    @Override
    public void showInterAds() {
        System.out.println("ads: interstitial");
    }

    @Override
    public void showAds(boolean show) {
        System.out.println(show ? "ads: shown" : "ads: hidden");
    }
}
