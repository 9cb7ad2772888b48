/*
 * Plain public-field holder pairing a color and x/y float coordinates with a RouletteView.
 */
package com.raldador.msxz.entity;

import com.raldador.msxz.view.roulette.RouletteView;

public class RouletteBean {
    public int color;
    public float x;
    public float y;
    public RouletteView rouletteView;
}
