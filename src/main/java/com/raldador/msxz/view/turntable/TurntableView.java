/*
 * Draws a circular prize wheel of mPanNum coloured sectors, with each name laid along a radius,
 * all turned by mCurrentAngle, and spins it either by touch or by a draw that stops a chosen
 * sector under the top of the wheel. The touch path goes onTouchEvent, then the gesture listener,
 * then setRotate and a redraw; a draw goes startRotate, setScrollToPosition, an animator,
 * setRotate and onDraw. mCurrentAngle is shared by onDraw, both gesture handlers and both
 * animators. isDrawingLottery is true only while a draw animates, and during that time it blocks
 * touches, data and colour changes and new draws. The listener passed to startRotate receives
 * onStart, then onRotating each time a sector passes the top, then onEnd.
 */
package com.raldador.msxz.view.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.GestureDetectorCompat;

import com.raldador.msxz.R;

import java.util.ArrayList;
import java.util.Random;

public class TurntableView extends View {

    private ArrayList<String> mNamesStrs = new ArrayList<>();
    /**
     * Used as the grey ring's stroke width, as the inset of the arc rectangle and as the amount
     * taken off the radius.
     */
    private int circleStrokeWid = 50;
    private Paint mPaint = new Paint();
    private Paint divisionPaint = new Paint();
    private Paint mCirclePaint = new Paint();
    private ArrayList<Integer> mColors = new ArrayList<>();//颜色集合
    private int mCenterX;
    /**
     * Degrees each sector spans; it is set in onSizeChanged and again in setDatas.
     */
    private float mOffsetAngle;
    private int mRadius;
    /**
     * Canvas angle, measured clockwise from three o'clock, at which sector 0 starts, so 270 is the
     * top of the wheel. setRotate keeps it in [0, 360), while the gesture handlers add to it
     * before normalising.
     */
    private float mCurrentAngle = 0;
    private float mStartX;
    private float mStartY;
    private int mCenterY;
    private int mWid;
    private GestureDetectorCompat mDetector;
    /**
     * Shared by the draw spin and the fling animation.
     */
    private long mDuration = 5000;
    /**
     * Set by the latest onScroll; onFling uses it for direction.
     */
    private boolean isClockwise = true;
    private ValueAnimator mOnFlingAnimator;
    private String TAG = "TurntableView";
    /**
     * Fraction of the winning sector that has passed the top when the wheel stops.
     */
    private float mRandomPositionPro = 0.2f;//停下来的位置
    private Integer mPanNum;
    private int mHei;
    private float mPercentage;
    private int mScreenHeight;
    private int mScreenWidth;
    private boolean isDrawingLottery = false;//抽奖中

    public TurntableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TurntableView(Context context) {
        this(context, null);
    }

    public TurntableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults are 8 sectors and 0.75 of the screen width, and the colour and name lists
     * fall back to the bundled resource arrays.
     */
    private void initView(Context context, AttributeSet attrs) {

        mDetector = new GestureDetectorCompat(context, new TurntableGestureListener());
        mPaint.setAntiAlias(true);
        divisionPaint.setAntiAlias(true);
        mCirclePaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        divisionPaint.setColor(Color.WHITE);
        divisionPaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.LTGRAY);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(circleStrokeWid);

        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TurntableView);
        if (ta != null) {
            mPanNum = ta.getInteger(R.styleable.TurntableView_pannum, 8);
            int colorsId = ta.getResourceId(R.styleable.TurntableView_colors, R.array.colors);
            int namesId = ta.getResourceId(R.styleable.TurntableView_names, R.array.names);
            mPercentage = ta.getFloat(R.styleable.TurntableView_percentage, 0.75f);
            int[] colors = context.getResources().getIntArray(colorsId);
            String[] strings = context.getResources().getStringArray(namesId);
            for (int i = 0; i < colors.length; i++) {
                mColors.add(colors[i]);
            }
            for (int i = 0; i < strings.length; i++) {
                mNamesStrs.add(strings[i]);
            }

            ta.recycle();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //  宽高都取屏幕宽度乘以 mPercentage
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are overridden: on a 1080 px wide screen with 0.75 the view is 810 by
        // 810.
        int width = (int) (mScreenWidth * mPercentage);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWid = w;
        mHei = h;
        mCenterX = w / 2;
        // Width is used for both centre values because onMeasure makes the view square.
        mCenterY = w / 2;
        // Example: w = 810 gives a centre at 405 and a radius of 355.
        mRadius = w / 2 - circleStrokeWid;
        // mPanNum must already hold the attribute value here, or later the value from setDatas.
        mOffsetAngle = 360f / mPanNum;//每个扇形占的角度 由角的个数决定
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawText(canvas);
    }

    /**
     * Colour of the sector last reported to onRotating, so a sector is reported only once while it
     * sits at the top. A sector whose colour matches the last reported one is not reported again.
     */
    int lastColor = 0;

    private void drawBackground(Canvas canvas) {
        //画背景
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
        //用来定义一个画弧的矩形
        RectF rectF = new RectF(circleStrokeWid, circleStrokeWid, mWid - circleStrokeWid,
                mHei - circleStrokeWid);
        // startAngle = currentAngle
        float startAngle = mCurrentAngle;
        for (int i = 0; i < mPanNum; i++) {
            int index = i;
            // Colours repeat when there are fewer of them than sectors: with 8 sectors and 6
            // colours, sectors 6 and 7 use colours 0 and 1. mColors must not be empty.
            if (i >= mColors.size()) {
                index = i % mColors.size();
            }
            Integer color = mColors.get(index);
            mPaint.setColor(color);
            canvas.drawArc(rectF, startAngle, mOffsetAngle, true, mPaint);

            //当扇形经过最上方时 抛出转盘当前滚动的位置
            if (listener != null) {
                // Tested on the start angle wrapped into [0, 360) once per drawn frame, so the
                // sector at the top is found whatever mCurrentAngle is; mNamesStrs must hold at
                // least mPanNum entries.
                float wrappedAngle = startAngle % 360;
                // Example with 8 sectors of 45 degrees: a start angle of 240 gives 240 < 270 and
                // 285 > 270, so this sector covers the top. A sector that starts exactly at 270 is
                // not reported.
                if (wrappedAngle < 270 && (wrappedAngle + mOffsetAngle) > 270 && lastColor != color){
                    listener.onRotating(i,mNamesStrs.get(i));
                    lastColor = color;
                }
            }

            // End point on the rim of the white divider drawn at this sector's leading edge.
            float positionX = mCenterX + mRadius * (float) Math.cos(Math.toRadians(startAngle));
            float positionY = mCenterY + mRadius * (float) Math.sin(Math.toRadians(startAngle));

            canvas.drawLine(mCenterX, mCenterY, positionX, positionY, divisionPaint);
            startAngle += mOffsetAngle;
        }
    }

    private void drawText(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
        // Each label sits on its sector's middle angle, and the path runs from the rim inward, so
        // text reads from the rim toward the centre.
        float startAngle = mCurrentAngle + mOffsetAngle / 2;
        // Iterates over the names rather than mPanNum, so every name in the list is drawn.
        for (int i = 0; i < mNamesStrs.size(); i++) {
            Path path = new Path();
            float x = (float) (mCenterX + mRadius * Math.cos(Math.toRadians(startAngle)));
            float y = (float) (mCenterY + mRadius * Math.sin(Math.toRadians(startAngle)));
            path.moveTo(x, y);
            path.lineTo(mCenterX, mCenterY);
            mPaint.setTextAlign(Paint.Align.LEFT);
            String text = mNamesStrs.get(i);
            if (text != null && text.length() > 0){
                // breakText returns how many characters fit in the radius, and three of them are
                // swapped for "..." so the label stays within the sector.
                if (mPaint.measureText(text) > mRadius){
                    int index = mPaint.breakText(text, 0, text.length(), true, mRadius, null);
                    text = text.substring(0, index - 3) + "...";
                }
            }
            canvas.drawTextOnPath(text, path, 10, 12, mPaint);
            startAngle += mOffsetAngle;
        }
    }

    private void setRotate(float angle) {
        // Java's % keeps the dividend's sign, so the value is shifted into [0, 360): -30 gives
        // 330, and 750 gives 30.
        mCurrentAngle = (angle % 360 + 360) % 360;
        invalidate();
    }

    private ITurntableListener listener;

    /**
     * 开始抽奖
     * @param position
     * @param listener
     */
    public void startRotate(int position,ITurntableListener listener) {
        this.listener = listener;
        // The listener is replaced even while a draw runs, and the running draw reports to the new
        // one because its callbacks read this field.
        if (isDrawingLottery){
            return;
        }
        // An out-of-range position falls back to a random sector.
        if (position >= 0 && position < mPanNum){
            setScrollToPosition(position);
        } else {
            int randomPosition = getRandom(mPanNum);
            setScrollToPosition(randomPosition);
        }

    }

    /**
     * 开始抽奖
     * @param listener
     */
    public void startRotate(ITurntableListener listener) {
        this.listener = listener;
        if (isDrawingLottery){
            return;
        }
        int randomPosition = getRandom(mPanNum);
        setScrollToPosition(randomPosition);
    }

    /**
     * 随机获取一个0-num之间的数
     * @return
     */
    public int getRandom(int num){
        // Result is in [0, num); Random.nextInt throws IllegalArgumentException when num is zero
        // or negative.
        return new Random().nextInt(num);
    }

    /**
     * 滚动到
     * @param position
     */
    private void setScrollToPosition(final int position) {
        mRandomPositionPro = getRandomPositionPro();//0 < randomPositionPro < 1
        // Example with 8 sectors, position 2 and a fraction of 0.5: 270 - 45 * 2.5 = 157.5, so
        // sector 2 starts at 247.5 and the top falls halfway through it.
        float endAngle = 270 - mOffsetAngle * ((position + mRandomPositionPro));
        //额外多转3到4圈
        float otherAngle = endAngle < mCurrentAngle ? 360 * 4 : 360 * 3;
        endAngle += otherAngle;
        // Animates the unbounded angle, while setRotate normalises every frame so onDraw always
        // sees [0, 360).
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mCurrentAngle, endAngle);
        valueAnimator.setDuration(mDuration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setRotate(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The flag is set when the animation starts, not when startRotate is called.
                isDrawingLottery = true;
                if (listener != null){
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isDrawingLottery = false;
                if (listener != null){
                    // Uses the captured position, so mNamesStrs must still contain that index when
                    // the animation ends.
                    listener.onEnd(position, mNamesStrs.get(position));
                }
            }
        });
        valueAnimator.start();
    }

    public float getRandomPositionPro() {
        float random = (float) Math.random();
        // Math.random returns [0, 1), and a 0 becomes 0.5, so the top is never exactly on a sector
        // boundary.
        if (random > 0 && random < 1) {
            return random;
        }
        return 0.5f;
    }

    private class TurntableGestureListener extends GestureDetector.SimpleOnGestureListener {
        //onDown 是每次手指触碰屏幕时调用，如果一直接触屏幕则不触发该事件
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false for the down event makes the view skip the rest of this gesture
            // while a draw runs.
            if (isDrawingLottery){
                return false;
            }
            if (mOnFlingAnimator != null) {
                // Cancelling the fling lets a touch stop the wheel mid-spin.
                mOnFlingAnimator.cancel();
            }
            mStartX = e.getX();//手指触碰屏幕 x 坐标
            mStartY = e.getY();//手指触碰屏幕 y 坐标
            return true;
        }


        //onScroll 是手指移动时触发
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LoggerUtil.i(TAG, "onScroll");
            //移动要处理的事件，可更为细腻的处理旋转角度
            float endX = e2.getX();
            float endY = e2.getY();
            float x0 = mStartX - mCenterX;//点击点距离中心点距离
            float y0 = mCenterY - mStartY;
            double d0 = Math.sqrt(x0 * x0 + y0 * y0);
            float x1 = endX - mCenterX;//移动后的点距离中心点的距离
            float y1 = mCenterY - endY;
            double d1 = Math.sqrt(x1 * x1 + y1 * y1);
            double d2 = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            // Law of cosines for the angle at the centre between the previous and current touch
            // points. Example: d0 = d1 = 100 and d2 ≈ 141.4 give cosA ≈ 0, which is 90 degrees.
            double cosA = (d0 * d0 + d1 * d1 - d2 * d2) / (2 * d0 * d1);
            if (cosA > 1) {//有时算出来的cos值会大于1，导致Math.acos（）运行失败
                LoggerUtil.i(TAG + "大于1", cosA);
                cosA = 1;
            } else if (cosA < -1) {
                LoggerUtil.i(TAG + "小于1", cosA);
                cosA = -1;
            }

            //此时用到的是角度制
            double degree = Math.toDegrees(Math.acos(cosA));//移动的角度
            // The sign of the cross product sets the direction in screen coordinates, where y
            // points down. Example: moving from (cx+100, cy) to (cx, cy+100) gives 10000 ≥ 0,
            // which is clockwise, from three o'clock to six.
            if ((mStartX - mCenterX) * (endY - mCenterY) - (mStartY - mCenterY) * (endX - mCenterX) >= 0) {
                mCurrentAngle += degree;//顺时针
                isClockwise = true;
            } else {
                mCurrentAngle -= degree;//逆时针
                isClockwise = false;
            }
            setRotate(mCurrentAngle);
            // The next onScroll measures only the angle moved since this event.
            mStartX = endX;
            mStartY = endY;
            return true;
        }

        //onFling 当手指离开屏幕产生了滑动的动作时调用
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            //该方法用于处理快速滑动的触屏事件
            //e2 为离开屏幕的位置，velocityX水平的速度像素，velocityY垂直的速度像素
            float endX = e2.getX();//离开屏幕时的 x 坐标
            float endY = e2.getY();//离开屏幕时的 y 坐标
            // The velocity in pixels per second is scaled down: 2000 px/s becomes 10, which is
            // then treated as the chord length below.
            float vX = velocityX * 0.005f;//水平速度
            float vY = velocityY * 0.005f;//垂直速度
            float x0 = mStartX - mCenterX;//点击点距离中心点距离
            float y0 = mCenterY - mStartY;
            double d0 = Math.sqrt(x0 * x0 + y0 * y0);
            float x1 = endX - mCenterX;//移动后的点距离中心点的距离
            float y1 = mCenterY - endY;
            double d1 = Math.sqrt(x1 * x1 + y1 * y1);
            double d2 = Math.sqrt(vX * vX + vY * vY);
            double cosA = (d0 * d0 + d1 * d1 - d2 * d2) / (2 * d0 * d1);
            if (cosA > 1) {//有时算出来的cos值会大于1，导致Math.acos（）运行失败
                cosA = 1;
            } else if (cosA < -1) {
                cosA = -1;
            }
            //此时用到的是角度制
            double degree = Math.toDegrees(Math.acos(cosA));//滑动的角度
            // Direction comes from the last onScroll, not from the sign of the fling velocity.
            if (!isClockwise) {
                degree = degree * (-1);
            }
            //开启惯性动画
            mOnFlingAnimator = ValueAnimator.ofFloat((float) degree, 0f);
            mOnFlingAnimator.setDuration(mDuration);
            mOnFlingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mCurrentAngle += value;
                    setRotate(mCurrentAngle);
                }
            });
            mOnFlingAnimator.start();
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the gesture detector, and its result decides whether the view
        // keeps receiving the gesture.
        return mDetector.onTouchEvent(event);
    }

    /**
     * Ignored during a draw. The list's contents are copied into mColors, and it must not be
     * empty, because drawBackground takes a modulo of its size.
     */
    public void setBackColor(ArrayList<Integer> colors) {
        if (isDrawingLottery){
            return;
        }
        mColors.clear();
        mColors.addAll(colors);
        invalidate();
    }

    /**
     * 设置奖品
     * @param count
     * @param strings
     */
    public void setDatas(int count, ArrayList<String> strings) {
        if (isDrawingLottery){
            return;
        }
        // Requires more than one sector and exactly one name per sector; otherwise the call is
        // silently ignored.
        if (strings == null || count <= 1 || strings.size() != count){
            return;
        }
        this.mPanNum = count;
        // Recomputed here because onSizeChanged does not run again just because the count changed.
        mOffsetAngle = 360f / mPanNum;//每个扇形占的角度 由角的个数决定
        mNamesStrs.clear();
        mNamesStrs.addAll(strings);
        invalidate();
    }
}
