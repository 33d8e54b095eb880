/*
 * Supplies one ImageView for each of the 18 drawable resource ids held in a fixed array, for an
 * adapter-backed list or grid. The count, item and view lookups all index that array by position,
 * and getView reuses a recycled view when one is passed in.
 */
package com.ixrilio.minecraft_fnaf_game_mod;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ZacoImgAdapter extends BaseAdapter
{ 

	/**
	 * Array order defines item positions; valid positions are 0 to 17.
	 */
	public Integer[] ZacoZestawIndex = {
		R.drawable.zestaw6400,
		R.drawable.zestaw6401,
		R.drawable.zestaw6402,
		R.drawable.zestaw6403,
		R.drawable.zestaw6404,
		R.drawable.zestaw6405,
		R.drawable.zestaw6406,
		R.drawable.zestaw6407,
		R.drawable.zestaw6408,
		R.drawable.zestaw6409,
		R.drawable.zestaw6410,
		R.drawable.zestaw6411,
		R.drawable.zestaw6412,
		R.drawable.zestaw6413,
		R.drawable.zestaw6414,
		R.drawable.zestaw6415,
		R.drawable.zestaw6416,
		R.drawable.zestaw6417
	};

    private Context myContext;


    public ZacoImgAdapter(Context c) 
	{
        myContext = c;
    }

    public int getCount() 
	{
        return ZacoZestawIndex.length;
    }

    public Object getItem(int position) 
	{
        // Returns the drawable resource id as an Integer, not an image.
        return ZacoZestawIndex[position];
    }

    public long getItemId(int position) 
	{
        // The position doubles as the id, so ids are stable only while the array order stays the
        // same.
        return position;
    }    

    public View getView(int position, View convertView, ViewGroup parent) 
	{
        ImageView ZacoImgView;
		
        // Padding, background and scaling are set only on new views; a recycled view already
        // carries them, so only the image is swapped below.
        if(convertView == null)
		{
            ZacoImgView = new ImageView(myContext);
            ZacoImgView.setAdjustViewBounds(true);    
            ZacoImgView.setPadding(9, 10, 9, 10);
			ZacoImgView.setBackgroundColor(Color.parseColor("#d5d6d7"));
            ZacoImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
        }
		
        else 
		{
            // The cast assumes recycled views were created by this adapter.
            ZacoImgView = (ImageView) convertView;
        }
		
        ZacoImgView.setImageResource(ZacoZestawIndex[position]);
        return ZacoImgView;
    }
}
