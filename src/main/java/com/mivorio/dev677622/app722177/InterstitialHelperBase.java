/*
 * Base for interstitial ad helpers. showInterstitial stores a Runnable to run when the flow lets
 * the user go on, and getInterstitialState decides the moment: before the ad, right after the
 * request, on show, or on show or finish. Subclasses call onAdShown and onAdFinished, and each of
 * these paths notifies AdLoader that the interstitial is complete.
 */
package com.mivorio.dev677622.app722177;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("".equals(intent.getAction())) {
					String state = intent.getStringExtra("");
					AudioPlayback.PlaybackState audioState = AudioPlayback.PlaybackState.valueOf(state);
					switch (audioState) {
					case Paused:
						{
							// Captures the parcelable audio item only while audioPaused is set,
							// then clears the flag, so one capture happens per pause.
							if (audioPaused) {
								InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
								audioPaused = false;
							}
						}
					default:
						break;
					}
				}
			}					
		}
	}
	
    private Runnable pendingAction;
	
	boolean enabled = true;
		
	protected abstract boolean isEnabled();
	protected abstract int getInterstitialState();
	protected abstract boolean canShowFor(Activity activity);
	protected abstract boolean isAdReady();
	protected abstract void loadAd();

	protected void onAdClosed() {
		
	}
	
	/**
	 * Clears the action after it runs, so it runs at most once even when several callbacks fire.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	protected final void onAdFinished() {
		if (getInterstitialState() == InterstitialState.ON_SHOWN_OR_FINISHED) {
			runPendingAction();
		} 
		AdLoader.onInterstitialComplete();
	}
	
	protected final void onAdShown() {
		if (getInterstitialState() == InterstitialState.ON_SHOWN || getInterstitialState() == InterstitialState.ON_SHOWN_OR_FINISHED) {
			runPendingAction();
		}			
		AdLoader.onInterstitialComplete();			
	}
	
	/**
	 * Returns whether an ad was ready. The action runs at once for BEFORE_AD, when no ad is ready,
	 * or for AFTER_REQUEST. For example, with ON_SHOWN and a ready ad, the action waits for
	 * onAdShown.
	 */
	public final boolean showInterstitial(Runnable action) {
		pendingAction = action;
		if (getInterstitialState() == InterstitialState.BEFORE_AD) {
			runPendingAction();
			AdLoader.onInterstitialComplete();
		}
		boolean adReady = isAdReady();		
		if (!adReady || getInterstitialState() == InterstitialState.AFTER_REQUEST) { 
			runPendingAction();
			AdLoader.onInterstitialComplete();
		}
		return adReady;
	}
	
	static AudioItem currentAudio;
	static Context appContext;	
	static AudioServiceReceiver audioReceiver;
	static boolean audioPaused;
}
