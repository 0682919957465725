/*
 * Shows a month calendar in a dialog, marks the days that have data, and opens RongziActivity when
 * such a day is tapped. The field date is the CalendarView's own show-date object. The arrow
 * buttons rewrite its month and year in place, refresh the title and hand it back with the marked
 * days of the new month. The day map is read again at every redraw and tap, so a null map only
 * means nothing is marked.
 */
package com.telverel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.RongziActivity;
import com.telverel.utils.Utils;
import com.telverel.view.calendar.CalendarView;
import com.telverel.view.calendar.CustomDate;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CalendarDialog extends Dialog implements CalendarView.CallBack {

    private Context context;
    private TextView date_text;
    private CalendarView calendarView;
    private CustomDate date, maxdate;
    /**
     * Keys join year and month with a dash and no zero padding, and values hold day numbers as
     * plain strings; month 5 of year Y is "Y-5", and day 7 is "7".
     */
    private Map<String, List<String>> dayList;

    public CalendarDialog(final Context context, Map<String, List<String>> dayList) {
        super(context, R.style.dialog4);
        this.context = context;
        this.dayList = dayList;
        init(context);
    }

    public void init(final Context context) {
        View popView = LayoutInflater.from(context).inflate(R.layout.calendar_dialog_layout, null);
        LinearLayout layout = (LinearLayout) popView.findViewById(R.id.layout);
        date_text = (TextView) popView.findViewById(R.id.date_text);
        calendarView = new CalendarView(context, 0, this);
        layout.addView(calendarView);
        date = calendarView.getShowDate();
        // The right arrow refuses to step past the year and month of this freshly made CustomDate,
        // while the left arrow has no limit.
        maxdate = new CustomDate();
        date_text.setText(date.getMonth() + "月" + date.getYear());
        calendarView.setShowDate(date, days());
        popView.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popView.findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day 1 is set first, so a current day such as 31 cannot roll the result into a
                // later month. Calendar.MONTH counts from 0, so month minus one names the current
                // month, and that index equals the previous month counted from 1; month 5 becomes
                // 4. January gives index 0, which the branch turns into month 12 of the year
                // before.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, date.getYear());
                c.set(Calendar.MONTH, date.getMonth() - 1);
                if (c.get(Calendar.MONTH) == 0) {
                    date.month = 12;
                    date.year = c.get(Calendar.YEAR) - 1;
                } else {
                    date.month = c.get(Calendar.MONTH);
                    date.year = c.get(Calendar.YEAR);
                }
                date_text.setText(date.getMonth() + "月" + date.getYear());
                calendarView.setShowDate(date, days());
            }
        });
        popView.findViewById(R.id.right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (date.year == maxdate.year && date.month == maxdate.month) {
                    Utils.toast("没有更多了");

                } else {
                    // The lenient Calendar rolls month+1 over the year end: month 11 gives index
                    // 12, which is January of Y+1 at index 0, and the branch maps it back to month
                    // 12 of Y. Month 12 gives index 13, which is February, so the result is month
                    // 1 of Y+1.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.YEAR, date.getYear());
                    c.set(Calendar.MONTH, date.getMonth() + 1);
                    if (c.get(Calendar.MONTH) == 0) {
                        date.month = 12;
                        date.year = c.get(Calendar.YEAR) - 1;
                    } else {
                        date.month = c.get(Calendar.MONTH);
                        date.year = c.get(Calendar.YEAR);
                    }
                    date_text.setText(date.getMonth() + "月" + date.getYear());
                    calendarView.setShowDate(date, days());
                }

            }
        });
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setContentView(popView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The marked days of the month shown; none while the days have not come (dayList is null
     * until the fragment's request 2034 answers, and stays null when it fails).
     */
    private List<String> days() {
        return dayList == null ? null : dayList.get(date.getYear() + "-" + date.getMonth());
    }

    @Override
    public void onMesureCellHeight(int cellSpace) {

    }

    @Override
    public void clickDate(CustomDate date) {
        // The key is built from the tapped date's own year and month, and the day must appear in
        // that month's list. Tapping an unmarked day, or any day while dayList is null, does
        // nothing.
        if (dayList != null && dayList.get(date.getYear() + "-" + date.getMonth()) != null && dayList.get(date.getYear() + "-" + date.getMonth()).contains(String.valueOf(date.getDay()))) {//这天有数据，跳转到对应数据页面
            Intent intent = new Intent(context, RongziActivity.class);
            intent.putExtra("date", date);
            context.startActivity(intent);
        }
    }

    @Override
    public void changeDate(CustomDate date) {

    }

    @Override
    public void show() {
        super.show();
    }


}
