/*
 * Hosts the main screen: a ViewPager of three pages from TabsPagerAdapter, linked both to a
 * TabLayout and to a navigation drawer. The video, folder and hidden drawer items move the pager
 * to pages 0, 1 and 2. Selecting a tab checks the drawer item at the same position and runs the
 * same handler, so the two stay in step. Other drawer and menu items open the pattern or security
 * screens, the store page or a share sheet. onCreate also loads the static savedSettings map from
 * preferences, which HiddenVideoActivity reads and rewrites when it moves videos back.
 */
package com.zenlavex.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.SecurityFun.PasswordForgot;
import com.zenlavex.SecurityFun.SecurityQuestion;
import com.zenlavex.Utils.AdRandomizer;
import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.zenlavex.adapter.TabsPagerAdapter;
import com.xian.music.mp3player.musicplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    DrawerLayout drawerLayout;
    AdRandomizer adRandomizer;
    /**
     * Static. When it is null, updateRatingColor skips all tinting.
     */
    public static File dataDir;
    ProgressBar ratingProgressBar;

    /**
     * The anonymous TypeToken subclass keeps the generic type, which erasure would otherwise drop,
     * so Gson builds a HashMap<String, String> from the stored JSON.
     */
    Type mapType = new TypeToken<HashMap<String, String>>() {
    }.getType();

    // Gson values
    public static Gson gson = new Gson();
    /**
     * Maps a video's title to the path it was hidden from. HiddenVideoActivity removes entries as
     * videos are unhidden and saves the map back through PrefsHelper. Replaced from preferences on
     * every onCreate.
     */
    public static HashMap<String, String> savedSettings = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adRandomizer = new AdRandomizer(this);
        adRandomizer.showRandomAd(1);

        setContentView(R.layout.activity_drawer);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Called after setSupportActionBar so the toolbar has its title by the time setToolbarFont
        // looks for the TextView showing it.
        setToolbarFont(mToolbar, this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        drawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Checks the first drawer item and runs its handler, which closes the drawer. The pager
        // has no adapter yet at this point, so it still starts on page 0 after setAdapter below.
        onNavigationItemSelected(navigationView.getMenu().getItem(0).setChecked(true));

        // A limit of 3 with three pages keeps every page alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);

        // The custom tab views are set up only when exactly three tabs exist, since the code below
        // reads tabs 0 to 2 directly. Any other count keeps the default tab views in scrollable
        // mode.
        if (tabLayout.getTabCount() == 3) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.getTabAt(0).setCustomView(R.layout.tab_custom_view);
            tabLayout.getTabAt(1).setCustomView(R.layout.tab_custom_view);
            tabLayout.getTabAt(2).setCustomView(R.layout.tab_custom_view);
            TextView videoText = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.text);
            TextView folderText = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.text);
            TextView hiddenText = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.text);

            ImageView videoIcon = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.img);
            ImageView folderIcon = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.img);
            ImageView hiddenIcon = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.img);


            videoText.setText("Video");
            folderText.setText("Folder");
            hiddenText.setText("Hidden");

            folderIcon.setImageResource(R.drawable.ic_folder_closed_black_shape);
            videoIcon.setImageResource(R.drawable.ic_play_button);
            hiddenIcon.setImageResource(R.drawable.ic_visibility);

            // Tab 0 starts in the selected colours and the others in the unselected ones, matching
            // the pager's first page. After that, the listener below keeps the colours in step.
            videoText.setTextColor(getResources().getColor(R.color.select_color));
            folderText.setTextColor(getResources().getColor(R.color.un_select_color));
            hiddenText.setTextColor(getResources().getColor(R.color.un_select_color));
            videoIcon.setColorFilter(ContextCompat.getColor(this, R.color.select_color), PorterDuff.Mode.MULTIPLY);
            folderIcon.setColorFilter(ContextCompat.getColor(this, R.color.un_select_color), PorterDuff.Mode.MULTIPLY);
            hiddenIcon.setColorFilter(ContextCompat.getColor(this, R.color.un_select_color), PorterDuff.Mode.MULTIPLY);

            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/product_sans_reg.ttf");
            videoText.setTypeface(face);
            folderText.setTypeface(face);
            hiddenText.setTypeface(face);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    ImageView img = tab.getCustomView().findViewById(R.id.img);
                    img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.select_color), PorterDuff.Mode.MULTIPLY);
                    TextView text = tab.getCustomView().findViewById(R.id.text);
                    text.setTextColor(getResources().getColor(R.color.select_color));

                    // Maps the tab position straight to the drawer item at the same index. This
                    // relies on the drawer menu listing video, folder and hidden first, in tab
                    // order, so that position N moves the pager back to page N.
                    onNavigationItemSelected(navigationView.getMenu().getItem(tab.getPosition()).setChecked(true));

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TextView text = tab.getCustomView().findViewById(R.id.text);

                    ImageView img = tab.getCustomView().findViewById(R.id.img);
                    img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.un_select_color), PorterDuff.Mode.MULTIPLY);
                    text.setTextColor(getResources().getColor(R.color.un_select_color));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }


        savedSettings = gson.fromJson(PrefsHelper.getPrefList(this), mapType);
        // Gson yields null when nothing has been stored yet, so this falls back to an empty map
        // rather than leaving savedSettings null for HiddenVideoActivity.
        if (savedSettings == null) savedSettings = new HashMap<>();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the rating dialog is shown instead of
        // finishing the activity, and leaving goes through that dialog's buttons.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else {
            showRatingDialog();
        }


    }


    /**
     * Every branch ends by closing the drawer, and true is returned so the tapped item is shown as
     * selected. onCreate and the tab listener also call this to move the pager.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_video) {
            viewPager.setCurrentItem(0);
        } else if (itemId == R.id.nav_folder) {
            viewPager.setCurrentItem(1);
        } else if (itemId == R.id.nav_hidden) {
            viewPager.setCurrentItem(2);
        } else if (itemId == R.id.nav_lock) {
            openLockedVideos();
        } else if (itemId == R.id.nav_forget) {
            // If a pattern is stored under patternPasswordKey, PasswordForgot is opened. Otherwise
            // SecurityQuestion is opened.
            if (PrefsHelper.getString(this, PrefKeys.patternPasswordKey) != null) {
                startActivity(new Intent(this, PasswordForgot.class));
            } else {
                startActivity(new Intent(this, SecurityQuestion.class));
            }

        } else if (itemId == R.id.nav_rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);

        } else if (itemId == R.id.nav_share) {
            // The icon is decoded on every share, even when the PNG already exists and the bitmap
            // goes unused.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
            // The share image lives in the app's external files folder "Share". It is written once
            // and reused on later shares; a write that fails is deleted, so the next share retries.
            File fileWithinMyDir = new File(getExternalFilesDir("Share"), "Share.png");

            // Makes sure the Share folder exists before the stream is opened, since
            // FileOutputStream does not create missing folders.
            if (!new File(fileWithinMyDir.getParent()).exists()) {
                new File(fileWithinMyDir.getParent()).mkdirs();
            }
            if (!fileWithinMyDir.exists()) {
                try {
                    OutputStream out = new FileOutputStream(fileWithinMyDir);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    fileWithinMyDir.delete();
                }
            }
            // The authority must match a FileProvider declared as package name plus ".provider",
            // and the file must lie under one of its configured paths, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", fileWithinMyDir);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(android.content.Intent.EXTRA_STREAM, contentUri);
            i.putExtra(Intent.EXTRA_TEXT, "Hey please check this application \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            i.setType("image/png");
            startActivity(Intent.createChooser(i, "Share with"));

        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drawer, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.lockedVideos) {
            openLockedVideos();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the drawer's lock item and the options menu. With a stored pattern, the pattern
     * screen opens with the extra "Activity" set to "HiddenFolder". Without one, SecurityQuestion
     * opens instead.
     */
    private void openLockedVideos() {
        if (PrefsHelper.getString(this, PrefKeys.patternPasswordKey) != null) {
            startActivity(new Intent(this, PatternLoakActivity.class).putExtra("Activity", "HiddenFolder"));
        } else {
            startActivity(new Intent(this, SecurityQuestion.class));
        }
    }


    /**
     * Builds a borderless dialog from feedback_dialog each time back is pressed with the drawer
     * closed. Rate stores "name" = "rate" in feedback_prefs, then opens the store listing. Not now
     * dismisses and sends the user to the home screen, leaving this activity in place. Each rating
     * change calls updateRatingColor.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.feedback_dialog);
        TextView rate = dialog.findViewById(R.id.rate_naw);
        TextView notNow = dialog.findViewById(R.id.not_naw);
        final RatingBar ratingBar = dialog.findViewById(R.id.simpleRatingBar);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("feedback_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("name", "rate");
                edit.apply();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
                dialog.dismiss();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                updateRatingColor(rating);

            }
        });

        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    /**
     * Tints the layers of a newly created ProgressBar's progress drawable rather than the dialog's
     * RatingBar. The rating is rounded first: 2.5 rounds to 3. Every value from 1 to 5 gives layer
     * 2 the same dark gray, a rounded 0 leaves layer 2 as it is, and layers 1 and 0 always get
     * gray and accent. Nothing happens while dataDir is null.
     */
    private void updateRatingColor(float rating) {
        ratingProgressBar = new ProgressBar(this);
        final LayerDrawable layerDrawable = (LayerDrawable) ratingProgressBar.getProgressDrawable();

        if (MainActivity.dataDir != null) {
            switch (Math.round(rating)) {
                case 1:
                    tintDrawable(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.colorDarkGray));
                    break;
                case 2:
                    tintDrawable(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.colorDarkGray));
                    break;
                case 3:
                    tintDrawable(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.colorDarkGray));
                    break;
                case 4:
                    tintDrawable(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.colorDarkGray));
                    break;
                case 5:
                    tintDrawable(layerDrawable.getDrawable(2), ContextCompat.getColor(this, R.color.colorDarkGray));
                    break;
            }
            tintDrawable(layerDrawable.getDrawable(1), ContextCompat.getColor(this, R.color.colorGray));
            tintDrawable(layerDrawable.getDrawable(0), ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    /**
     * From Lollipop on, the tint goes through DrawableCompat. Earlier versions apply the colour as
     * an SRC_IN colour filter, which replaces the drawable's colours while keeping its shape.
     */
    private void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Scans the toolbar's direct children and bolds the first TextView whose text equals the
     * toolbar title. If none matches, the toolbar is left unchanged.
     */
    public static void setToolbarFont(Toolbar tb, Activity activity) {
        for (int i = 0; i < tb.getChildCount(); i++) {
            View view = tb.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (tv.getText().equals(tb.getTitle())) {
                    setBoldFont(tv, activity);
                    break;
                }
            }
        }
    }

    /**
     * Creates the typeface from assets on every call.
     */
    public static void setBoldFont(TextView textView, Activity activity) {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/product_sans_bold.ttf");
        textView.setTypeface(tf);
    }

}
