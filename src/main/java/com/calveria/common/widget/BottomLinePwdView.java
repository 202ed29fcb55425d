/*
 * Draws a password entry as a row of underlines, with each typed character centred above its own
 * line and a blinking vertical cursor over the next empty slot, on top of an EditText whose own
 * cursor and background are hidden. init reads the style attributes, limits the digit count to
 * six, works out each line's share of the width, builds three paints, adds a watcher that cuts
 * input to the digit count, and starts a long-running timer that asks for redraws. Each onDraw
 * derives line and gap widths from the current view width and hands them to drawLines,
 * drawContents and drawCursor. The timer is restarted on attach and cancelled on detach.
 */
package com.calveria.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calveria.common.R;

/**
 * 文件描述：底部下划线密码控件
 */
@SuppressLint({"AppCompatCustomView", "DrawAllocation"})
public class BottomLinePwdView extends androidx.appcompat.widget.AppCompatEditText {

    // Fraction of the view width taken by one underline; onDraw multiplies it by getWidth() on
    // every draw, so it follows size changes.
    private double mLineRatio;//线横向长度占控件宽度的比率
    private float mLineHeight; //线高度
    private int mPwdNum;//密码位数
    private int mLineColor;//线颜色
    private int mPwdFilledLineColor;//填充的密码,线的颜色
    private float mTextMarginLine; //显示文字与线之间的间距
    private Paint mTextPaint;//文字画笔
    private  int mCursorColor; //光标颜色
    private  int mCursorWidth; //光标宽度
    private Paint mLinePaint; //线画笔
    private Paint mCursorPaint; //光标画笔
    // Redraw pacer for the cursor blink; it is cancelled in onDetachedFromWindow and restarted in
    // onAttachedToWindow.
    private CountDownTimer mTimer;
    private static final float WIDTH_RATIO = 0.35f;//分隔线的长度比率
    private static final int MAX_RECT_NUM = 6;//最大能输入密码个数
    private static final int TEXT_MARGIN_LINE_PX = 8;//文字底部距离下分隔线的间距
    private static final int CURSOR_WIDTH = 2; //光标大小

    public BottomLinePwdView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomLinePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomLinePwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, in which case every getter
        // below returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomLinePwdView);
        float pwdWidthRatio = typedArray.getFloat(R.styleable.BottomLinePwdView_pwdWidthRatio, WIDTH_RATIO);
        mLineHeight = typedArray.getDimension(R.styleable.BottomLinePwdView_pwdLineHeight, 0);
        mLineColor = typedArray.getColor(R.styleable.BottomLinePwdView_pwdLineColor, Color.GRAY);
        mPwdFilledLineColor = typedArray.getColor(R.styleable.BottomLinePwdView_pwdFilledLineColor, Color.BLUE);
        mTextMarginLine = typedArray.getDimension(R.styleable.BottomLinePwdView_pwdTextMarginLine, TEXT_MARGIN_LINE_PX);
        mPwdNum = typedArray.getInteger(R.styleable.BottomLinePwdView_pwdNum, MAX_RECT_NUM);
        mCursorColor = typedArray.getColor(R.styleable.BottomLinePwdView_pwdCursorColor, Color.BLUE);
        mCursorWidth = typedArray.getInteger(R.styleable.BottomLinePwdView_pwdCursorWidth, CURSOR_WIDTH);
        typedArray.recycle();

        // A count above MAX_RECT_NUM is limited to MAX_RECT_NUM.
        if (mPwdNum > MAX_RECT_NUM) mPwdNum = MAX_RECT_NUM;
        double totalUnits = 0;
        // Only the last pass counts: totalUnits = n + (n - 1) * ratio, the width in line units. For
        // example, 6 digits at 0.35 gives 6 + 5 * 0.35 = 7.75, so each line takes 1 / 7.75 ≈ 12.9%
        // of the width. With n of 0 the loop never runs and the division yields infinity.
        for (int i = 1; i <= mPwdNum; i++) {
            totalUnits = i + ((i - 1) * pwdWidthRatio);
        }
        this.mLineRatio = 1 / totalUnits;//横线的比率

        setCursorVisible(false); // 设置隐藏光标
        setBackground(null); // 设置背景, 以便隐藏输入框原有分割线

        // Text size and colour are read once here, so the paints keep these values even if the
        // EditText's text appearance changes later.
        float textSize = getTextSize();
        int textColor = getCurrentTextColor();

        //初始化文字画笔
        mTextPaint = new Paint();
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        //初始光标画笔
        mCursorPaint = new Paint();
        mCursorPaint.setStrokeWidth(mCursorWidth);
        mCursorPaint.setColor(mCursorColor);
        mCursorPaint.setAntiAlias(true);
        //初始化线画笔
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        //初始输入监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces the cursor to show on the next draw, so it is visible right after typing
                // instead of waiting for the blink phase.
                isShow = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                //限制最大输入
                if (length > mPwdNum) {
                    setText(editable.subSequence(0, mPwdNum));
                    setSelection(mPwdNum);
                }
            }
        });
        // Ticks every 500 ms for about 11.5 days (1e9 ms), and each tick posts an invalidate,
        // giving onDraw a steady call rate for toggling isShow.
        mTimer = new CountDownTimer(1000000000, 500) {
            public void onTick(long millisUntilFinished) {
                BottomLinePwdView.this.postInvalidateDelayed(500);
            }
            public void onFinish() {
            }
        };
        mTimer.start();
    }

    protected void onDraw(Canvas canvas) {
        float lineTempWidth = (float) (mLineRatio * getWidth());//线长
        float lineTotalWidth = (mPwdNum * lineTempWidth);//所有线的总长度
        // Gaps share whatever width the lines leave. For example, at 775 px with 6 digits and
        // ratio 0.35, each line is 100 px and each of the 5 gaps is (775 - 600) / 5 = 35 px; a
        // single digit has no gap.
        float spaceWidth = mPwdNum > 1 ? (getWidth() - lineTotalWidth) / (mPwdNum - 1) : 0; //剩下空间的总长度
        drawLines(canvas, lineTempWidth, spaceWidth);//画线
        drawContents(canvas, lineTempWidth, spaceWidth);//写内容
        // Each draw flips isShow, so the cursor appears on every second draw and blinks at the
        // timer's pace; it is only painted while the view has focus.
        if(isShow) {
            if (isFocused()) { //画光标
                drawCursor(canvas, lineTempWidth, spaceWidth);
            }
            isShow = false;
        }else{
            isShow = true;
        }
    }
    // Blink phase shared by onDraw and the text watcher; true means the cursor is painted on the
    // next draw.
    boolean isShow = true;
    private void drawCursor(Canvas canvas, float lineTempWidth, float spaceWidth) {
        float preLineNum = getText().length(); //已输入数量
        // Centre of the slot at index length. With the 100 px lines and 35 px gaps from above and
        // 2 characters entered, x = 2 * 100 + 50 + 2 * 35 = 320.
        float startX = preLineNum * lineTempWidth + (lineTempWidth / 2) + spaceWidth * preLineNum;//开始X坐标
        // The cursor spans 25% to 80% of the view height.
        canvas.drawLine(startX, getHeight()*0.25f, startX, getHeight()*0.8f, mCursorPaint);
        canvas.save();
    }

    private void drawLines(Canvas canvas, float lineWidth, float space) {
        mLinePaint.setStrokeWidth(mLineHeight); //底部水平线高度
        mLinePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < mPwdNum; i++) {
            if (getText().length() >= i) {
                mLinePaint.setColor(mPwdFilledLineColor); //选中线颜色
            } else {
                mLinePaint.setColor(mLineColor); //未选中线颜色
            }
            float startX = i * (lineWidth + space);//线的起始X坐标
            // Lines sit mLineHeight above the bottom edge, and their stroke width equals that same
            // height.
            canvas.drawLine(startX, getHeight() - mLineHeight, lineWidth * (i + 1) + space * i, getHeight() - mLineHeight, mLinePaint);
            canvas.save();
        }
    }

    private void drawContents(Canvas canvas, float lineWidth, float spaceWidth) {
        for (int i = 0; i < getText().length(); i++) {
            String str = getText().subSequence(i, i + 1).toString();
            float centerX = i * lineWidth + (lineWidth / 2) + i * spaceWidth;//字符中心X坐标
            // Characters sit on a baseline mTextMarginLine above the underline.
            canvas.drawText(str, centerX, getHeight() - mLineHeight - mTextMarginLine, mTextPaint);//画出字符
            canvas.save();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(null != mTimer){
            mTimer.cancel();
            mTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(null != mTimer){
            mTimer.cancel();
        }

    }
}
