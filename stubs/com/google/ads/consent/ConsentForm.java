// Stand-in for the Consent SDK's ConsentForm: a plain dialog with the privacy URL and a button for
// each option asked for. A click saves the chosen status. It fails to load with no network.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import java.net.URL;

public final class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void load() {
        // Load succeeds or fails at once here, by active network alone; the SDK loads its form
        // page into a WebView and reports later.
        if (builder.context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo() == null) {
            builder.listener.onConsentFormError("No network");
        } else {
            builder.listener.onConsentFormLoaded();
        }
    }

    public void show() {
        builder.dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static final class Builder {
        private final Context context;
        private final AlertDialog.Builder dialog;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            dialog = new AlertDialog.Builder(context).setMessage("Privacy policy: " + privacyUrl).setCancelable(false);
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
            return this;
        }

        public Builder withAdFreeOption() {
            dialog.setNeutralButton("Ad-free", choice(ConsentStatus.UNKNOWN));
            return this;
        }

        private DialogInterface.OnClickListener choice(ConsentStatus status) {
            return (shown, which) -> {
                ConsentInformation.preferences(context).edit().putString("status", status.name()).apply();
                listener.onConsentFormClosed(status, status == ConsentStatus.UNKNOWN);
            };
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
