/*
 * One page of the startup pager. onCreate reads the page index from the fragment's arguments.
 * onCreateView inflates mystartupfragment_layout and, for pages 0 and 1, loads a placeholder slide
 * into image1 and sets the caption in tv. The images go through the shared ImageLoader with an
 * empty URI, so each page shows its option set's empty-URI drawable. Pages from 2 on show the
 * inflated layout unchanged.
 */
package com.norrimex;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyStartupFragment extends Fragment
{
    int mCurrentPage;
    String url1,url2,url3,url4,text1,text2,text3,text4,link1,link2,link3,link4,open1,open2,open3,open4;
    View v;
    boolean offline = true;
    boolean loaded = false;

    public MyStartupFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the page number from the fragment's arguments
        mCurrentPage = getArguments().getInt("current_page", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout

        v = inflater.inflate(R.layout.mystartupfragment_layout, container, false);
        if (!loaded) {

            offline = true;

            ImageLoader imageLoader = ImageLoader.getInstance();
            // Initializes the same process-wide ImageLoader singleton that
            // MyAskedQuestions_Adapter initializes, here with the activity context.
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

            // Page 0 shows slide1 while loading, for an empty URI and on failure. RGB_565 stores 2
            // bytes per pixel instead of ARGB_8888's 4, and both caches keep the bitmap for reuse.
            DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.slide1) //your placeholder image
                    .showImageForEmptyUri(R.drawable.slide1) //your placeholder image
                    .showImageOnFail(R.drawable.slide1) //your placeholder image
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // The same settings with slide2, used for page 1.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.slide2) //your placeholder image
                    .showImageForEmptyUri(R.drawable.slide2) //your placeholder image
                    .showImageOnFail(R.drawable.slide2) //your placeholder image
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            if (mCurrentPage == 0)
            {
                ImageView imgview = (ImageView) v.findViewById(R.id.image1);
                // An empty URI skips any download, so showImageForEmptyUri's slide1 is what
                // appears.
                imageLoader.displayImage("",imgview,options1);
                TextView txtview = (TextView) v.findViewById(R.id.tv);
                txtview.setText("HIV in Children");
                imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            else if (mCurrentPage == 1)
            {
                ImageView imgview = (ImageView) v.findViewById(R.id.image1);
                imageLoader.displayImage("",imgview, options);
                TextView txtview = (TextView) v.findViewById(R.id.tv);
                txtview.setText("HIV in Children");
                imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

        }
        return v;
    }

    private boolean openDirectSection(String location) {
        return false;
    }

    private boolean isNetworkAvailable() {
        // Returns true whenever any active network is reported, even one still connecting; a null
        // from getActiveNetworkInfo means there is none. The fragment must be attached for
        // getActivity() to be non-null.
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null;
    }
}
