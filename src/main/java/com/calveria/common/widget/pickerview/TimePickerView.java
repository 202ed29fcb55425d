/*
 * Shows a dialog with a WheelTime date-and-time wheel and hands the chosen moment to a listener as
 * a Date. The constructors chain into the four-argument one, which inflates the layout, wires the
 * three buttons and sets the selectable range. The one-argument constructor starts the range at
 * the current time with no upper limit. setSpecialRange and setTime can then change the range and
 * move the wheels, and setTime also turns cycling off. onClick dispatches by view id: cancel
 * closes, the "now" button reports new Date(), and submit parses the wheel's text back into a
 * Date.
 */
package com.calveria.common.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.widget.pickerview.view.BasePickerView;
import com.calveria.common.widget.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView implements View.OnClickListener {
    WheelTime wheelTime;

    /**
     * Optional; while it is null, the button clicks only close the dialog.
     */
    private OnTimeSelectListener timeSelectListener;
    private View btnSubmit, btnCancel,btnNowSubmit;
    private TextView tvTitle;


    /**
     * 设置可以选择的时间范围
     *
     * @param start
     * @param end
     */
    public void setSpecialRange(String start, String end) {
        Date startDate = DateUtils.toDate(start);
        Date endDate = DateUtils.toDate(end);
        wheelTime.setRange(startDate, endDate);
    }

    /**
     * Date overload that skips the string conversion done by the overload above.
     */
    public void setSpecialRange(Date startDate,Date endDate){
        wheelTime.setRange(startDate,endDate );
    }

    /**
     * 设置可以选择的时间范围
     *
     * @param start
     */
    public void setSpecialRange(String start) {
        // A null end gives the wheel no upper bound, so only the start limits the choice.
        Date startDate = DateUtils.toDate(start);
        wheelTime.setRange(startDate, null);
    }

    public void setSpecialRange(Date startDate) {
        wheelTime.setRange(startDate, null);
    }

    public TimePickerView(Context context) {
        this(context, WheelTime.Type.ALL, new Date(), null);
    }

    public TimePickerView(Context context, Date minDate, Date maxDate) {
        this(context, WheelTime.Type.ALL, minDate, maxDate);
    }

    public TimePickerView(Context context, WheelTime.Type type, Date minDate, Date maxDate) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time,
                contentContainer);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnNowSubmit = findViewById(R.id.btnNowSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnNowSubmit.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // 时间转轮
        final View timepickerview = findViewById(R.id.timepicker);
        wheelTime = new WheelTime(timepickerview, type);


        // The range is applied here, before any later setTime call positions the wheels.
        wheelTime.setRange(minDate, maxDate);//设置日期范围
        setCancelable(true);
    }

    /**
     * 设置选中时间
     *
     * @param date
     */
    public void setTime(Date date) {
        int year, month, day, hour, minute;
        Calendar calendar = Calendar.getInstance();
        // A null date selects the current moment instead.
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero based, with January as 0, and the value is passed to the wheel
        // unchanged.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hour, minute);
        // Cycling is switched off on every setTime call, so a caller that wants cyclic wheels must
        // call setCyclic after setTime.
        wheelTime.setCyclic(false);
    }


    public void setTime(String dateStr) {
        setTime(DateUtils.toDate(dateStr));
    }


    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }


    @Override
    public void onClick(View v) {


        // Dispatch is by view id; a view with none of these three ids would fall through every
        // branch and do nothing.
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        } else if (v.getId() == R.id.btnNowSubmit) {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(new Date());
            }
            dismiss();
        } else if (v.getId() == R.id.btnSubmit) {
            if (timeSelectListener != null) {

                try {
                    // The wheel's text is parsed with the wheel's own dateFormat, which keeps the
                    // two in step. If parsing fails, the stack trace is printed and the listener
                    // is not told, but the dialog still closes.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    timeSelectListener.onTimeSelect(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();

        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }


    public void setTitle(String text) {
        tvTitle.setText(text);
    }

    /**
     * Receives the selected Date, or the current time when the "now" button is used.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }


}
