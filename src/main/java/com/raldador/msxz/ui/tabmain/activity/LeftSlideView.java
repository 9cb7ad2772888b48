/*
 * Horizontal scroll row that slides left to reveal edit and delete controls, then snaps fully open
 * or shut when the finger lifts. On the first measure it finds the delete text and edit image
 * among its children. On layout it pins the edit image near the right screen edge and stores the
 * delete view's width as the slide distance. Presses and drags are reported to a listener so
 * another open row can close. A listener must be set before any touch or settle, because each call
 * reaches it without a null check.
 */
package com.raldador.msxz.ui.tabmain.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldador.msxz.R;

import me.goldze.mvvmhabit.utils.Utils;

//侧拉布局
public class LeftSlideView extends HorizontalScrollView {
    private TextView mTextView_Delete;
    private ImageView mImageView_Edit;
    /**
     * Slide distance in pixels, taken from the delete view's width on a changed layout; it stays
     * zero until then.
     */
    private int mScrollWidth;
    private Boolean isOpen = false;
    /**
     * Guards the child lookup so findViewById runs only on the first measure.
     */
    private Boolean once = false;
    private IonSlidingButtonListener mIonSlidingButtonListener;
    private Context context;

    /**
     * Owner callbacks: onMenuIsOpen fires after a row settles open, and onDownOrMove fires on
     * every press or drag so other rows can react.
     */
    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(LeftSlideView slideView);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener iSlidingButtonListener) {
        mIonSlidingButtonListener = iSlidingButtonListener;
    }

    public LeftSlideView(Context context) {
        this(context, null);
    }

    public LeftSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //禁止ScrollView边界反弹
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both references are used on every later layout and scroll change, so the row layout must
        // contain both ids.
        if (once == false) {
            mTextView_Delete = findViewById(R.id.tv_delete);
            mImageView_Edit = findViewById(R.id.bt_edit);
            once = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass and places the edit image at screen width minus the dp_80
        // dimension; for example, a 1080 px screen and a 240 px dimension give x = 840.
        mImageView_Edit.setX(Utils.getScreenWidth(context) - getResources().getDimension(R.dimen.dp_80));
        // Only when the bounds change is the row reset to closed and the slide distance measured
        // again.
        if (changed) {
            //隐藏TextView
            this.scrollTo(0, 0);
            //得到TextView的宽度，即右移区域宽度
            mScrollWidth = mTextView_Delete.getWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base class does the scrolling itself; the switch only adds the listener calls and,
        // on release or cancel, the snap.
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //手指按下
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
                //手指放开
                changeScrollx();
                // The release is consumed after the row is settled to a fully open or closed
                // offset.
                return true;
            case MotionEvent.ACTION_CANCEL:
                changeScrollx();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mTextView_Delete.setTranslationX(1);
    }

    //改变状态：滑动超过一半则打开，否则收回
    public void changeScrollx() {
        // The threshold is half the slide distance: with a 200 px delete view, a release at
        // scrollX 100 or more opens and 99 or less closes. HorizontalScrollView limits the doubled
        // target to its own scroll range.
        if (getScrollX() >= (mScrollWidth / 2)) {
            this.smoothScrollTo(mScrollWidth * 2, 0);
            isOpen = true;
            // Tells the adapter that this row is now the open one.
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    //打开菜单
    public void openMenu() {
        // Does nothing when the row is already open, so the listener is not told twice.
        if (isOpen) {
            return;
        }
        this.smoothScrollTo(mScrollWidth, 0);
        isOpen = true;
        mIonSlidingButtonListener.onMenuIsOpen(this);
    }

    //关闭菜单
    public void closeMenu() {
        if (isOpen == false) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }
}
