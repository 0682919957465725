/*
 * Shows a month calendar in a dialog for picking one day. The picked day is reported through
 * getDateListener, and then the dialog closes. The arrow buttons move the shared date one month,
 * refresh the title and redraw with no marked days. The right arrow stops at the month of a fresh
 * CustomDate. The listener is set after construction with setGetDateListener and is read only when
 * a day is tapped.
 */
package com.telverel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.utils.Utils;
import com.telverel.view.calendar.CalendarView;
import com.telverel.view.calendar.CustomDate;

import java.util.Calendar;

/**
 * 弹出式日历
 */
public class CalendarDialog2 extends Dialog implements CalendarView.CallBack {

    private Context context;
    private TextView date_text;
    private CalendarView calendarView;
    private CustomDate date, maxdate;
    /**
     * This listener is optional; when it is null, a tapped day only closes the dialog.
     */
    private getDateListener getDateListener;

    public void setGetDateListener(CalendarDialog2.getDateListener getDateListener) {
        this.getDateListener = getDateListener;
    }

    public CalendarDialog2(final Context context) {
        super(context, R.style.dialog4);
        this.context = context;
        init(context);
    }

    public void init(final Context context) {
        View popView = LayoutInflater.from(context).inflate(R.layout.calendar_dialog_layout, null);
        LinearLayout layout = (LinearLayout) popView.findViewById(R.id.layout);
        date_text = (TextView) popView.findViewById(R.id.date_text);
        calendarView = new CalendarView(context, 0, this);
        layout.addView(calendarView);
        // date is the object the CalendarView returns; the arrow buttons change it in place and
        // hand it back with setShowDate so the grid shows the new month.
        date = calendarView.getShowDate();
        maxdate = new CustomDate();
        // The title puts the month before the year, so month 5 of year Y reads "5月Y".
        date_text.setText(date.getMonth() + "月" + date.getYear());
        popView.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popView.findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken as a 0-based Calendar.MONTH, month-1 names the current month, and that
                // index is the previous month counted from 1. Only January gives 0, which is
                // mapped to month 12 of the year before. Day 1 is set first, so a day past the end
                // of a shorter month cannot push the result forward.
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
                // Passing null draws the grid with no day marked.
                calendarView.setShowDate(date, null);
            }
        });
        popView.findViewById(R.id.right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (date.year == maxdate.year && date.month == maxdate.month) {
                    Utils.toast("没有更多了");

                } else {
                    // For December, month+1 is 13, which the lenient Calendar reads as February of
                    // the next year, giving month 1 of year+1. November gives index 0, which is
                    // mapped back to month 12 of the same year.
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
                    calendarView.setShowDate(date, null);
                }

            }
        });
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setContentView(popView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMesureCellHeight(int cellSpace) {

    }

    /**
     * The three values come straight from the CustomDate that the CalendarView passes in, and the
     * dialog closes whether or not a listener is set.
     */
    @Override
    public void clickDate(CustomDate date) {
        if (getDateListener != null) {
            getDateListener.getDate(date.getYear(), date.getMonth(), date.getDay());
        }
        dismiss();
    }

    @Override
    public void changeDate(CustomDate date) {

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Receives the picked day, with the month in the same 1-to-12 numbering that the arrow buttons
     * write.
     */
    public interface getDateListener {
        void getDate(int year, int month, int day);
    }
}
