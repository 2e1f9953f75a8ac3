/*
 * Shows a help screen whose button opens WhatsApp, sometimes showing a full-screen Google or
 * Facebook ad first. onViewCreated reads saved preferences to decide which ad network to load. A
 * button click sets whichActivitytoStart and calls showInterstitial, which either shows a loaded
 * ad or calls replaceScreen at once. Closing a shown ad also calls replaceScreen, then loads a
 * fresh ad from the same network. A load failure on one network starts a load on the other, and
 * both networks share the appFailed counter.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import elnobex.statusvideos.statusdownloader.R
import elnobex.statusvideos.statusdownloader.utils.Common
import elnobex.statusvideos.statusdownloader.utils.Utils

class HelpFragment : Fragment() {

    internal lateinit var whatsappBtn: Button
    /**
     * Cached in onViewCreated. Every later activity!! assumes that onViewCreated has already run.
     */
    internal var activity: FragmentActivity? = null

    internal var displayad: Int = 0
    internal lateinit var sharedPreferences: SharedPreferences
    internal var pref_name = Common.pref_name

    private var interstitial: InterstitialAd? = null
    private var interstitialAdFB: com.facebook.ads.InterstitialAd? = null

    internal var whichAdFirst: Int = 0

    /**
     * Shared by both networks' failure callbacks. The post-increment compares the old value, so a
     * fallback load runs while it reads 0, 1 or 2. That allows at most three cross-network reloads
     * for the life of the fragment: the fourth failure sees 3 and stops.
     */
    private var appFailed: Int = 0

    internal var whichActivitytoStart: Int = 0   // 0-nothing but start ,  1-start whatsApp


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set here rather than in a field initializer because the host activity is only reliably
        // available once the view exists.
        activity = getActivity()

        sharedPreferences = activity!!.getSharedPreferences(pref_name, Context.MODE_PRIVATE)

        // A missing key reads as 1. Value 1 loads the googleInterstitialId() ad, falling back to fbadId(). Value 2
        // reverses that order. Any other value loads every ad whose id is non-null.
        displayad = sharedPreferences.getInt("displayad", 1)
        // Sets which loaded ad showInterstitial() tries first. A missing key reads as 1, which
        // prefers the googleInterstitialId() ad.
        whichAdFirst = sharedPreferences.getInt("whichAdFirst", 1)

        if (displayad == 1) {

            if (Utils(activity!!).googleInterstitialId()!= null) {
                loadInterstitial()
            }
            else if (Utils(activity!!).fbadId()!= null) {
                loadInterstitialFB()
            }

        } else if (displayad == 2) {

            if (Utils(activity!!).fbadId() != null) {

                loadInterstitialFB()
            } else if (Utils(activity!!).googleInterstitialId()!= null) {

                loadInterstitial()
            }

        } else {

            // With displayad at 3, for example, and both ids non-null, both ads load.
            // showInterstitial can then fall through to the second network when the first has no
            // ad loaded.
            if (Utils(activity!!).googleInterstitialId()!= null) {

                loadInterstitial()
            }

            if (Utils(activity!!).fbadId()!= null) {
                loadInterstitialFB()
            }
        }


        whatsappBtn = view.findViewById(R.id.whatsappbtn)
        whatsappBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Set before showInterstitial so that replaceScreen launches WhatsApp, whether it
                // is reached directly or from an ad's close callback.
                whichActivitytoStart = 1
                showInterstitial()
            }


        })

    }

    /**
     * whichAdFirst 1 tries the Google ad first, and any other value tries Facebook first. The
     * other network is tried only when the preferred ad object is null or not loaded. A loaded ad
     * is shown only when getInterstitialDrawNum() equals randomNum(); otherwise replaceScreen runs
     * immediately. Example: whichAdFirst is 1, the Google ad is not loaded, the Facebook ad is
     * loaded and the two numbers match. The Facebook ad then shows, and replaceScreen runs later
     * from onInterstitialDismissed.
     */
    fun showInterstitial() {

        if (whichAdFirst == 1) {

            if (interstitial != null) {

                if (interstitial!!.isLoaded) {


                    // When an ad is shown, replaceScreen is deferred to the ad's close callback
                    // instead of running here.
                    if (Utils(activity!!).getInterstitialDrawNum() == Utils(activity!!).randomNum()) {

                        interstitial!!.show()
                    } else {
                        replaceScreen()
                    }

                } else if (interstitialAdFB != null) {
                    if (interstitialAdFB!!.isAdLoaded) {
                        if (Utils(activity!!).getInterstitialDrawNum() == Utils(activity!!).randomNum()) {

                            interstitialAdFB!!.show()
                        } else {
                            replaceScreen()
                        }
                    } else {
                        replaceScreen()
                    }

                } else {
                    replaceScreen()
                }

            } else if (interstitialAdFB != null) {

                if (interstitialAdFB!!.isAdLoaded) {

                    if (Utils(activity!!).getInterstitialDrawNum() == Utils(activity!!).randomNum()) {

                        interstitialAdFB!!.show()
                    } else {
                        replaceScreen()
                    }

                } else {
                    replaceScreen()
                }

            } else {
                replaceScreen()
            }

        } else {

            if (interstitialAdFB != null) {


                if (interstitialAdFB!!.isAdLoaded) {

                    if (Utils(activity!!).getInterstitialDrawNum() == Utils(activity!!).randomNum()) {

                        interstitialAdFB!!.show()
                    } else {
                        replaceScreen()
                    }

                } else if (interstitial != null) {

                    if (interstitial!!.isLoaded) {
                        if (Utils(activity!!).getInterstitialDrawNum() == Utils(activity!!).randomNum()) {

                            interstitial!!.show()
                        } else {
                            replaceScreen()
                        }
                    } else {
                        replaceScreen()
                    }

                } else {
                    replaceScreen()

                }

            } else if (interstitial != null) {

                if (interstitial!!.isLoaded) {

                    if (Utils(activity!!).getInterstitialDrawNum() == Utils(activity!!).randomNum()) {

                        interstitial!!.show()
                    } else {
                        replaceScreen()
                    }

                } else {
                    replaceScreen()
                }

            } else {
                replaceScreen()
            }
        }
    }

    private fun loadInterstitial() {


        // Each call builds a new ad object and overwrites the field, so showInterstitial only
        // checks the most recently requested Google ad.
        interstitial = InterstitialAd(activity!!)
        interstitial!!.setAdUnitId(Utils(activity!!).googleInterstitialId())

        // Ad requests from devices registered with addTestDevice receive test ads instead of live
        // ones.
        val adRequest = AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .addTestDevice("9F1F7A0FEDFB9B3B9BC25CB4259E5B01")
            .build()
        interstitial!!.loadAd(adRequest)
        interstitial!!.setAdListener(object : AdListener() {

            override fun onAdLoaded() {
                super.onAdLoaded()

            }

            override fun onAdFailedToLoad(i: Int) {
                super.onAdFailedToLoad(i)

                // A Google failure falls back to a Facebook load while the shared counter allows
                // it.
                if (appFailed++ <= 2) {
                    loadInterstitialFB()

                }
            }

            // replaceScreen runs before the reload, so WhatsApp opens right away and a new ad is
            // ready for the next click.
            override fun onAdClosed() {
                super.onAdClosed()
                replaceScreen()
                if (Utils(activity!!).googleInterstitialId() != null) {
                    loadInterstitial()
                }
            }

            override fun onAdLeftApplication() {
                // Records the time through Utils when the user leaves the app through the Google
                // ad. The Facebook path records its time on click instead, with setLastTimef.
                Utils(activity!!).setLastTime()
                if (interstitial != null) {
                }

            }
        })


    }

    /**
     * Like loadInterstitial, this replaces the field with a new object on every call, including
     * the reload after each dismissal.
     */
    internal fun loadInterstitialFB() {

        // Instantiate an InterstitialAd object.
        interstitialAdFB = com.facebook.ads.InterstitialAd(
            activity!!,
            Utils(activity!!).fbadId()
        )

        // Registers a device with the Facebook ads SDK so that it receives test ads.
        AdSettings.addTestDevice("fa3be27b-20b9-4d8d-9bf1-c9724a55c6fb")

        // Set listeners for the Interstitial Ad
        interstitialAdFB!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
            }

            // Mirrors the Google onAdClosed path: continue to WhatsApp first, then load the next
            // Facebook ad if an id is still configured.
            override fun onInterstitialDismissed(ad: Ad) {
                replaceScreen()

                // Interstitial dismissed callback
                if (Utils(activity!!).fbadId() != null) {
                    loadInterstitialFB()
                }
            }

            // A Facebook failure falls back to a Google load, using the same appFailed counter as
            // the Google listener.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback

                if (appFailed++ <= 2) {
                    loadInterstitial()
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Utils(activity!!).setLastTimef()

            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        })

        interstitialAdFB!!.loadAd()
    }


    /**
     * Does nothing unless whichActivitytoStart is 1. A null launch intent means the package is not
     * installed, and in that case the user is asked to install it.
     */
    private fun replaceScreen() {



        if (whichActivitytoStart == 1) {
            val launchIntent: Intent? =
                getActivity()!!.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            // WhatsApp may not be installed
            if (launchIntent != null) {
                // Fragment.startActivity requires the fragment to still be attached to its host.
                // That matters when this runs late, from an ad's close callback.
                startActivity(launchIntent);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.install_whatsapp_messenger), Toast.LENGTH_SHORT).show()
            }

        }
    }

}
