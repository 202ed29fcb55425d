/*
 * Shows a dialog with a wheel of days, hours and quarter-hour periods, and reports the chosen
 * moment as a "yyyy-MM-dd HH:mm" string. The constructor inflates the layout into the base
 * dialog's container, tags the three buttons and wraps the wheel view in a MinutePeriodWeek.
 * setMaxDays, setDate and setCyclic forward to that wheel. A click is dispatched by the button's
 * tag: cancel just closes, the "now" button reports the current time, and any other tag reads the
 * wheels and rebuilds a date from them. In both reporting cases the listener registered with
 * setOnTimeSelectListener is told before the dialog closes.
 */
package com.calveria.common.widget.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.widget.pickerview.view.BasePickerView;
import com.calveria.common.widget.pickerview.view.MinutePeriodWeek;

import java.util.Date;

/**
 * 带15分钟间隔的时间选择控件(15  30  45  00)
 */
public class MinutePeriodPickerView extends BasePickerView implements View.OnClickListener {


    /**
     * Null until setOnTimeSelectListener is called; each reporting path checks it, so the dialog
     * still closes when no listener is set.
     */
    private OnTimeSelectListener timeSelectListener;
    private View btnSubmit, btnCancel, btnNowSubmit;
    /**
     * These tags are set on the buttons in the constructor, and onClick dispatches by comparing
     * against them rather than by view id.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancelCountDown";
    private static final String TAG_btnNowSubmit = "btnNowSubmit";

    private TextView tvTitle;
    private MinutePeriodWeek wheelWeek;

    public MinutePeriodPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_minute,
                contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        //---------立即申请按钮

        btnNowSubmit = findViewById(R.id.btnNowSubmit);
        btnNowSubmit.setTag(TAG_btnNowSubmit);
        btnNowSubmit.setOnClickListener(this);

        //----顶部标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        //----滚轮
        final View weekView = findViewById(R.id.weekpicker);
        wheelWeek = new MinutePeriodWeek(weekView);
        setCancelable(true);

    }

    public  void setMaxDays(int maxDays){
        wheelWeek.setMaxDays(maxDays);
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
        // The clicked view must carry a String tag; only the three tagged buttons register this
        // listener.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else if (tag.equals(TAG_btnNowSubmit)) {
            if (timeSelectListener != null) {

                // The current time is formatted with the same pattern the submit path ends with,
                // so both buttons report strings of the same shape.
                String nowTime = DateUtils.forDateFormatStr("yyyy-MM-dd HH:mm", new Date());
                timeSelectListener.onTimeSelect(nowTime, "", nowTime);
            }
            dismiss();
        } else {
            // Every tag other than cancel and "now" reaches this branch, which in practice is the
            // submit button.
            if (timeSelectListener != null) {
                MinutePeriodWeek.WeekBean weekBean = wheelWeek.getCurrentWeekDate();
                MinutePeriodWeek.TimePeriod period = wheelWeek.getCurrentWeekPeriod();
                String hour = wheelWeek.getCurrentHoure();
                // The date part gives "yyyy年MM月dd日". The hour string must therefore read as "HH时"
                // and the period string as "mm分" for the parse below to match.
                String midString =
                        DateUtils.toString(weekBean.getDate(), "yyyy年MM月dd日") +
                                hour + period.getPeriodStr();

                Date selectDate = DateUtils.toDate(midString, "yyyy年MM月dd日HH时mm分");

                // Parsing and reformatting turns the Chinese-labelled wheel text into the same
                // "yyyy-MM-dd HH:mm" form that the "now" button produces.
                String selectDateStr = DateUtils.toString(selectDate, "yyyy-MM-dd HH:mm");

                // The first and third arguments get the same string and the period key is empty,
                // unlike WeekPickerView, which fills all three.
                timeSelectListener.onTimeSelect(
                        selectDateStr, "", selectDateStr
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
     * Receives the selection; from this class selectTime and selectTimeDetail are always equal and
     * periodKey is always empty.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(final String selectTime,
                          final String periodKey,
                          final String selectTimeDetail);
    }


}
