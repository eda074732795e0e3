/*
 * Shows a saved image whose path comes in the launching intent's "path" extra, and offers four
 * ways to share it: straight to three fixed app packages, or through the system chooser. onCreate
 * builds the views and button handlers first, then loads a banner and an interstitial ad. Leaving
 * goes through BackScreen, which shows the interstitial if it is ready. Either when that ad closes
 * or at once, the activity finishes the static MainActivity instance, starts a new MainActivity
 * and finishes itself.
 */
package yuth.photo.face.makeup.amblem.inc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;

public class Activity_Share extends Activity{

	 /**
	  * Created in AdmobLoad; BackScreen calls it unguarded, so AdmobLoad must have run first.
	  */
	 InterstitialAd mInterstitialAd;
	 ActionBar actionBar;
	 TextView txt_actionTitle;
	 String image_path;
	 ImageView img_main;
	 ImageView share_btn_whats, share_btn_face, share_btn_insta, share_btn_share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
		AdmobLoad();
	}
	
	
	
	private void AdmobLoad(){
 	   	
		AdView mAdView = (AdView)findViewById(R.id.google_ad_banner);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	mAdView.loadAd(adRequest);
    	
    	mInterstitialAd = new InterstitialAd(this);
    	mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));
    	 
    	mInterstitialAd.setAdListener(new AdListener() {

    	    @Override
    	    public void onAdLoaded() {
    	    }

    	    @Override
    	    public void onAdFailedToLoad(int error_code) {
    	    }

    	    @Override
    	    public void onAdClosed() {
    	    	// Navigation waits until here when the ad is shown, repeating BackScreen's path
    	    	// for when no ad is ready.
    	    	if (MainActivity.mainactivity != null) {
					MainActivity.mainactivity.finish();
				}
    	    	startActivity(new Intent(Activity_Share.this, MainActivity.class));
		    	finish();
    	    }

    	});
    	 
    	mInterstitialAd.loadAd(new AdRequest.Builder().build());
 }
	
	private void setview(){
		
		// One try covers the whole setup, so an exception stops the remaining buttons from getting
		// listeners and is only printed.
		try {
			
        	setContentView(R.layout.share_image_activity);
        	img_main = (ImageView) findViewById(R.id.share_final_image);
        	
        	image_path = getIntent().getStringExtra("path");

 	        // decodeFile returns null for a file it cannot read, and the view then shows nothing.
 	        Bitmap bmp = BitmapFactory.decodeFile(image_path);
 	        img_main.setImageBitmap(bmp); 
 	        
 	        share_btn_whats = (ImageView) findViewById(R.id.share_btn_whats);
 	        share_btn_whats.setOnClickListener(new View.OnClickListener() {
 				
 				public void onClick(View v) {
 					try {
 						Intent shareIntent = new Intent(Intent.ACTION_SEND);
 						  shareIntent.setPackage("com.whatsapp");
 						  shareIntent.setType("image/*");
 						  // Shares a file URI of the same path. ActivityNotFoundException, raised
 						  // when no activity in that package takes the intent, gets its own
 						  // message.
 						  shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(image_path)));
 						  startActivity(shareIntent);
 						  
 						
 					}
 					catch (ActivityNotFoundException ex) {
 	                    // WhatsApp not installed
 	                    Toast.makeText(Activity_Share.this,"Whatsapp App is not Found", Toast.LENGTH_SHORT).show();
 	                    
 	                }catch (Exception ex) {
 	                	Toast.makeText(Activity_Share.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
					}
 				}
 			});
 	      
 	      share_btn_face = (ImageView) findViewById(R.id.share_btn_face);
 	     share_btn_face.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// A null launch intent means the package is not installed; this is checked
					// before anything is written to the media store.
					Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
		                 if (launchIntent != null) {
		                     Intent shareIntent = new Intent();
		                     shareIntent.setAction(Intent.ACTION_SEND);
		                     shareIntent.setPackage("com.facebook.katana");

		                     try {
								// Each tap inserts another copy of the image into the media store
								// and shares that copy's content URI.
								Uri uri = inserirNaGaleria();
							
		                     
								shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
								 shareIntent.setType("image/jpeg"); 
			                     // Lets the receiving app read the content URI.
			                     shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			                     startActivity(shareIntent);
							} catch (FileNotFoundException e) {
								Toast.makeText(Activity_Share.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							} 
		                 } else {
		                     Toast.makeText(Activity_Share.this, "Facebook App is not Found.", Toast.LENGTH_SHORT).show();
		                 }
				}
			});
		
 	     share_btn_insta = (ImageView) findViewById(R.id.share_btn_insta);
 	    share_btn_insta.setOnClickListener(new View.OnClickListener() {
				
				 public void onClick(View view) {
				       Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
				       // Same flow as the previous button, for a different package.
				       if (launchIntent != null) {
				           Intent shareIntent = new Intent();
				           shareIntent.setAction(Intent.ACTION_SEND);
				           shareIntent.setPackage("com.instagram.android");
				           try {
							Uri uri = inserirNaGaleria();
							
		                     
							shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
							 shareIntent.setType("image/jpeg"); 
		                     shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                     startActivity(shareIntent);
						} catch (FileNotFoundException e) {
							Toast.makeText(Activity_Share.this, e.getMessage(), Toast.LENGTH_SHORT).show();
						} 
				       } else {
				           Toast.makeText(Activity_Share.this, "Instagram App is not Found.", Toast.LENGTH_SHORT).show();
				       }
				}
			});
 	   share_btn_share = (ImageView) findViewById(R.id.share_btn_share);
 	   share_btn_share.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ShareImage();
			}
		});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * insertImage copies the file into the media store and returns a content URI, or null on
	 * failure, which is reported like a missing file.
	 */
	private Uri inserirNaGaleria() throws FileNotFoundException {
		String inserida = MediaStore.Images.Media.insertImage(getContentResolver(), image_path, "I am Happy", "Share happy !");
		if (inserida == null) throw new FileNotFoundException("Image could not be shared.");
		return Uri.parse(inserida);
	}

	protected void ShareImage() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		// Unlike the package buttons, this lets the user pick the receiving app from the chooser.
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + image_path));
		startActivity(Intent.createChooser(share, "Share Image via"));
	}
	
	@Override
    public void onBackPressed() {
        // The default back handling runs before BackScreen.
        super.onBackPressed();
        BackScreen();
    }
	
	private void BackScreen() {
		// When the ad shows, finishing and navigating wait for onAdClosed.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			// Finishing the old instance first leaves only the new MainActivity started next.
			if (MainActivity.mainactivity != null) {
				MainActivity.mainactivity.finish();
			}
			startActivity(new Intent(Activity_Share.this, MainActivity.class));
	    	finish();
		}
		
	}
	
}
