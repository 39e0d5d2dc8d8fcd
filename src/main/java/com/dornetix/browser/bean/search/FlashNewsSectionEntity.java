/*
 * Row of a date-sectioned flash news list: either a header built from a yyyy-MM-dd string, or an
 * item that wraps one FlashNewsInfo. Headers format the date ahead of time into a two-digit day
 * and a month-and-weekday text for display. The getters return empty strings instead of null.
 */
package com.dornetix.browser.bean.search;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 快讯 SectionEntity
 */

public class FlashNewsSectionEntity extends SectionEntity<FlashNewsInfo> {
    /**
     * The formatters use the device default locale, so the weekday name follows the device
     * language.
     */
    private static final SimpleDateFormat SOURCE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd", Locale.getDefault());
    /**
     * For example, a date in March that falls on a Thursday, in an English locale, gives "03月", a
     * newline, then "Thursday".
     */
    private static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("MM月\nEEEE", Locale.getDefault());
    private String day;
    private String weekYearMonth;

    private boolean isFirstItem;

    public FlashNewsSectionEntity(String rawDate, boolean isFirstItem) {
        super(true, rawDate);
        // Only header rows set this flag; item rows keep false.
        this.isFirstItem = isFirstItem;
        parseDate(rawDate);
    }

    public FlashNewsSectionEntity(FlashNewsInfo flashNewsInfo) {
        super(flashNewsInfo);
    }

    private void parseDate(String rawDate) {

        Date date = null;
        try {
            // An unparseable date is logged and leaves day and weekYearMonth null, and the getters
            // turn that null into "".
            date = SOURCE_DATE_FORMAT.parse(rawDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            setDay(DAY_FORMAT.format(date));
            setWeekYearMonth(YEAR_MONTH_FORMAT.format(date));
        }
    }

    @NonNull
    public String getDay() {

        if (day == null) {
            day = "";
        }
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @NonNull
    public String getWeekYearMonth() {

        if (weekYearMonth == null) {
            weekYearMonth = "";
        }
        return weekYearMonth;
    }

    public void setWeekYearMonth(String weekYearMonth) {
        this.weekYearMonth = weekYearMonth;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }
}
