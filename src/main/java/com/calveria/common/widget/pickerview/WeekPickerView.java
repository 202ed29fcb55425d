/*
 * Shows a dialog with a WheelWeek wheel of days and time periods and reports the choice as
 * strings. The constructor inflates the layout, tags the submit and cancel buttons and wraps the
 * wheel view. setDate and setCyclic forward to the wheel. onClick closes on cancel. Any other
 * click reads the day and period from the wheel and passes three values to the listener before
 * closing: the date as "yyyy-MM-dd", the period key, and a combined text.
 */
package com.calveria.common.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.widget.pickerview.view.BasePickerView;
import com.calveria.common.widget.pickerview.view.WheelWeek;

import java.util.Date;

/**
 * 带星期的时间选择控件
 */
public class WeekPickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Null until set; when it is null, submit only closes the dialog.
     */
    private OnTimeSelectListener timeSelectListener;
    private View btnSubmit, btnCancel;
    /**
     * Tags set on the two buttons in the constructor and compared in onClick.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancelCountDown";

    private TextView tvTitle;
    private WheelWeek wheelWeek;

    public WeekPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_week,
                contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //----顶部标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        //----滚轮
        final View weekView = findViewById(R.id.weekpicker);
        wheelWeek = new WheelWeek(weekView);
        setCancelable(true);

    }

    /**
     * 设置选中时间
     *
     * @param date
     */
    public void setDate(Date date) {
        wheelWeek.setPicker(date);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        wheelWeek.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Only the two tagged buttons register this listener, so every tag other than cancel is
        // treated as submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (timeSelectListener != null) {
                WheelWeek.WeekBean weekBean = wheelWeek.getCurrentWeekDate();
                WheelWeek.TimePeriod period = wheelWeek.getCurrentWeekPeriod();

                // The date is formatted once and reused: it is the first argument, and the third
                // argument is the same date, a space, then the period's display string.
                String date = DateUtils.toString(weekBean.getDate(), "yyyy-MM-dd");
                timeSelectListener.onTimeSelect(
                        date,
                        period.getPeriodKey(),
                        date + " " + period.getPeriodStr()
                );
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
     * periodKey carries the period's key, so callers need not parse it out of selectTimeDetail.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(final String selectTime,
                          final String periodKey,
                          final String selectTimeDetail);
    }


}
