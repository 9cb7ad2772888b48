package com.raldador.msxz.view.turntable;

/**
 * Callbacks for a spin started through TurntableView.startRotate.
 */
public interface ITurntableListener {

    /**
     * 开始抽奖
     */
    void onStart();

    /**
     * 抽奖结束
     * @param position
     * @param lotteryName
     */
    void onEnd(int position, String lotteryName);

    /**
     * Called while drawing, each time a differently coloured sector crosses the top.
     */
    void onRotating(int position,String lotteryName);
}
