/*
 * Pages through the image files found in the "zestaw" assets folder, starting at the position
 * passed in the "Zacopos" extra, and offers a button that opens PostempyActivity. The file names
 * are listed once in onCreate into ZestawFileList and CountZestawFiles. The inner pager adapter
 * reads both fields and opens each asset only when its page is created, so the listing must happen
 * before the adapter is set.
 */
package com.ixrilio.minecraft_fnaf_game_mod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;

public class ZestawActivity extends Activity {

    int CountZestawFiles;
    ViewPager ZacoViewPager;
    /**
     * Null when listing the assets fails; CountZestawFiles is then 0.
     */
    String[] ZestawFileList;
	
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
        setContentView(R.layout.activity_zestaw);	
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
		Button ZacoButtonToActivate = findViewById(R.id.ZacoBtnInstall);

        ZacoButtonToActivate.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view)
			{
				Intent DisplPostempyIntent = new Intent( ZestawActivity.this, PostempyActivity.class);				
				startActivity(DisplPostempyIntent);
			}
        });
		
        // The extra must hold a decimal string; for example "3" starts on the fourth image, while
        // a missing or non-numeric value makes parseInt throw NumberFormatException.
        int ZacoInitialPosition = Integer.parseInt(getIntent().getStringExtra("Zacopos")); 

        AssetManager assets = getAssets();
		
		
		 try
		{
             ZestawFileList = assets.list("zestaw");
        } 
		
		catch (IOException e) 
		{
             e.printStackTrace();
        }
		
        // With no list the count stays 0, so the pager shows no pages and instantiateItem never
        // indexes the null array.
        if (ZestawFileList != null)
		{
			CountZestawFiles=ZestawFileList.length;
        } 
		
		else 
		{
			CountZestawFiles = 0;
        }


        ZacoViewPager = findViewById(R.id.ZacoViewPagerZestaw);
        ZacoViewPager.setAdapter(new ZestawImageAdapter());
        // Called after setAdapter so the pager knows the page count when moving to the start
        // position.
        ZacoViewPager.setCurrentItem(ZacoInitialPosition);
	}
	
    class ZestawImageAdapter extends PagerAdapter
	{
		
        LayoutInflater ZacoLayoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() 
		{
            return CountZestawFiles;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) 
		{
			
            // Not attached during inflation because the view is added to the container by hand
            // below, as the pager expects.
            View ZacoImageItemView = ZacoLayoutInflater.inflate(R.layout.zestaw_pager, container, false);
			
            ImageView ZacoImageView = ZacoImageItemView.findViewById(R.id.imgViewZacoPager);
            ZacoImageView.setPadding(9, 10, 9, 10);		
			ZacoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ZacoImageView.setBackgroundColor(Color.parseColor("#d5d6d7"));
	
			try 
			{
                // Names come from assets.list, so page order follows the order the listing
                // returned.
                InputStream ZacoImgStream = getAssets().open("zestaw/" + ZestawFileList[position]);
                Drawable ZacoDrawable = Drawable.createFromStream(ZacoImgStream, null);
                ZacoImageView.setImageDrawable(ZacoDrawable);
                // Closed only after a successful open and decode; if opening fails, the page keeps
                // only its background colour.
                ZacoImgStream.close();
            }
			
			catch (IOException e)
			{
				
			}
            container.addView(ZacoImageItemView);
            // The returned view is the page's key object, which isViewFromObject compares by
            // identity and destroyItem removes.
            return ZacoImageItemView;
        }
		

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
		{
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
		{
            return view == object;
        }
    }
}
