/*
 * Shows the current weather for the first saved area returned by ApiManager. The area name is set
 * at once and a loading text is shown. ApiManager.getNowWeather then fills in the temperature, the
 * condition text and the icon when it answers. The answer may come after the user has left, so
 * both callbacks check isFinishing before touching the views.
 */
package com.quararen.yum.huanjiang.module.me.weather.weather;

import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.app.BaseApplication;
import com.quararen.yum.huanjiang.base.BackActivity;
import com.quararen.yum.huanjiang.module.me.weather.weather.api.ApiManager;
import com.quararen.yum.huanjiang.module.me.weather.weather.api.entity.test.NowWeather;

/**
 * Current weather of the county: icon, temperature and conditions.
 */
public class WeatherActivity extends BackActivity {
    private TextView mTextInfo;

    @Override
    protected int getContentView() {
        return R.layout.activity_weather;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitle(R.string.weather_title);
        final ImageView icon = (ImageView) findViewById(R.id.weather_icon);
        final TextView temp = (TextView) findViewById(R.id.weather_temp);
        mTextInfo = (TextView) findViewById(R.id.weather_info);
        // Only entry 0 of the saved areas is used.
        ApiManager.Area area = ApiManager.loadSelectedArea(this).get(0);
        ((TextView) findViewById(R.id.weather_area)).setText(area.name);
        mTextInfo.setText(R.string.weather_loading);
        ApiManager.getNowWeather(this, area.id, new ApiManager.ApiListenerNow() {
            @Override
            public void onReceiveWeather(NowWeather nowWeather, boolean shouldQueryAirQuality) {
                if (isFinishing()) return;
                // A false flag is handled like onUpdateError, so the error text replaces the
                // loading text and the temperature stays unset.
                if (!shouldQueryAirQuality) {
                    onUpdateError();
                    return;
                }
                temp.setText(getString(R.string.temperature, nowWeather.getNow().getTemp()));
                mTextInfo.setText(nowWeather.getNow().getText());
                // The icon is chosen from the condition text, the same value shown in mTextInfo.
                BaseApplication.setWeatherImageSmall(icon, nowWeather.getNow().getText());
            }

            @Override
            public void onUpdateError() {
                if (!isFinishing()) mTextInfo.setText(R.string.weather_error);
            }
        });
    }
}
