/*
 * Shows one feed entry, looked up in the feed repository by the intent's "url" and "entry_url"
 * extras. onCreate either hands a YouTube link or a content-less geo point to another activity and
 * finishes when that returns, or it builds an HTML page. The page combines main.css, per-feed CSS
 * and HTML, a themed header, media buttons and linkified content, and loads into the WebView
 * against the feed's base URL. If the entry has playable audio, startAudio creates an AudioPlayer
 * and wires the audio bar. The listener classes share the package-level fields audioBarVisible,
 * seeking, audioSeekBar and audioPlayer. onDestroy releases the player, the web view and any ad.
 */
package com.cyvotia.app381393.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.FeedEntryData;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.FeedConstants;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.logging.Logger;
import com.cyvotia.app381393.media.audio.AudioPlayer;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.socialize.SocializeActionBarFactory;
import com.cyvotia.app381393.util.DateFormats;
import com.cyvotia.app381393.util.Dialogs;
import com.cyvotia.app381393.util.Streams;
import com.cyvotia.app381393.util.Strings;
import com.cyvotia.app381393.web.IntentLauncher;
import com.cyvotia.app381393.web.UrlOverrideClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private final FeedConstants feedConstants = new FeedConstants();    
    /**
     * feedUrl keys both the repository lookup and the per-feed style map.
     */
    private String feedUrl;
    /**
     * entryUrl picks the entry within the feed and is also passed to the action bar and to
     * startAudio.
     */
    private String entryUrl;
    private IntentLauncher linkOpener; 
    
    /**
     * Stays null when the entry is not found; onCreateOptionsMenu checks for that.
     */
    Entity entry;
    View adView;
    
    /**
     * The play, pause and seek listeners ignore input while this is false, and showAudioBar and
     * hideAudioBar act only when it changes.
     */
    boolean audioBarVisible = false;
    /**
     * True between the start and end of a seek-bar drag; AudioPlayerCallback.onProgress skips
     * position updates while it is set.
     */
    boolean seeking = false;
    /**
     * Null unless startAudio ran, which is why handleMessage checks it before use.
     */
    SeekBar audioSeekBar = null;
    /**
     * Assigned only in startAudio and set back to null in onDestroy after shutdown.
     */
    AudioPlayer audioPlayer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getExtras() is not checked for null. A missing bundle throws, lands in the catch at
            // the end, and returns the user to MainActivity.
            feedUrl = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");
            // SystemManager and its database are started before the repository lookups below go
            // through them.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabase().start(this);
            setContentView(SocializeActionBarFactory.createActionBarView(WebViewActivity.this,
                    R.layout.feed_web_view, entryUrl));
            
            webView = (WebView) findViewById(R.id.feed_entry_webview);
            linkOpener = new IntentLauncher();
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setGeolocationEnabled(true);
            final Logger log = LogService.getLogger();

            log.info("Loading entry for URL " + entryUrl);
            // A missing feed or entry sends the user back to MainActivity instead of showing an
            // empty page.
            Feed feed = SystemManager.getInstance().getFeed().getFeedRepository().getFeed(feedUrl);
            if(feed != null) {
                entry = SystemManager.getInstance().getFeed().getFeedRepository().getEntity(feed.getUrl(), entryUrl);
                if(entry != null) {
                	final Entity finalItem = entry;
                	boolean shouldContinue = true;
                	//If it is a youtube link, play it right away
                	if(!Strings.isEmptyOrNullLiteral(finalItem.getLink()) && finalItem.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                		Intent yt = IntentLauncher.createViewIntent(WebViewActivity.this, finalItem.getLink());
                		if(yt != null) {
                			// Request code 9000 makes onActivityResult finish this activity when
                			// the launched one returns.
                			startActivityForResult(yt, 9000);
                		}
                		shouldContinue = false;
                	}
                	
                	//If the entry is only a geo point without content, show its map
                	if(shouldContinue) {
                		// Only an entry with a latitude and no content opens the map at once. An
                		// entry that has content gets a showmap button in the page instead.
                		if(!Strings.isEmptyOrNullLiteral(finalItem.getGeoPointLat()) && Strings.isEmptyOrNullLiteral(finalItem.getContent())) {
                			Intent geo = new Intent(WebViewActivity.this, MapViewActivity.class);
                        	geo.putExtra("lat", finalItem.getGeoPointLat());
                        	geo.putExtra("long", finalItem.getGeoPointLong());
                        	geo.putExtra("caption", finalItem.getTitle());
                        	startActivityForResult(geo, 9000);
                        	shouldContinue = false;
                		}
                	}
                	
                	
                    if(shouldContinue) {
	                    if(!Strings.isEmptyOrNullLiteral(finalItem.getPlayableAudioUrl())) {
	                        // Receives the entry URL; the audio file URL itself is read from entry
	                        // inside startAudio.
	                        startAudio(entryUrl);
	                    }
	                    // Collects the header and content; at the end it is appended after the
	                    // CSS, so the styles come first in the page.
	                    StringBuilder bodyBuilder = new StringBuilder();
	                    
	                    //header CSS
	                    bodyBuilder.append("<style>");
	                    // The theme's text color is masked to its low 24 bits and printed as six
	                    // hex digits. For example, 0xFF336699 becomes #336699 and the alpha byte
	                    // is dropped.
	                    bodyBuilder.append("#cyvotia-header-title {font-size:16pt;color:")
	                    	.append(String.format("#%06x", 0xFFFFFF & SystemManager.getInstance().getConfig().getAppInfo().getTheme().getTextColor()))
	                    	.append("}");
	                    bodyBuilder.append("#cyvotia-header-author {font-size:12pt;color:")
	                		.append(String.format("#%06x", 0xFFFFFF & SystemManager.getInstance().getConfig().getAppInfo().getTheme().getTextColor()))
	                		.append("}");
	                    bodyBuilder.append("#cyvotia-header-date {font-size:10pt;color:")
	                    	.append(String.format("#%06x", 0xFFFFFF & SystemManager.getInstance().getConfig().getAppInfo().getTheme().getTextColor()))
	                    	.append("}");
	                    bodyBuilder.append("</style>");
	                    
	                    //header HTML
	                    if(! Strings.isEmptyOrNullLiteral(finalItem.getTitle())) {
	        				// Title and author are plain text, so they are HTML-escaped, while the
	        				// entry content below is inserted as HTML.
	        				bodyBuilder.append("<p id='cyvotia-header-title'>")
	        					.append(TextUtils.htmlEncode(finalItem.getTitle()))
	        					.append("</p>");
	                    }
	                    if(! Strings.isEmptyOrNullLiteral(finalItem.getAuthorName())) {
	    					bodyBuilder.append("<p id='cyvotia-header-author'>")
	    						.append(TextUtils.htmlEncode(finalItem.getAuthorName()))
	    						.append("</p>");
	                    }
	                    if(finalItem.getPubdate() != null)
	                    {
	                        bodyBuilder.append("<p id='cyvotia-header-date'>")
	                        .append(DateFormats.DATE_TIME_FORMAT.format(finalItem.getPubdate()))
	                        .append("</p>");
	                    }
	                    
	                    //begin content
	                    if(!Strings.isEmptyOrNullLiteral(finalItem.getPlayableAudioUrl())) {
	                    	// These custom-scheme links are meant for the UrlOverrideClient built
	                    	// below, which receives the audio, video, map and plain-link
	                    	// callbacks.
	                    	bodyBuilder.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>")
	                    		.append(getString(R.string.button_audio))
	                    		.append("</span></a>");
	                    }
	                    if(!Strings.isEmptyOrNullLiteral(finalItem.getPlayableVideoUrl())) {
	                        bodyBuilder.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>")
	                			.append(getString(R.string.button_video))
	                			.append("</span></a>");
	                    }
                        if(!Strings.isEmptyOrNullLiteral(finalItem.getGeoPointLat())) {
                            bodyBuilder.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>")
                                .append(getString(R.string.button_map))
                                .append("</span></a>");
                        }
                        // A null content becomes an empty body; newlines are turned into spaces
                        // before parsing.
                        String entryContent = finalItem.getContent() == null ? "" : finalItem.getContent().replaceAll("\n", " ");
                        Spanned spannedContent = Html.fromHtml(entryContent);
                        // The spans are kept, so the rebuilt HTML keeps the content's images and
                        // formatting.
                        final SpannableString wrapper = new SpannableString(spannedContent);
                        // Linkify turns bare web and email addresses into links. Only if it added
                        // any is the content rebuilt from the spans; otherwise the original HTML
                        // string is used unchanged.
                        boolean anyLinked = Linkify.addLinks(wrapper, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                        if(anyLinked) {
                        	entryContent = Html.toHtml(wrapper);
                        }
                        bodyBuilder.append(entryContent);
                        
	                    //main css
	                    StringBuilder cssBuilder = new StringBuilder();
	                    InputStream cssStream = null;
	                    try {
	                    	// main.css from the app assets goes into the first style block. The
	                    	// web view client is also set inside this try, so if the CSS can't be
	                    	// read, no UrlOverrideClient is set.
	                    	cssStream = getAssets().open("main.css");
		                    String css = Streams.readText(cssStream);
		                    cssBuilder.append("<style>")
		                    	.append(css)
		                    	.append("</style>");
		                    
		                    // Every callback gets this activity; the video and map callbacks also
		                    // get the entry they act on.
		                    UrlOverrideClient client = new UrlOverrideClient(new WebAudioCallback(WebViewActivity.this), new VideoLaunchCallback(WebViewActivity.this, WebViewActivity.this, entry),
                                    new MapLaunchCallback(WebViewActivity.this, WebViewActivity.this, entry), new WebLinkHandler(WebViewActivity.this));
			                webView.setWebViewClient(client);
	                    } catch (IOException e) {
	                    	ErrorReporter.report(e);
	                    } finally {
	                    	// The stream is closed whether or not the read failed; a failure on
	                    	// close is only reported.
	                    	if(cssStream  != null) {
	                    		try {
									cssStream.close();
								} catch (IOException e) {
									ErrorReporter.report(e);
								}
	                    	}
	                    }
	                    
	                    //custom feed styles
	                    FeedEntryData cssHtml = (FeedEntryData) SystemManager.getInstance().getConfig().getAppInfo().getFeedStyles().get(feedUrl);
	                    // Per-feed custom CSS and HTML are added after main.css, and only when not
	                    // blank, so their rules come later in the page.
	                    if(cssHtml != null) {
	                    	if(! Strings.isBlank(cssHtml.getCustomCss())) {
		                    	cssBuilder.append(cssHtml.getCustomCss());
		                    }
	                    	if(!Strings.isBlank(cssHtml.getCustomHtml())) {
		                    	cssBuilder.append(cssHtml.getCustomHtml());
		                    }
	                    }
	                    
	                    //combine and load data
                        StringBuilder entryPage = cssBuilder.append(bodyBuilder);
    	            	LinearLayout adContainer = (LinearLayout)findViewById(R.id.web_ad_marker);
		            	// The ad view is created and loading starts only when ads are enabled.
		            	// WebAdListener attaches it once it loads, so adView can exist without a
		            	// parent.
		            	if(SystemManager.getInstance().getAd().isAdsEnabled()) {
		            		adView = SystemManager.getInstance().getAd().createAdView(WebViewActivity.this, adContainer);
		            		
		            		SystemManager.getInstance().getAd().loadAd(adView, new WebAdListener(WebViewActivity.this, adContainer));
		            	}
	                    // The feed's base URL lets relative links and images in the content
	                    // resolve against the feed's site.
	                    webView.loadDataWithBaseURL(feed.getBaseUrl(), entryPage.toString(), "text/html", "utf-8", null);
                    }
                    
                    
                }
                else {
                    returnToMain();
                }
            }
            else {
                returnToMain();
            }
        } catch (final Exception e) {
        	// Any exception during setup is reported and the user is returned to MainActivity.
        	ErrorReporter.report(e);
            returnToMain();
        }
    }
    
    
    @Override public void onBackPressed() {
    	// With no "section" extra, back goes to MainActivity; with one, normal back navigation
    	// applies.
    	if(Strings.isBlank(getIntent().getExtras().getString("section"))) {
    		returnToMain();
    	}
    	else {
    		super.onBackPressed();
    	}
    }
    
    
    private final void returnToMain(){
        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0,0);
        startActivity(intent);
        // The new MainActivity starts without an animation, and finishing removes this entry view
        // from the back stack.
        finish();
    }
    
    // slides the audio bar in and starts playback
    static void showAudioBar(WebViewActivity activity) {
        // Does nothing if the bar is already showing, so repeated calls neither restart the slide
        // nor start progress updates twice.
        View audioBar = activity.findViewById(R.id.audio_player);
        if(!activity.audioBarVisible) {
            // Raises the bar above its siblings, such as the web view, before it becomes visible.
            audioBar.getParent().bringChildToFront(audioBar);
            audioBar.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            // Keeps the bar at the animation's end position once the slide finishes.
            animation.setFillAfter(true);
            audioBar.startAnimation(animation);
            activity.audioBarVisible = true;
            // Relies on audioPlayer being non-null; startAudio assigns it as its first step.
            activity.audioPlayer.startProgressUpdates();
        }
    }
    
    final void hideAudioBar() {
        if(audioBarVisible) {
            View audioBar = findViewById(R.id.audio_player);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // AudioBarHideListener is given the bar so it can act on it when the slide-up
            // animation ends.
            Animation.AnimationListener listener = new AudioBarHideListener(this, audioBar);
            animation.setAnimationListener(listener);
            animation.setFillAfter(true);
            audioBar.startAnimation(animation);
            // The flag is cleared at once, not at the end of the animation, so the play, pause and
            // seek listeners stop acting right away.
            audioBarVisible = false;
            audioPlayer.stopProgressUpdates();
        }
    }
    
    /**
     * Creates an AudioPlayer, starts it on the entry's audio URL, and wires the audio bar's views
     * to it. The bar starts with only the spinner visible, and the player callback later swaps in
     * the play or pause image. Any exception is reported and the method returns false; audioPlayer
     * may already be set by then.
     */
    private final boolean startAudio(String url) {
    	boolean started = true;

		try {
			audioPlayer = new AudioPlayer();
			View audioBar = findViewById(R.id.audio_player);
			ImageView playImage = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView pauseImage = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			ImageView closeImage = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
	        audioSeekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);
			spinner.setVisibility(View.VISIBLE);
			playImage.setVisibility(View.GONE);
			pauseImage.setVisibility(View.GONE);

			// The callback gets the spinner and both images so its runnables can switch them on
			// player events.
			audioPlayer.start(this, feedUrl, entry.getTitle(), url, entry.getPlayableAudioUrl(), new AudioPlayerCallback(this, spinner, playImage, pauseImage));
			
			// Attached after playback starts. The play, pause and seek listeners each check
			// audioBarVisible, so they ignore input until the bar is shown.
			audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
			playImage.setOnClickListener(new AudioPlayClickListener(this));
			pauseImage.setOnClickListener(new AudioPauseClickListener(this));
			closeImage.setOnClickListener(new AudioCloseClickListener(this));
		}catch(Exception e) {
			ErrorReporter.report(e);
			started = false;
		}
    	
    	return started;
    }
    
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);
        // Without an entry or a link, the first two items of entry_context_menu, by position, are
        // disabled.
        if(entry == null || Strings.isEmptyOrNullLiteral(entry.getLink())) {
        	menu.getItem(0).setEnabled(false);
        	menu.getItem(1).setEnabled(false);
        }
        return true;
    }
    
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        	case R.id.mnu_share:
        		String appName = SystemManager.getInstance().getConfig().getAppInfo().getAppName();
        		
        		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        		shareIntent.setType("text/plain");
        		shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));
        		// share_content is filled with the entry title, the entry URL and the app name, in
        		// that order.
        		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appName));
        		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, entry.getTitle());
        		startActivity(Intent.createChooser(shareIntent, "Share")); 
        		return true;
        	case R.id.mnu_link:
        		// If the URL can't be opened, an error dialog naming it is shown, and break leads
        		// to the final return false.
        		if(! IntentLauncher.launchUrl(WebViewActivity.this, entry.getUrl())) {
        			Dialogs.showErrorDialog(WebViewActivity.this, getString(R.string.url_link_error_message) + ": " +entry.getUrl());
        			break;
                }
        		return true;
        }

        return false;
    }
    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 9000 is the request code of the YouTube and map launches in onCreate. When either
		// returns, this activity closes as well.
		if(requestCode == 9000) {
			finish();
		}
	}
    
    @Override protected void onDestroy() {
        // Hiding the bar first also stops the player's progress updates before the player is shut
        // down.
        hideAudioBar();
        if(audioPlayer != null) {
            audioPlayer.shutdown();
            audioPlayer = null;
        }
        
        if(webView != null) {
        	((ViewGroup)webView.getParent()).removeView(webView);
        	// Removed from its parent before destroy, then the field is cleared.
        	webView.destroy();
            webView = null;
        }
        
        if(adView != null) {
        	// An ad that never loaded was never attached.
        	if(adView.getParent() != null) {
        		((ViewGroup)adView.getParent()).removeView(adView);
        	}
        	// Only an ad view that is a WebView is destroyed; any other ad view is just detached.
        	if(adView instanceof WebView) {
        		WebView adWebView = (WebView)adView;
        		adWebView.destroy();
        	}
        	
        	adView = null;
        }
        
        super.onDestroy();
    }
    

	/**
	 * Applies the messages AudioPlayerCallback sends: 10001 sets the seek bar position and 10002
	 * its secondary, buffered progress. Both are ignored when no seek bar was set up.
	 */
	@Override protected final void handleMessage(Message msg) {
		switch(msg.what) {
        case 10001:
        	if(audioSeekBar != null) {
            	int progress = msg.getData().getInt("progress");
            	audioSeekBar.setProgress(progress);
        	}
        	break;
        case 10002:
    		LogService.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
        	if(audioSeekBar != null) {
            	int bufferedProgress = msg.getData().getInt("progress");
            	audioSeekBar.setSecondaryProgress(bufferedProgress);
        	}
        }
	}
}
