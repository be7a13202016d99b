/*
 * Builds the guide pager straight from a string array. Each entry becomes one full-screen TextView
 * page, and a page-change listener reveals the enter button only on the last page.
 */
package com.quararen.yum.huanjiang.module.start.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.module.mains.MainsActivity;

/**
 * Welcome guide: a few pages to swipe through; the last one has the button into the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Started from the splash screen on a first open.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        final String[] pages = getResources().getStringArray(R.array.welcome_guide);
        final View enter = findViewById(R.id.btn_enter);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the TextView itself, so identity comparison suffices.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(24);
                page.setTextColor(getResources().getColor(R.color.white));
                page.setBackgroundResource(R.drawable.bg_welcome_guide);
                page.setText(pages[position]);
                // The page must be added to the container here; the pager only lays out views its
                // adapter attached.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view the pager no longer keeps around, so pages far from the current
                // one are rebuilt when revisited.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shows the button only on the last index; for example, with 3 entries it appears
                // at position 2 and hides again when swiping back.
                enter.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the initial page, so the starting state is set here:
        // visible only when there is a single page, hidden for zero or several.
        enter.setVisibility(pages.length == 1 ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen with the true flag and closes the guide so back does not
                // return to it.
                MainsActivity.show(WelcomeActivity.this, true);
                finish();
            }
        });
    }
}
