/*
 * Shows a splash screen that settles ad consent before moving on to MainActivity. Outside the EEA
 * (with a known location), it loads an interstitial at once and, after a fixed delay, starts
 * MainActivity, shows the ad if it is ready and finishes. For users in the EEA or at an unknown
 * location, it loads and shows the Google consent form. The user's answer picks a personalized ad
 * request, a non-personalized one, or a Play Store listing. The static Personalized and
 * NonPersonalized flags record the latest consent status.
 */
package com.fenvorio.mindreader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

public class Splash extends Activity {
	/**
	 * Static so the static displayInterstitial can reach it; each onCreate replaces it with a new
	 * instance.
	 */
	private static InterstitialAd advertise;
	
	 /**
	  * Result of the EEA/unknown-location check; it picks which of the two start paths runs.
	  */
	 public boolean EURO;
	 public static ConsentForm form;
	 
	 SharedPreferences sPref; 
	   /**
	    * Each status update below sets these two flags as a pair, one 1 and the other 0.
	    */
	   public static int Personalized = 1; //Set flag to use personalized ads
	   public static int NonPersonalized=0;//Set flag to use non-personalized ads
	   public static int consentInfo=0;//Set flag to consent info
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash);
			advertise = new InterstitialAd(this);
			// set the ad unit ID
			advertise.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			// Nothing happens on load; the ad is only shown when the delayed task calls
			// displayInterstitial.
			advertise.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {        
				}
			});
	        
	        //Ad consent form work
	        
	    	ConsentInformation consentInformation = ConsentInformation.getInstance(this); //Get consent object

	    	//Check if user is in the EEA or the location is unknown
	    	
	  EURO=consentInformation.isRequestLocationInEeaOrUnknown();
	  
	    	//If user is not from the EEA, load ads and start app
	    	if (!EURO) {
	    		// A plain request with no extras, so the ad may be personalized.
	    		advertise.loadAd(new AdRequest.Builder().build()); 
	    		
	    // Runs after SPLASH_TIME2 (3000 ms) on the thread that created the Handler.
	    new Handler().postDelayed(new Runnable() {

	            @Override
	            public void run() {
           // An IllegalStateException from any of these steps is caught and ignored, so the
           // remaining steps after it are skipped.
           try {
			   startActivity(new Intent(getApplicationContext(),MainActivity.class));      
			   displayInterstitial();
			   // Finishing removes the splash from the back stack, so Back from MainActivity does
			   // not return here.
			   finish();	      
			      
			} catch (IllegalStateException e) {
					} 
	        		   
	        }
			   
	        }, SPLASH_TIME2);
            }
	    	
	    	String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"}; //publisher id for the consent lookup
	    	// Runs in both regions but only updates the flags; it neither loads ads nor navigates.
	    	consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
	    		@Override
	    		public void onConsentInfoUpdated(ConsentStatus consentStatus) {
	    			
	    			// User's consent status successfully updated.
	    			if (consentStatus == ConsentStatus.PERSONALIZED) {
	    				Personalized=1;
	    				NonPersonalized=0;
	    			}
	    			
	    			if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
	    				NonPersonalized=1;
	    				Personalized=0;
	    			}
	    		}

	    		// On failure the flags keep their previous values, Personalized=1 at class load.
	    		@Override
	    		public void onFailedToUpdateConsentInfo(String errorDescription) {			

	    		}
	    	});

	    	// Stays null if the URL cannot be parsed, and is passed to the builder as is.
	    	URL privacyUrl = null; //get privacy url link
	    	try {
	    		privacyUrl = new URL("https://support.google.com/admob/answer/6128543?hl=en");
	    	} catch (MalformedURLException e) {
	    		e.printStackTrace();
	    	}
	    	// Built for every user but only loaded at the end of onCreate when EURO is true.
	    	form = new ConsentForm.Builder(this, privacyUrl)
	    			.withListener(new ConsentFormListener() {
	    				// Reads the static field, which is already assigned because load() is
	    				// called only after build() returns.
	    				@Override
	    				public void onConsentFormLoaded() {
	    					// Consent form loaded successfully.
	    					form.show();
	    				}

	    				@Override
	    				public void onConsentFormOpened() {
	    					// Consent form was displayed.
	    				}

	    				@Override
	    				public void onConsentFormClosed(
	    						ConsentStatus consentStatus, Boolean userPrefersAdFree) {

	    					// Consent form was closed.
		    				if (consentStatus == ConsentStatus.PERSONALIZED){
		    					Personalized=1;
		    					NonPersonalized=0;				
		    					advertise.loadAd(new AdRequest.Builder().build());
		    				   new Handler().postDelayed(new Runnable() {

			    		            @Override
			    		            public void run() {
			    		           try {
			    					   startActivity(new Intent(getApplicationContext(),MainActivity.class));      
			    					   displayInterstitial();
			    					   finish();	      
			    					      
			    					} catch (IllegalStateException e) {
			    							} 
			    			        		   
			    			        }
			    					   
			    			        }, SPLASH_TIME);
			    					   			   // Ends the callback so the status checks below are
			    					   			   // skipped.
			    					   			   return;		  

		    				}
		    				
		    				
		    				
		    			if (consentStatus == ConsentStatus.NON_PERSONALIZED)
		    			{
		    				NonPersonalized=1;
		    				Personalized=0;
		    				
		    				//Non-personalized ad option
		    				Bundle bundleForNonPersonalizedAds = new Bundle();
		    				// The "npa" extra set to "1", passed through AdMobAdapter, asks AdMob
		    				// for non-personalized ads.
		    				bundleForNonPersonalizedAds.putString("npa", "1");
		    				advertise.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundleForNonPersonalizedAds).build());
		    				NonPersonalized=1;
		    			    new Handler().postDelayed(new Runnable() {

				    		            @Override
				    		            public void run() {
				    		           try {
				    					   startActivity(new Intent(getApplicationContext(),MainActivity.class));      
				    					   displayInterstitial();
				    					   finish();	      
				    					      
				    					} catch (IllegalStateException e) {
				    							} 
				    			        		   
				    			        }
				    					   
				    			        }, SPLASH_TIME);
		    			}
		    				
		    			else if (consentStatus == ConsentStatus.UNKNOWN) {
		    			try {
			    		      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenvorio.mindreaderpro")));
		    			finish();

			        	  		    			} catch (ActivityNotFoundException anfe)
			        	  	{startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fenvorio.mindreaderpro")));
	    			finish();
	    			return;}	
	    		}  
	    				}

	    				@Override
	    				public void onConsentFormError(String errorDescription) {
	
	    					// Consent form error.
	    					startActivity(new Intent(getApplicationContext(),MainActivity.class));
	    					finish();
	    				}
	    			})
	    			.withPersonalizedAdsOption()
	    			.withNonPersonalizedAdsOption()
	    			.withAdFreeOption()
	    			.build();

	    	// Non-EEA users already have their delayed start scheduled above, so the form is
	    	// loaded only for EEA or unknown locations.
	    	if (EURO) form.load(); 

			}

			/**
			 * If the ad has not finished loading when called, nothing is shown and it is not
			 * retried.
			 */
			public static void displayInterstitial() {
				if (advertise.isLoaded()) {
					advertise.show();
				}
			}
 
	    	 /**
	    	  * Back is ignored, so only the scheduled start or a consent callback leaves this
	    	  * screen.
	    	  */
	    	 @Override
	  public void onBackPressed() {
	  	  	  }

		/**
		 * Delay in ms after a consent-form choice; SPLASH_TIME2 is the delay for the non-EEA path.
		 */
		private static int SPLASH_TIME = 3000; 
		private static int SPLASH_TIME2 = 3000; 

}
