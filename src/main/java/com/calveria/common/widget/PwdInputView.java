/*
 * An Android EditText that draws its text as a row of equal boxes, one character per box, for code
 * or password entry. init reads the box count, border, corner and dot settings from XML
 * attributes, sets up the two paints, and adds a watcher that trims the text to the box count.
 * onDraw then draws the outer border, the dividers, and either the characters or filled dots. Both
 * border methods and the dot branch share mBorderPaint, so each one sets its own stroke width,
 * style and colour before drawing.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.calveria.common.R;

public class PwdInputView extends AppCompatEditText {

    /**
     * The cap comes from drawContent, whose position array holds exactly six character slots.
     */
    private static final int MAX_RECT_NUM = 6;//最大6个输入框

    private Paint mTextPaint;//画笔

    private Paint mBorderPaint;//边框画笔

    private RectF mBorderRectF;//边框矩形

    private float mBorderWidth; //边框的宽度

    private int mBorderColor;//边框的颜色

    private float mBorderCorner = 0;//边角

    /**
     * Read from XML with a default of 1; it sets both the number of boxes and the maximum text
     * length.
     */
    private int mRectNum;//输入框的个数

    private int mTextColor;//文字的颜色

    private boolean mIsHidePwd;//是否隐藏密码

    private float mPwdRadius = 10;//密码圆圈半径

    public PwdInputView(Context context) {
        super(context);
        init(context, null);
    }


    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PwdInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PwdInputView);
        mBorderWidth = typedArray.getDimension(R.styleable.PwdInputView_borderWidth, 2);
        mBorderColor = typedArray.getColor(R.styleable.PwdInputView_borderColor, Color.GRAY);
        mBorderCorner = typedArray.getDimension(R.styleable.PwdInputView_borderCorner, 0);
        mRectNum = typedArray.getInteger(R.styleable.PwdInputView_rectNum, 1);
        mIsHidePwd = typedArray.getBoolean(R.styleable.PwdInputView_isHidePwd, false);
        mPwdRadius = typedArray.getDimension(R.styleable.PwdInputView_pwdRadius, mPwdRadius);
        typedArray.recycle();

        // The box count, and so the length cap, is limited to MAX_RECT_NUM boxes,
        // matching the six positions in drawContent.
        if (mRectNum > MAX_RECT_NUM) {
            mRectNum = MAX_RECT_NUM;//最大输入的个数
        }
        setCursorVisible(false);
        setBackground(null);

        //画笔
        float textSize = getTextSize();
        // The text colour is read once here and reused for both characters and dots.
        mTextColor = getCurrentTextColor();
        mTextPaint = new Paint();
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        //边框画笔
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderRectF = new RectF();


        //监听输入框输入文字的长度是否达到设定的长度
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming calls setText, which runs this watcher again; the new length equals
                // mRectNum, so it stops there. For example, with 4 boxes, pasting "123456" leaves
                // "1234" and moves the cursor to the end.
                if (s.length() > mRectNum) {
                    setText(s.subSequence(0, mRectNum));
                    setSelection(mRectNum);
                }
            }
        });
    }


    /**
     * super.onDraw is not called, so the EditText's own text is never painted; only this custom
     * drawing shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawBorder(canvas);
        drawVerticalLines(canvas);
        drawContent(canvas);
    }

    //绘制边框
    private void drawBorder(Canvas canvas) {
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);

        // The rectangle is inset by the border width because the stroke is centred on the path,
        // which keeps the line inside the view.
        mBorderRectF.left = mBorderWidth;
        mBorderRectF.top = mBorderWidth;
        mBorderRectF.right = getWidth() - mBorderWidth;
        mBorderRectF.bottom = getHeight() - mBorderWidth;

        if (mBorderCorner <= 0) {//不是圆角矩形，普通矩形
            canvas.drawRect(mBorderRectF, mBorderPaint);
        } else {
            canvas.drawRoundRect(mBorderRectF, mBorderCorner, mBorderCorner, mBorderPaint);
        }
    }

    //中间的竖线
    private void drawVerticalLines(Canvas canvas) {
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);

        // Draws mRectNum - 1 dividers. The x values use int division: width 601 with 3 boxes puts
        // lines at 200 and 400.
        for (int i = 1; i < mRectNum; i++) {
            canvas.drawLine(getWidth() * i / mRectNum, mBorderWidth, getWidth() * i / mRectNum, getHeight() - mBorderWidth, mBorderPaint);
        }
    }

    //绘制内容输入的文字内容和密码文字
    private void drawContent(Canvas canvas) {
        if (mIsHidePwd) {//密码
            //画新的画笔为实心绘制
            mBorderPaint.setStyle(Paint.Style.FILL);
            mBorderPaint.setColor(mTextColor);
            for (int i = 0; i < getText().length(); i++) {
                // Puts one dot at the centre of each filled box. With width 600 and 6 boxes, each
                // box is 100 wide and the dots sit at x = 50, 150, 250 and so on.
                canvas.drawCircle((getWidth() / mRectNum / 2 + getWidth() / mRectNum * i), getHeight() / 2, mPwdRadius, mBorderPaint);
            }
        } else {
            //在每个作用域需要获得他的实际大小计算
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // This is the full line height. Adding a quarter of it to half the view height lowers
            // the baseline so the glyph looks centred: height 100 and line height 40 give y = 60.
            float textY = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
            String content = getText().toString();
            /**参数1、要画的内容
             * 参数2、float数组、每个字符坐标相关[x,y]
             * 参数3、画笔*/
            canvas.drawPosText(content, new float[]{
                    getWidth() / mRectNum / 2,//第1个字符的x
                    getHeight() / 2 + textY / 4,//第1个字符的y
                    getWidth() / mRectNum + getWidth() / mRectNum / 2,//第2个字符的x
                    getHeight() / 2 + textY / 4,//第2个字符的y
                    getWidth() / mRectNum * 2 + getWidth() / mRectNum / 2,//第3个字符的x
                    getHeight() / 2 + textY / 4,//第3个字符的y
                    getWidth() / mRectNum * 3 + getWidth() / mRectNum / 2,//第4个字符的x
                    getHeight() / 2 + textY / 4,//第4个字符的y
                    getWidth() / mRectNum * 4 + getWidth() / mRectNum / 2,//第5个字符的x
                    getHeight() / 2 + textY / 4,//第5个字符的y
                    getWidth() / mRectNum * 5 + getWidth() / mRectNum / 2,//第6个字符的x
                    getHeight() / 2 + textY / 4//第6个字符的y
            }, mTextPaint);
        }

    }
}
