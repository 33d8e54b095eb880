/*
 * Runs a simulated two-stage progress display on a background thread after the user taps a button,
 * then reveals a second button that resets the screen and opens EfektyActivity. A rating dialog is
 * shown each time the activity is created. The worker thread advances the shared counter
 * PostempyProgressStatus and posts every text and progress-bar change through PostempyHandler to
 * the main thread. The order is: PostempyButton starts the thread, two 0 to 100 loops run, and a
 * final post makes EfektyButton visible; only EfektyButton's click re-enables PostempyButton.
 */
package com.ixrilio.minecraft_fnaf_game_mod;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class PostempyActivity extends Activity
 {

    private Button EfektyButton;
    private Button PostempyButton;
    private ProgressBar PostempyProgressBar;
    private int PostempyProgressStatus = 0;
    private TextView PostempyProgressTextView;
    /**
     * Created during construction on the main thread, so it is bound to the main looper and every
     * runnable posted from the worker updates views on the UI thread.
     */
    private Handler PostempyHandler = new Handler();

    @Override
    public void onBackPressed() {
        // Lets the ad library react to the back press before the normal finish.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postempy);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
        EfektyButton = findViewById(R.id.btnEfekt);
		// Hidden until the second progress stage finishes.
		EfektyButton.setVisibility(View.INVISIBLE);
		
        PostempyButton = findViewById(R.id.btnPostempy);
		
		PostempyProgressBar = findViewById(R.id.progrBar);
        PostempyProgressTextView = findViewById(R.id.txtViewZacoProgr);
		
		
		
		Runnable runnable_postempy = new Runnable()
		{
			@Override
			public void run()
			{ 
				// Initial pause of 642 ms before the first stage begins counting.
				SystemClock.sleep(642); //wstrzymanie watku
				// isFinishing lets the loop stop early when the activity is closing, so the thread
				// does not keep posting to a dead screen.
				while (PostempyProgressStatus < 100 && !isFinishing())
				{
                    PostempyProgressStatus ++;
					Random myrandom = new Random();
					int delmin = 8;
                    // nextInt(327) gives 0 to 326, so each step waits 8 to 334 ms and the first
                    // stage takes roughly 17 seconds on average.
                    int delay1 = myrandom.nextInt(327) + delmin;
					SystemClock.sleep(delay1); //wstrzymanie watku
                    // The posted runnable reads the field when it runs, not when it is posted, so
                    // the shown value may be ahead of the step that posted it.
                    PostempyHandler.post(new Runnable() {
					    public void run() {
                            PostempyProgressTextView.setText(String.valueOf(PostempyProgressStatus) + getString(R.string.dowwinfoo1));
                            PostempyProgressBar.setProgress(PostempyProgressStatus);
                        }
                    });
                }
				
				PostempyHandler.post(new Runnable(){
					public void run() {
                    PostempyProgressTextView.setText(getString(R.string.dowwinfoo2));
					}
				});
                // Reset here on the worker, so the second loop always starts from 0 however late the
                // main thread runs the post above.
                PostempyProgressStatus = 0;
				
				// Pause of 852 ms between the two stages, during which the stage-end text stays
				// visible.
				SystemClock.sleep(852); //wstrzymanie watku

                while (PostempyProgressStatus < 100 && !isFinishing())
				{
                    PostempyProgressStatus ++;
					Random myrand = new Random();
					int delmin = 8;
                    // Shorter range than the first stage: 8 to 178 ms per step, about 9 seconds on
                    // average.
                    int delay2 = myrand.nextInt(171) + delmin;
					SystemClock.sleep(delay2); //wstrzymanie watku
				
                    PostempyHandler.post(new Runnable()
					{
                        public void run()
						{
                            PostempyProgressTextView.setText(String.valueOf(PostempyProgressStatus) + getString(R.string.dowwinfoo3));
                            PostempyProgressBar.setProgress(PostempyProgressStatus);
                        }
                    });
                }

                // Runs after every earlier post from this thread, because the handler queue keeps
                // posting order, so the final text is never overwritten by a late step.
                PostempyHandler.post(new Runnable(){
					public void run()
					{
                    PostempyProgressTextView.setText(getString(R.string.dowwinfoo4));
					
					EfektyButton.setVisibility(View.VISIBLE);
					// Reset on the main thread after both stages, so the next run starts from 0.
					PostempyProgressStatus = 0;
					}
				}); 
            }
        };
		
		
		RateMeDialog.Builder builder_rateme = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                .setIconCloseColorFilter(getResources().getColor(R.color.dlg_primary_light))
                .setBodyBackgroundColor(getResources().getColor(R.color.dlg_primary_light))
                .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.dlg_btn_primary))
                .setRateButtonBackgroundColor(getResources().getColor(R.color.dlg_btn_primary))
                .setRateButtonTextColor(getResources().getColor(R.color.dlg_txt_foreground))
                .setDefaultNumberOfStars(5) //domyslnie
                .setHeaderBackgroundColor(getResources().getColor(R.color.dlg_primary))
                .setBodyTextColor(getResources().getColor(R.color.dlg_txt_foreground))
                .showAppIcon(R.mipmap.ic_launcher);
        // The rating dialog is built and shown on every onCreate, including re-creation of the
        // activity.
        builder_rateme.build().show(getFragmentManager(), "custom-dialog");
		
		
		EfektyButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0)
			{
				// Restores the screen to its state before a run, so returning from EfektyActivity
				// allows a new run.
				PostempyProgressStatus = 0;
				PostempyProgressBar.setVisibility(View.INVISIBLE);
				PostempyButton.setEnabled(true);
				EfektyButton.setVisibility(View.INVISIBLE);
				PostempyProgressTextView.setText(""); //pusty tekst 

				Intent DisplEfektyIntent = new Intent( PostempyActivity.this, EfektyActivity.class);
				startActivity(DisplEfektyIntent);
			}
        });
		

        PostempyButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0)
			{
				PostempyProgressBar.setVisibility(View.VISIBLE);
				// Disabled until EfektyButton is pressed, so a tap during a run cannot start a
				// second worker sharing the same counter.
				PostempyButton.setEnabled(false);
				EfektyButton.setVisibility(View.INVISIBLE);

				// Each tap starts a new Thread executing the same runnable instance.
				new Thread(runnable_postempy).start();
			}
        });
    }
}
